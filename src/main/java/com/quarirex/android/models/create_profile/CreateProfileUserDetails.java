/*
 * Read-only user record parsed from JSON, each field bound to its snake_case key by
 * @SerializedName. Numbers and flags are boxed, so a key the server leaves out comes back as null
 * rather than 0 or false. No value is converted or checked here; strings such as dob or the status
 * fields keep whatever text the server sent.
 */
package com.quarirex.android.models.create_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateProfileUserDetails {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Kept as raw text; nothing here parses it into a date.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("country_id")
    @Expose
    private Integer countryId;
    /**
     * Boxed Integer: null when absent, so unboxing it into an int without a check throws
     * NullPointerException.
     */
    @SerializedName("profile_status")
    @Expose
    private Integer profileStatus;
    @SerializedName("user_reg_status")
    @Expose
    private String userRegStatus;
    @SerializedName("subscription_status")
    @Expose
    private String subscriptionStatus;
    /**
     * Boxed Boolean, null when absent; LoginUserDetails holds the same key as a primitive that
     * reads false instead.
     */
    @SerializedName("ai_subscription_status")
    @Expose
    private Boolean aiSubscriptionStatus;
    /**
     * Taken as sent; nothing in this class computes it from other fields.
     */
    @SerializedName("bmi")
    @Expose
    private Double bmi;
    @SerializedName("bmi_status")
    @Expose
    private String bmiStatus;

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public Integer getProfileStatus() {
        return profileStatus;
    }

    public String getUserRegStatus() {
        return userRegStatus;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public Boolean getAiSubscriptionStatus() {
        return aiSubscriptionStatus;
    }

    public Double getBmi() {
        return bmi;
    }

    public String getBmiStatus() {
        return bmiStatus;
    }
}
