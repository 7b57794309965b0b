/*
 * Mutable account record bound to snake_case JSON keys, with a setter for every field. The id is
 * boxed and null when absent; profileStatus is a primitive that falls back to 0. All other values,
 * including the password flag, are kept as strings.
 */
package com.quarirex.android.models.myAccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyAccountUserDetails {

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
     * A string, not a boolean: callers compare its text, and it is null when the key is missing.
     */
    @SerializedName("is_password_set")
    @Expose
    private String isPasswordSet;
    /**
     * Primitive int, so a missing key reads 0.
     */
    @SerializedName("profile_status")
    @Expose
    private int profileStatus;
    /**
     * Kept as the raw text the server sent; nothing here checks it against a fixed set of values.
     */
    @SerializedName("provider")
    @Expose
    private String provider;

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

    public String getIsPasswordSet() {
        return isPasswordSet;
    }

    public void setIsPasswordSet(String isPasswordSet) {
        this.isPasswordSet = isPasswordSet;
    }

    public int getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(int profileStatus) {
        this.profileStatus = profileStatus;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
