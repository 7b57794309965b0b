/*
 * One page of exercise categories: status, message, the category list, and the last page number.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExeCatResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<ExeCatInfo> exeCatInfo = null;
    /**
     * The last page number reported by the server; as a primitive it reads 0 when the key is
     * missing.
     */
    @SerializedName("last_page")
    @Expose
    private int lastPage;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public List<ExeCatInfo> getExeCatInfo() {
        return exeCatInfo;
    }

    public int getLastPage() {
        return lastPage;
    }

    public String getMessage() {
        return message;
    }
}
