/*
 * Read-only Gson model of the guest-user reply: a status flag, the guest details under "data" and
 * an AI subscription flag. The nested class holds the developer id.
 */
package com.quarirex.android.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GuestUserRes {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private GuestUserInfo guestUserInfo;
    @SerializedName("ai_subscription_status")
    @Expose
    private boolean aiSubscriptionStatus;

    public Boolean getStatus() {
        return status;
    }

    public GuestUserInfo getGuestUserInfo() {
        return guestUserInfo;
    }

    public boolean isAiSubscriptionStatus() {
        return aiSubscriptionStatus;
    }

    public static class GuestUserInfo {

        @SerializedName("developer_id")
        @Expose
        private String developerId;

        public String getDeveloperId() {
            return developerId;
        }
    }
}
