/*
 * Reply for a list of programs, holding a status flag, a data array read into a List of
 * MyProgramsInfo, a subscription_status string and a message. Gson builds the list and fills the
 * fields; the class adds no logic.
 */
package com.quarirex.android.models.myPrograms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyProgramsResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Stays null when data is absent or JSON null, so check it before iterating. An empty JSON
     * array gives an empty list instead.
     */
    @SerializedName("data")
    @Expose
    private List<MyProgramsInfo> myProgramsInfo = null;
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

    public List<MyProgramsInfo> getMyProgramsInfo() {
        return myProgramsInfo;
    }

    public void setMyProgramsInfo(List<MyProgramsInfo> myProgramsInfo) {
        this.myProgramsInfo = myProgramsInfo;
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
