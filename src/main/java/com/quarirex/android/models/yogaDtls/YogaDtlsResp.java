/*
 * Gson model of the yoga-details reply: a status flag, the yoga item under "data", the
 * subscription status as a string and a message.
 */
package com.quarirex.android.models.yogaDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YogaDtlsResp {

    /**
     * This is a Boolean, so a missing "status" is null, and unboxing it throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * This is null when "data" is missing.
     */
    @SerializedName("data")
    @Expose
    private YogaDtlsInfo yogaDtlsInfo;
    /**
     * This is kept as the server's string; nothing here parses or checks it.
     */
    @SerializedName("subscription_status")
    @Expose
    private String subscriptionStatus;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public YogaDtlsInfo getYogaDtlsInfo() {
        return yogaDtlsInfo;
    }

    public void setYogaDtlsInfo(YogaDtlsInfo yogaDtlsInfo) {
        this.yogaDtlsInfo = yogaDtlsInfo;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
