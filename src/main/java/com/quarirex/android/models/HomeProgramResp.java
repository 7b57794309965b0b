package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home program response: status, message, and the data array decoded into HomePragramInfo items.
 */
public class HomeProgramResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<HomePragramInfo> homePragramInfo = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public List<HomePragramInfo> getHomePragramInfo() {
        return homePragramInfo;
    }

    public String getMessage() {
        return message;
    }
}
