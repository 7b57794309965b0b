/*
 * Carries one subscription_status string from a billing payload; with no setter, it is filled only
 * through JSON deserialization.
 */
package com.quarirex.android.models.inapp_billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InAppBillingData {
    @Expose
    @SerializedName("subscription_status")
    private String subscription_status;

    public String getSubscription_status() {
        return subscription_status;
    }
}
