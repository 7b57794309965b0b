/*
 * Gson model of a page of yoga categories: status, message, a subscription status text, last_page
 * and the YogaCategory list under "data".
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YogaCat {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<YogaCategory> data = null;
    /**
     * Held as text; Gson stores whatever string the server sends, with no mapping to a fixed set
     * of values.
     */
    @SerializedName("subscription_status")
    @Expose
    private String subscriptionStatus;
    /**
     * Has a getter but no setter, unlike the other fields, so outside deserialization it keeps its
     * initial 0.
     */
    @SerializedName("last_page")
    @Expose
    private int lastPage;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<YogaCategory> getData() {
        return data;
    }

    public void setData(List<YogaCategory> data) {
        this.data = data;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public int getLastPage() {
        return lastPage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
