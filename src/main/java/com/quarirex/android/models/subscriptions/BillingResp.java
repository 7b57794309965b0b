/*
 * Read-only Gson model of a billing reply: a status flag, a message and, under "data", the
 * BillingInfo that carries the URL.
 */
package com.quarirex.android.models.subscriptions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillingResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * This is null when "data" is absent, so check it before reading the URL.
     */
    @SerializedName("data")
    @Expose
    private BillingInfo billingInfo;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public BillingInfo getBillingInfo() {
        return billingInfo;
    }

    public String getMessage() {
        return message;
    }
}
