/*
 * Read-only response with a status, a top-level subscription_status string and a "data" array
 * parsed into DownloadInfo entries. It has no message field, so any message key in the JSON is
 * ignored.
 */
package com.quarirex.android.models.download;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DownloadVerificationResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("subscription_status")
    @Expose
    private String subscriptionStatus;
    /**
     * Null, not empty, when "data" is absent; callers check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<DownloadInfo> downloadInfo = null;

    public Boolean getStatus() {
        return status;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public List<DownloadInfo> getDownloadInfo() {
        return downloadInfo;
    }
}
