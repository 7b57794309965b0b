/*
 * Gson model of the subscription-history reply: a status flag and, under "data", the list of past
 * subscriptions.
 */
package com.quarirex.android.models.subscriptions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionHistoryResp {

    /**
     * This is a Boolean, so a missing "status" reads as null.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<SubscriptionHistoryInfo> subscriptionHistoryInfo = null;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<SubscriptionHistoryInfo> getSubscriptionHistoryInfo() {
        return subscriptionHistoryInfo;
    }

    public void setSubscriptionHistoryInfo(List<SubscriptionHistoryInfo> subscriptionHistoryInfo) {
        this.subscriptionHistoryInfo = subscriptionHistoryInfo;
    }
}
