/*
 * Gson model of a reply with a status flag, a message, nested count data and two subscription
 * fields. Each field names its JSON key and carries @Expose, so it is still mapped when Gson is
 * set to skip unmarked fields.
 */
package com.quarirex.android;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccessCountRespo {

    /**
     * A Boolean, not a boolean, so an absent or null key leaves it null and callers need a
     * null-safe test.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private AccessCountModel accessCountModel;
    @SerializedName("subscription_status")
    @Expose
    private String subscriptionStatus;
    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("ai_subscription_status")
    @Expose
    private boolean aiSubscriptionStatus;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AccessCountModel getAccessCountModel() {
        return accessCountModel;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public boolean isAiSubscriptionStatus() {
        return aiSubscriptionStatus;
    }

    /**
     * Contents of the "data" key; the outer field is null when that key is absent.
     */
    public static class AccessCountModel {

        @SerializedName("count")
        @Expose
        private Integer count;
        @SerializedName("message")
        @Expose
        private String message;

        public Integer getCount() {
            return count;
        }

        public String getMessage() {
            return message;
        }
    }
}
