/*
 * Reply wrapping a status flag, one data object read into ProOverviewInfo, and a message. Gson
 * fills each from its @SerializedName key.
 */
package com.quarirex.android.models.programs.proOverview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProOverviewResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * This is a single object, not a list. It is null when data is absent, so check it before
     * reading the overview.
     */
    @SerializedName("data")
    @Expose
    private ProOverviewInfo proOverviewInfo;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public ProOverviewInfo getProOverviewInfo() {
        return proOverviewInfo;
    }

    public void setProOverviewInfo(ProOverviewInfo proOverviewInfo) {
        this.proOverviewInfo = proOverviewInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
