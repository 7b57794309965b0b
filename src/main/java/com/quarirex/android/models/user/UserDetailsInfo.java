/*
 * Gson model of the user details object: subscription, registration and profile status, a branch
 * id and the ai_subscription_status flag, each with a getter and setter.
 */
package com.quarirex.android.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetailsInfo {

    @SerializedName("subscription_status")
    @Expose
    private String subscriptionStatus;
    @SerializedName("user_reg_status")
    @Expose
    private String userRegStatus;
    /**
     * Integer rather than int, so a missing key leaves null here.
     */
    @SerializedName("profile_status")
    @Expose
    private Integer profileStatus;

    @SerializedName("branch_id")
    @Expose
    private String branchId;

    /**
     * Primitive boolean: Gson skips a JSON null for primitive fields, so an absent or null key
     * leaves the default false.
     */
    @SerializedName("ai_subscription_status")
    @Expose
    private boolean aiSubscriptionStatus;

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public String getUserRegStatus() {
        return userRegStatus;
    }

    public void setUserRegStatus(String userRegStatus) {
        this.userRegStatus = userRegStatus;
    }

    public Integer getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(Integer profileStatus) {
        this.profileStatus = profileStatus;
    }

    /**
     * The only accessor here that substitutes a default: null, whether from the JSON or from
     * setBranchId, comes back as an empty string.
     */
    public String getBranchId() {
        return branchId == null ? "" : branchId;
    }

    public boolean isAiSubscriptionStatus() {
        return aiSubscriptionStatus;
    }

    public void setAiSubscriptionStatus(boolean aiSubscriptionStatus) {
        this.aiSubscriptionStatus = aiSubscriptionStatus;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

}
