/*
 * Response carrying a status, the MyAccountInfo under "data", a top-level subscription_status
 * string and a message, with a setter for each. Because subscription_status sits beside "data"
 * rather than inside it, it is read from this object and not from MyAccountInfo.
 */
package com.quarirex.android.models.myAccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyAccountResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private MyAccountInfo myAccountInfo;
    /**
     * The field keeps the JSON key name, so its accessors are getSubscription_status and
     * setSubscription_status.
     */
    @SerializedName("subscription_status")
    @Expose
    private String subscription_status;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public MyAccountInfo getMyAccountInfo() {
        return myAccountInfo;
    }

    public void setMyAccountInfo(MyAccountInfo myAccountInfo) {
        this.myAccountInfo = myAccountInfo;
    }

    public String getSubscription_status() {
        return subscription_status;
    }

    public void setSubscription_status(String subscription_status) {
        this.subscription_status = subscription_status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
