package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home team response: status, message, and the data array decoded into HomeTeamInfo items.
 */
public class HomeTeamResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<HomeTeamInfo> homeTeamInfo = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public List<HomeTeamInfo> getHomeTeamInfo() {
        return homeTeamInfo;
    }

    public String getMessage() {
        return message;
    }
}
