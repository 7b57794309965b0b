/*
 * Status response carrying subscription state. subscription_status is kept as a string, while
 * ai_subscription_status is a primitive boolean that reads false when the key is missing or null.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DefaultResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("subscription_status")
    @Expose
    private String subscriptionStatus;
    @SerializedName("ai_subscription_status")
    @Expose
    private boolean aiSubscriptionStatus;

    public Boolean getStatus() {
        return status;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public boolean isAiSubscriptionStatus() {
        return aiSubscriptionStatus;
    }
}
