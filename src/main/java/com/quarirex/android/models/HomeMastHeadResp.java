package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home masthead response: status, message, and the data array decoded into HomeMastHeadInfo items.
 */
public class HomeMastHeadResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<HomeMastHeadInfo> homeMastHeadInfo = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public List<HomeMastHeadInfo> getHomeMastHeadInfo() {
        return homeMastHeadInfo;
    }

    public String getMessage() {
        return message;
    }
}
