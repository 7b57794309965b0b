/*
 * Gson model of the combined search reply: a status flag, the results under "data", the
 * subscription status as a string and a message. Unlike the list-only search replies, its "data"
 * is a single object, not an array.
 */
package com.quarirex.android.models.searchResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchResp {

    /**
     * This is a Boolean, so a missing "status" is null, and unboxing it throws.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private SearchInfo searchInfo;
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

    public SearchInfo getSearchInfo() {
        return searchInfo;
    }

    public void setSearchInfo(SearchInfo searchInfo) {
        this.searchInfo = searchInfo;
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
