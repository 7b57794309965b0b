/*
 * Wraps one CleverTap SDK instance to send analytics events and user-profile properties. Each
 * method builds a fresh map from property names to values, leaves out optional values that are
 * empty or not positive, and hands the map to pushEvent, onUserLogin or pushProfile. Helper
 * conversions run before profile updates: height in feet and inches becomes centimetres, weight in
 * pounds becomes kilograms, gender text becomes M or F, and a date-of-birth string becomes a Date.
 * The constructor binds the default instance for the given context and stores its CleverTap ID in
 * a static field.
 */
package com.quarirex.android.util.clevertap;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarirex.android.util.Constants;
import com.quarirex.android.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CleverTapUtils {

    /**
     * Property keys; changing a string changes the key under which values are recorded.
     */
    private final String SSK_ID = "SSK ID";
    private final String ADVERTISING_ID = "Advertising ID";
    private final String REGISTRATION_VERIFICATION = "Registration Verification";

    private final String NAME = "Name";
    private final String IDENTITY = "Identity";
    private final String EMAIL = "Email";
    private final String PHONE = "Phone";
    private final String SOURCE_OF_REGISTRATION = "Source of Registration";
    private final String AD_PARTNER_ID = "Ad Partner ID";
    private final String AD_PARTNER_NAME = "Ad Partner Name";
    private final String PHOTO = "Photo";
    private final String OPERATOR_NAME = "Operator Name";

    private final String GENDER = "Gender";
    private final String DOB = "DOB";
    private final String HEIGHT = "Height";
    private final String WEIGHT = "Weight";
    private final String BMI = "BMI";
    private final String ACTIVITY_LEVEL = "Activity Level";

    private final String CONTENT_NAME = "Content Name";
    private final String TOTAL_NUMBER_OF_DAYS = "Total Number of Days";
    private final String CURRENT_DAY = "Current Day";
    private final String CONTENT_TYPE = "Content Type";
    private final String PROGRAM_TYPE = "Program Type";
    private final String CONTENT_CATEGORY = "Content Category";
    private final String CONTENT_SUB_CATEGORY = "Content Sub category";
    private final String VIEWED_LENGTH = "User viewed video length";
    private final String VIDEO_COMPLETED = "Video Completed";
    private final String NEXT_WORKOUT_DAY = "Next Workout Day";


    /**
     * Event names passed to pushEvent.
     */
    private final String CT_EVENT_GUEST_ON_BOARD = "Guest Onboard";
    private final String CT_EVENT_REGISTRATION = "Registration";
    private final String CT_EVENT_LOGIN = "Login";
    private final String CT_EVENT_ON_BOARDING = "Onboarding";
    private final String CT_EVENT_CONTENT_VIEW = "Content View";

    private Context mContext;

    private CleverTapAPI cleverTapInstance;

    /**
     * Static, so every construction overwrites it with the ID of the default instance for that
     * context.
     */
    private static String cleverTapId = "";

    /**
     * Util to manage CleverTap Analytics
     *
     * @param context application context
     */
    public CleverTapUtils(Context context) {
        mContext = context;
        cleverTapInstance = CleverTapAPI.getDefaultInstance(mContext);
        cleverTapId = cleverTapInstance.getCleverTapID();
        cleverTapInstance.enableDeviceNetworkInfoReporting(true);
    }


    /**
     * Sends only the given id under SSK ID, while pushEvent reads that id from
     * Utils.getDeveloperID instead.
     */
    public void pushGuestEvent(String uniqueId) {
        HashMap<String, Object> taskEvent = new HashMap<>();
        taskEvent.put(SSK_ID, uniqueId);
        cleverTapInstance.pushEvent(CT_EVENT_GUEST_ON_BOARD, taskEvent);
    }

    /**
     * Codes outside 1001 to 1004 build the map but send nothing; 1002, for example, sends
     * Registration with Registration Verification set to 1.
     */
    public void pushEvent(int eventType) {
        HashMap<String, Object> taskEvent = new HashMap<>();
        taskEvent.put(SSK_ID, Utils.getDeveloperID(mContext));
        taskEvent.put(ADVERTISING_ID, Utils.getAndroidGoogleAdversity(mContext));

        // 1001/1002: registration (unverified/verified), 1003: login, 1004: onboarding
        if (eventType == 1001) {
            taskEvent.put(REGISTRATION_VERIFICATION, 0);
            cleverTapInstance.pushEvent(CT_EVENT_REGISTRATION, taskEvent);
        } else if (eventType == 1002) {
            taskEvent.put(REGISTRATION_VERIFICATION, 1);
            cleverTapInstance.pushEvent(CT_EVENT_REGISTRATION, taskEvent);
        } else if (eventType == 1003) {
            cleverTapInstance.pushEvent(CT_EVENT_LOGIN, taskEvent);
        } else if (eventType == 1004) {
            cleverTapInstance.pushEvent(CT_EVENT_ON_BOARDING, taskEvent);

        }
    }

    /**
     * Email, phone and source are trimmed before the empty check and must be non-null, while
     * photoURL and operatorName are checked untrimmed, so a photo URL of spaces is still sent.
     */
    public void setUserProfile(String name, String identity, String email, String phone,
                               String source_of_registration, String photoURL, String operatorName) {
        HashMap<String, Object> userInfo = new HashMap<>();
        userInfo.put(NAME, name);
        userInfo.put(IDENTITY, identity);
        if (!email.trim().isEmpty()) {
            userInfo.put(EMAIL, email);
        }
        if (!phone.trim().isEmpty()) {
            userInfo.put(PHONE, phone);
        }
        if (!source_of_registration.trim().isEmpty()) {
            userInfo.put(SOURCE_OF_REGISTRATION, source_of_registration);
        }
        // Ad partner values come from Constants, not from the arguments.
        if (!Constants.V_AD_PARTNER_ID.isEmpty() ) {
            userInfo.put(AD_PARTNER_ID, Constants.V_AD_PARTNER_ID);
        }
        if (!Constants.V_AD_PARTNER_NAME.isEmpty() ) {
            userInfo.put(AD_PARTNER_NAME, Constants.V_AD_PARTNER_NAME);
        }
        if (!photoURL.isEmpty()) {
            userInfo.put(PHOTO, photoURL);
        }
        if (!operatorName.isEmpty()) {
            userInfo.put(OPERATOR_NAME, operatorName);
        }

        cleverTapInstance.onUserLogin(userInfo);
    }

    /**
     * Gender is always sent (F unless the text is "male"), height and weight are always parsed and
     * so must be numeric strings, and DOB is left out when it cannot be parsed.
     */
    public void editUserProfile(String name,
                                String identity,
                                String email,
                                String gender,
                                String dob,
                                String height_feet,
                                String height_inches,
                                String weight,
                                String weight_unit,
                                double bmi,
                                String activity_level,
                                boolean isIsoFormat) {

        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        profileUpdate.put(NAME, name);
        profileUpdate.put(IDENTITY, identity);

        if (!email.trim().isEmpty()) {
            profileUpdate.put(EMAIL, email);
        }
        profileUpdate.put(GENDER, convertGenderString(gender));
        // isIsoFormat picks the pattern: true expects yyyy-MM-dd, false expects dd-MM-yyyy.
        Date dobDate = getDob(dob, isIsoFormat);
        if (dobDate != null) {
            profileUpdate.put(DOB, dobDate);
        }

        profileUpdate.put(HEIGHT, convertHeight(height_feet, height_inches));
        profileUpdate.put(WEIGHT, convertWeight(weight, weight_unit));
        profileUpdate.put(BMI, bmi);
        if (!activity_level.trim().isEmpty()) {
            profileUpdate.put(ACTIVITY_LEVEL, activity_level);
        }
        cleverTapInstance.pushProfile(profileUpdate);
    }

    /**
     * Content name, type and category are always sent; the other fields are left out when empty
     * or, for numbers, not positive.
     */
    public void pushContentView(String content_name,
                                int current_day,
                                int total_number_of_days,
                                String content_type,
                                String program_type,
                                String content_category,
                                String content_sub_category,
                                int viewed_length,
                                String video_completed,
                                int next_workout_day) {
        HashMap<String, Object> taskEvent = new HashMap<>();

        taskEvent.put(CONTENT_NAME, content_name);
        // Day 0 counts as a valid current day, unlike the other numeric fields, which need a value
        // above 0.
        if (current_day >= 0) {
            taskEvent.put(CURRENT_DAY, current_day);
        }
        if (total_number_of_days > 0) {
            taskEvent.put(TOTAL_NUMBER_OF_DAYS, total_number_of_days);
        }
        taskEvent.put(CONTENT_TYPE, content_type);
        if (!program_type.isEmpty()) {
            taskEvent.put(PROGRAM_TYPE, program_type);
        }
        taskEvent.put(CONTENT_CATEGORY, content_category);
        if (!content_sub_category.isEmpty()) {
            taskEvent.put(CONTENT_SUB_CATEGORY, content_sub_category);
        }
        if (viewed_length > 0) {
            taskEvent.put(VIEWED_LENGTH, viewed_length);
        }

        if (!video_completed.isEmpty()) {
            taskEvent.put(VIDEO_COMPLETED, video_completed);
        }

        if (next_workout_day > 0) {
            taskEvent.put(NEXT_WORKOUT_DAY, next_workout_day);
        }

        cleverTapInstance.pushEvent(CT_EVENT_CONTENT_VIEW, taskEvent);
    }

    /**
     * Sends the email as given, with no empty check, unlike setUserProfile.
     */
    public void updateEmail (String email) {

        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        profileUpdate.put(EMAIL, email);
        cleverTapInstance.pushProfile(profileUpdate);
    }

    /**
     * Weight goes through the same pound-to-kilogram conversion as editUserProfile; BMI is sent
     * unchanged.
     */
    public void updateWeightAndBMI (String weight, String weight_unit, double bmi) {

        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        profileUpdate.put(WEIGHT, convertWeight(weight, weight_unit));
        profileUpdate.put(BMI, bmi);
        cleverTapInstance.pushProfile(profileUpdate);
    }

    public void updateMobile (String phone) {

        HashMap<String, Object> profileUpdate = new HashMap<>();
        profileUpdate.put(PHONE, phone);
        cleverTapInstance.pushProfile(profileUpdate);
    }

    /**
     * Method to update photo
     *
     * @param photoUrl updated Url
     */
    public void updateUserProfileImage(String photoUrl) {
        HashMap<String, Object> profileUpdate = new HashMap<>();
        // A null or blank URL leaves the map empty, and that empty update is still pushed.
        if (photoUrl != null && !photoUrl.trim().isEmpty()) {
            profileUpdate.put(PHOTO, photoUrl);
        }
        cleverTapInstance.pushProfile(profileUpdate);
    }

    /**
     * Static method to get CleverTap ID
     *
     * @param context application context
     * @return CleverTap Id
     */
    public static String getCleverTapID(Context context) {
        // Reads the ID straight from the default instance, so no CleverTapUtils object is needed.
        return CleverTapAPI.getDefaultInstance(context).getCleverTapID();
    }

    /**
     * Converts feet and inches to centimetres: "5" and "10" give 152.4 + 25.4 = 177.8; non-numeric
     * text makes Double.parseDouble throw NumberFormatException.
     */
    public double convertHeight(String heightFeet, String heightInches) {
        double HeightInCmFeet = Double.parseDouble(heightFeet) * 30.48;
        double HeightInCmInches = Double.parseDouble(heightInches) * 2.54;
        double totalHeight = HeightInCmFeet + HeightInCmInches;
        return totalHeight;
    }


    /**
     * Only "lbs" in any case is divided by 2.2, so 154 lbs gives 70.0; every other unit, "kg"
     * included, returns the number unchanged.
     */
    public double convertWeight(String weight, String weightUnit) {
        double weightVal = Double.parseDouble(weight);
        if (weightUnit.equalsIgnoreCase("lbs")) {
            weightVal = weightVal / 2.2;
        }
        return weightVal;
    }


    /**
     * Only "male" in any case gives M; every other value, null included, gives F.
     */
    public String convertGenderString(String gender) {
        String genderVal = "F";
        if ("male".equalsIgnoreCase(gender)) {
            genderVal = "M";
        }
        return genderVal;
    }

    /**
     * With true, "1990-05-17" parses; with false the same date must read "17-05-1990". On a parse
     * failure a warning is logged and null is returned, which makes editUserProfile omit DOB.
     */
    public Date getDob (String dob, boolean isOnboardingMigrated) {

        SimpleDateFormat dateFormat;
        if (isOnboardingMigrated){
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }else {
            dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        }
        Date date;
        try {
            date = dateFormat.parse(dob);
        } catch (ParseException e) {
            Log.w("CleverTapUtils", "Unable to parse date of birth", e);
            date = null;
        }

        return date;
    }


    /**
     * Forwards the location to CleverTap, then logs its latitude and longitude.
     */
    public void setLatLong(Location location) {
        cleverTapInstance.setLocation(location);
        Log.d("CleverTapLocatiion", "Latitude :" + location.getLatitude() + " longitude :" + location.getLongitude());


    }
}
