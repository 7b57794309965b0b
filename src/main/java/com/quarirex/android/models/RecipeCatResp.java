/*
 * Gson envelope for a page of recipe categories: status, message, a numeric code, a last_page
 * value and the RecipeCatInfo list under "data", all with getters and setters.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecipeCatResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Left null when "data" is missing; the initializer also sets null, so an instance built by
     * hand has no list until setRecipeCatInfo is called.
     */
    @SerializedName("data")
    @Expose
    private List<RecipeCatInfo> recipeCatInfo = null;
    /**
     * Primitive int: absent or null in the JSON leaves it at 0.
     */
    @SerializedName("last_page")
    @Expose
    private int lastPage;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("code")
    @Expose
    private Integer code;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<RecipeCatInfo> getRecipeCatInfo() {
        return recipeCatInfo;
    }

    public void setRecipeCatInfo(List<RecipeCatInfo> recipeCatInfo) {
        this.recipeCatInfo = recipeCatInfo;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
