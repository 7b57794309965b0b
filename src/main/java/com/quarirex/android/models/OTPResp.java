/*
 * Gson envelope for a response whose "data" object is deserialized into OTPInfo, alongside a
 * status flag and message; setters let the object also be built or changed by hand.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OTPResp {

    /**
     * Boxed, so null if "status" is missing; unboxing it in a condition would throw.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private OTPInfo oTPInfo;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public OTPInfo getOTPInfo() {
        return oTPInfo;
    }

    public void setOTPInfo(OTPInfo oTPInfo) {
        this.oTPInfo = oTPInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
