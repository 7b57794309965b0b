/*
 * Mutable user record parsed from a login payload, each field bound to a snake_case JSON key, with
 * a setter for every field so the app can update it locally. Field types decide what a missing key
 * yields: boxed id and countryId become null, while the primitive profileStatus, newUser and
 * aiSubscriptionStatus fall back to 0 or false. Everything else, including dob, reg_ip and
 * operator, is kept as the text the server sent.
 */
package com.quarirex.android.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginUserDetails {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;
    /**
     * Gson matches the key text literally, so the spelling here has to match the server's exactly
     * or the value stays null.
     */
    @SerializedName("mobile_counrty_code")
    @Expose
    private String mobileNumberCountryCode;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("dob")
    @Expose
    private String dob;
    /**
     * Primitive int, so a missing or null key reads 0 instead of null.
     */
    @SerializedName("profile_status")
    @Expose
    private int profileStatus;
    @SerializedName("subscription_status")
    @Expose
    private String subscriptionStatus;
    @SerializedName("user_reg_status")
    @Expose
    private String userRegStatus;
    @SerializedName("country_id")
    @Expose
    private Integer countryId;
    /**
     * Primitive boolean, false when absent; its getter is getNewUser, not isNewUser.
     */
    @SerializedName("is_new_user")
    @Expose
    private boolean newUser;
    /**
     * Kept as a string even though it is an id; nothing converts it.
     */
    @SerializedName("branch_id")
    @Expose
    private String branchId;
    @SerializedName("reg_ip")
    @Expose
    private String regIp;
    @SerializedName("operator")
    @Expose
    private String operator;
    /**
     * Primitive here, so a missing key reads false; CreateProfileUserDetails keeps the same key as
     * a nullable Boolean.
     */
    @SerializedName("ai_subscription_status")
    @Expose
    private boolean aiSubscriptionStatus;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMobileNumberCountryCode() {
        return mobileNumberCountryCode;
    }

    public void setMobileNumberCountryCode(String mobileNumberCountryCode) {
        this.mobileNumberCountryCode = mobileNumberCountryCode;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public int getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(int profileStatus) {
        this.profileStatus = profileStatus;
    }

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

    public Integer getCountryId() {
        return countryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public boolean getNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getRegIp() {
        return regIp;
    }

    public void setRegIp(String regIp) {
        this.regIp = regIp;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public boolean isAiSubscriptionStatus() {
        return aiSubscriptionStatus;
    }

    public void setAiSubscriptionStatus(boolean aiSubscriptionStatus) {
        this.aiSubscriptionStatus = aiSubscriptionStatus;
    }
}
