/*
 * Read-only response whose profile sits two levels deep: the top object holds status and message,
 * its "data" key parses into EditProInfo, and that object's "profile_data" key parses into
 * EditProProfileData. For example, {"data":{"profile_data":{"first_name":"A"}}} is read back
 * through getEditProInfo().getProfileData().getFirstName(), and any level of that chain is null
 * when its key is missing.
 */
package com.quarirex.android.models.editProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditProResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private EditProInfo editProInfo;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public EditProInfo getEditProInfo() {
        return editProInfo;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only unwraps the "profile_data" object; it is static, so Gson can create it without an
     * enclosing EditProResp.
     */
    public static class EditProInfo {

        @SerializedName("profile_data")
        @Expose
        private EditProProfileData profileData;

        public EditProProfileData getProfileData() {
            return profileData;
        }
    }

    /**
     * Flat profile fields as strings, including numbers such as height and weight, which callers
     * parse themselves if they need arithmetic.
     */
    public static class EditProProfileData {

        @SerializedName("avatar")
        @Expose
        private String avatar;
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        @SerializedName("dob")
        @Expose
        private String dob;
        @SerializedName("gender")
        @Expose
        private String gender;
        /**
         * feet, inches and weight arrive as separate strings; nothing here combines them or checks
         * that they are numeric.
         */
        @SerializedName("feet")
        @Expose
        private String feet;
        @SerializedName("inches")
        @Expose
        private String inches;
        @SerializedName("weight")
        @Expose
        private String weight;
        /**
         * Stored apart from weight, so weight alone does not say which unit it is in.
         */
        @SerializedName("weight_unit")
        @Expose
        private String weightUnit;
        @SerializedName("country_name")
        @Expose
        private String countryName;
        @SerializedName("location")
        @Expose
        private String location;

        public String getAvatar() {
            return avatar;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getDob() {
            return dob;
        }

        public String getGender() {
            return gender;
        }

        public String getFeet() {
            return feet;
        }

        public String getInches() {
            return inches;
        }

        public String getWeight() {
            return weight;
        }

        public String getWeightUnit() {
            return weightUnit;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getLocation() {
            return location;
        }
    }
}
