/*
 * Gson envelope for a response: a status flag, the data list of HomeYogaExeCatInfo items, a
 * message and a numeric code.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeYogaExeCatResp {

    /**
     * Boxed Boolean, so getStatus returns null when the key is absent.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Stays null when the data key is missing; a present but empty array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<HomeYogaExeCatInfo> homeYogaExeCatInfo = null;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("code")
    @Expose
    private Integer code;

    public Boolean getStatus() {
        return status;
    }

    public List<HomeYogaExeCatInfo> getHomeYogaExeCatInfo() {
        return homeYogaExeCatInfo;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }
}
