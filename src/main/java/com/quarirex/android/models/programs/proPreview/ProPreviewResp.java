/*
 * Reply for a program preview, holding a status flag, a single data object read into
 * ProPreviewInfo, a subscription_status string, a message and a numeric code. Gson fills all five
 * from their @SerializedName keys. The class adds no logic and no link between them.
 */
package com.quarirex.android.models.programs.proPreview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProPreviewResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private ProPreviewInfo proPreviewInfo;
    /**
     * Kept as a raw string for callers to compare.
     */
    @SerializedName("subscription_status")
    @Expose
    private String subscriptionStatus;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * This is a boxed Integer, so it is null when code is absent. Unboxing that null to int throws
     * NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public ProPreviewInfo getProPreviewInfo() {
        return proPreviewInfo;
    }

    public void setProPreviewInfo(ProPreviewInfo proPreviewInfo) {
        this.proPreviewInfo = proPreviewInfo;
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

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
