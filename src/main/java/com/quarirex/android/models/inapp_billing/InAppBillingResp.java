/*
 * Read-only envelope for a billing reply: a status flag, a data object, a message and a numeric
 * code. Status and code are boxed, so absent keys give null, and an unguarded if (getStatus())
 * would throw.
 */
package com.quarirex.android.models.inapp_billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InAppBillingResp {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("data")
    private InAppBillingData inAppBillingData;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("code")
    private Integer code;

    public Boolean getStatus() {
        return status;
    }

    public InAppBillingData getInAppBillingData() {
        return inAppBillingData;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }
}
