/*
 * Gson model of a JSON response. Its nested "data" object holds a "message" string, next to
 * "subscription_status" as a string and "ai_subscription_status" as a boolean. Fields are filled
 * only by deserialization and read through getters, and the boolean stays false when its key is
 * missing.
 */
package com.quarirex.android;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirstPopupResp {

    @SerializedName("data")
    @Expose
    private FirstPopupMessage firstPopupMessage;
    @SerializedName("subscription_status")
    @Expose
    private String subscriptionStatus;
    @SerializedName("ai_subscription_status")
    @Expose
    private boolean aiSubscriptionStatus;

    public FirstPopupMessage getFirstPopupMessage() {
        return firstPopupMessage;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public boolean isAiSubscriptionStatus() {
        return aiSubscriptionStatus;
    }

    public static class FirstPopupMessage {

        @SerializedName("message")
        @Expose
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
