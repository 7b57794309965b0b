/*
 * Reply for one day's details, holding a status flag, a single data object (not a list) read into
 * ProDayDtlsInfo, a subscription_status string and a message. Gson fills the fields by key, and
 * the class adds no logic.
 */
package com.quarirex.android.models.programs.proDayDtls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProDayDtlsResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * This is null when data is missing or JSON null, and nothing ties that to the status flag.
     * Check it before reading day details.
     */
    @SerializedName("data")
    @Expose
    private ProDayDtlsInfo proDayDtlsInfo;
    /**
     * Kept as a raw string; this class does not interpret it.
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

    public ProDayDtlsInfo getProDayDtlsInfo() {
        return proDayDtlsInfo;
    }

    public void setProDayDtlsInfo(ProDayDtlsInfo proDayDtlsInfo) {
        this.proDayDtlsInfo = proDayDtlsInfo;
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
