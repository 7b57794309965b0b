/*
 * Gson model for a user record with seventeen fields, each filled from the JSON key in its
 * @SerializedName. Most values are strings or boxed Integers that stay null when their key is
 * absent. gender and dob are typed Object, so Gson keeps whatever JSON shape arrives, and
 * profileStatus and aiSubscriptionStatus are primitives that default to 0 and false. Only
 * getMobileNumber and getBranchId replace null with an empty string; every other getter returns
 * the stored value, and the setters store without checks.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegUserDetails {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    /**
     * Boxed Integer, so a missing id stays null instead of 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Typed Object, so with Gson a JSON string arrives as a String, a number as a Double by
     * default, an object as a map, and null stays null; callers must check the runtime type before
     * casting.
     */
    @SerializedName("gender")
    @Expose
    private Object gender;
    /**
     * Same Object typing as gender, so a date sent as text comes back as a String.
     */
    @SerializedName("dob")
    @Expose
    private Object dob;
    /**
     * A primitive int, so an absent profile_status reads as 0.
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
    /**
     * Boxed Integer, so an absent country_id stays null.
     */
    @SerializedName("country_id")
    @Expose
    private Integer countryId;
    @SerializedName("country_name")
    @Expose
    private String countryName;
    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;
    @SerializedName("branch_id")
    @Expose
    private String branchId;
    @SerializedName("reg_ip")
    @Expose
    private String regIp;
    /**
     * Filled from the JSON key spelled exactly mobile_counrty_code; Gson matches only that
     * spelling, not the Java field name.
     */
    @SerializedName("mobile_counrty_code")
    @Expose
    private String mobileNumberCountryCode;
    /**
     * A primitive boolean, so an absent key reads as false.
     */
    @SerializedName("ai_subscription_status")
    @Expose
    private boolean aiSubscriptionStatus;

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

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Object getGender() {
        return gender;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    public Object getDob() {
        return dob;
    }

    public void setDob(Object dob) {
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

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Returns "" instead of null when mobile_number is missing, unlike most getters here.
     */
    public String getMobileNumber() {
        if(mobileNumber == null) return "";
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * Follows the same null-to-empty rule for branch_id.
     */
    public String getBranchId() {
        if(branchId == null) return "";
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

    public String getMobileNumberCountryCode() {
        return mobileNumberCountryCode;
    }

    public void setMobileNumberCountryCode(String mobileNumberCountryCode) {
        this.mobileNumberCountryCode = mobileNumberCountryCode;
    }

    /**
     * The primitive boolean field gives this getter the is prefix instead of get.
     */
    public boolean isAiSubscriptionStatus() {
        return aiSubscriptionStatus;
    }

    public void setAiSubscriptionStatus(boolean aiSubscriptionStatus) {
        this.aiSubscriptionStatus = aiSubscriptionStatus;
    }
}
