package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Partner list response with only status and data; no message is decoded, and the list is null
 * when data is missing.
 */
public class HomePartnersResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<HomePartnersInfo> homePartnersInfo = null;

    public Boolean getStatus() {
        return status;
    }

    public List<HomePartnersInfo> getHomePartnersInfo() {
        return homePartnersInfo;
    }
}
