/*
 * Profile of a user returned by a silent login: names, avatar, id, contact details, gender, birth
 * date, several status values, country, new-user flag, branch, registration IP, platform, country
 * code, operator and an AI subscription flag. The constructor takes twenty of the twenty-one
 * fields; aiSubscription_status is left out and is set only by JSON or its setter. Apart from that
 * setter, the fields are read-only after construction.
 */
package com.quarirex.android.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SilentLoginUserDetails {

    @Expose
    @SerializedName("first_name")
    private String first_name;

    @Expose
    @SerializedName("last_name")
    private String last_name;

    @Expose
    @SerializedName("avatar")
    private String avatar;


    /**
     * Primitive int, so a missing id reads as 0 rather than null; the same holds for
     * profile_status and country_id.
     */
    @Expose
    @SerializedName("id")
    private int id;


    @Expose
    @SerializedName("email")
    private String email;


    @Expose
    @SerializedName("mobile_number")
    private String mobile_number;

    @Expose
    @SerializedName("gender")
    private String gender;


    @Expose
    @SerializedName("dob")
    private String dob;


    /**
     * An int, while subscription_status, user_reg_status and status are strings, so compare each
     * in its own type.
     */
    @Expose
    @SerializedName("profile_status")
    private int profile_status;


    @Expose
    @SerializedName("subscription_status")
    private String subscription_status;


    @Expose
    @SerializedName("user_reg_status")
    private String user_reg_status;


    @Expose
    @SerializedName("status")
    private String status;


    @Expose
    @SerializedName("country_id")
    private int country_id;


    @Expose
    @SerializedName("country_name")
    private String country_name;



    /**
     * Gson maps by field, so the JSON key is is_new_user even though the getter below is
     * isNewUser(); a missing key reads as false.
     */
    @Expose
    @SerializedName("is_new_user")
    private boolean isNewUser;


    @Expose
    @SerializedName("branch_id")
    private String branchID;


    @Expose
    @SerializedName("reg_ip")
    private String regIP;



    @Expose
    @SerializedName("platform")
    private String platform;


    @Expose
    @SerializedName("country_code")
    private String countryCode;

    @Expose
    @SerializedName("operator")
    private String operator;

    /**
     * The one field the constructor does not set, so an object built in code holds false here
     * until setAiSubscription_status is called.
     */
    @Expose
    @SerializedName("ai_subscription_status")
    private boolean aiSubscription_status;

    /**
     * Arguments are positional and many share a type, so swaps compile silently: for example,
     * subscription_status, user_reg_status and status are three Strings in a row, and first and
     * last name are adjacent.
     */
    public SilentLoginUserDetails(String first_name, String last_name, String avatar, int id, String email, String mobile_number, String gender, String dob, int profile_status, String subscription_status, String user_reg_status, String status, int country_id, String country_name, boolean isNewUser, String branchID, String regIP, String platform, String countryCode, String operator ) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.avatar = avatar;
        this.id = id;
        this.email = email;
        this.mobile_number = mobile_number;
        this.gender = gender;
        this.dob = dob;
        this.profile_status = profile_status;
        this.subscription_status = subscription_status;
        this.user_reg_status = user_reg_status;
        this.status = status;
        this.country_id = country_id;
        this.country_name = country_name;
        this.isNewUser = isNewUser;
        this.branchID = branchID;
        this.regIP = regIP;
        this.platform = platform;
        this.countryCode = countryCode;
        this.operator = operator;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public int getProfile_status() {
        return profile_status;
    }

    public String getSubscription_status() {
        return subscription_status;
    }

    public String getUser_reg_status() {
        return user_reg_status;
    }

    public String getStatus() {
        return status;
    }

    public int getCountry_id() {
        return country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getBranchID() {
        return branchID;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public String getRegIP() {
        return regIP;
    }

    public String getPlatform() {
        return platform;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getOperator() {
        return operator;
    }

    public boolean isAiSubscription_status() {
        return aiSubscription_status;
    }

    /**
     * Only setter in the class; the other fields stay as the constructor or JSON left them.
     */
    public void setAiSubscription_status(boolean aiSubscription_status) {
        this.aiSubscription_status = aiSubscription_status;
    }
}
