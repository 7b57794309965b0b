/*
 * Reports user actions to the Branch SDK: registration, login, video preview, program-day details,
 * play, rate and share are each built as a BranchEvent with a description and string custom
 * properties, and logged against the context given to the constructor. Each of those methods sends
 * nothing when that context is null. User identity is handled separately on the shared Branch
 * instance, set by setBranchUserLogin and cleared by logoutBranchUser.
 */
package com.quarirex.android.util;

import android.content.Context;
import android.util.Log;

import com.quarirex.android.database.DatabaseHelper;

import io.branch.referral.Branch;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;

import java.util.HashMap;

public class BranchUtils {

    private HashMap<String, String> userDetails;
    private Context mContext;
    private String id = "", mobile = "", email = "";
    private DatabaseHelper db;


    /**
     * Only keeps the context; each log method checks it and sends nothing when it is null, while
     * the identity methods never use it.
     */
    public BranchUtils(Context mContext) {


        this.mContext = mContext;

    }


    /**
     * provider = social login
     * reg_device_id = device id
     * reg_ip = IP address of user
     * reg_ad_id = advertising id of user
     */
    public void logBranchEventRegistration(String provider, String reg_device_id, String reg_ad_id, String reg_ip) {
        if (mContext != null) {
            // Logs the values from the two Utils lookups and reg_ip at debug level before the
            // event is sent.
            LogUtils.LOGD("Reg11 Device", Utils.getAndroidId(mContext));
            LogUtils.LOGD("Reg11 AD", Utils.getAndroidGoogleAdversity(mContext));
            LogUtils.LOGD("Reg11 IP", reg_ip);

            // The reg_device_id and reg_ad_id properties are filled from those Utils lookups on
            // the held context; provider and reg_ip are sent as passed, and provider also forms
            // the description, such as "Registration via email".
            new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)
                    .setDescription("Registration via " + provider)
                    .addCustomDataProperty("provider", provider)
                    .addCustomDataProperty("reg_device_id", Utils.getAndroidId(mContext))
                    .addCustomDataProperty("reg_ad_id", Utils.getAndroidGoogleAdversity(mContext))
                    .addCustomDataProperty("reg_ip", reg_ip)
                    .logEvent(mContext);
        }
    }

    /**
     * provider = social login
     */
    public void logBranchEventLogin(String provider, String login_device_id, String login_ip) {
        if (mContext != null) {
            Log.e("logBranchEventLogin", provider + "::" + mContext.getClass().getSimpleName());
            // Only provider is attached as custom data; the description reads "Login via " plus
            // provider.
            new BranchEvent(BRANCH_STANDARD_EVENT.LOGIN)
                    .setDescription("Login via " + provider)
                    .addCustomDataProperty("provider", provider)
                    .logEvent(mContext);
        }
    }

    /**
     * content_id = video id
     * content_name = video name
     * content_type = Exercise/yoga/LM
     */
    public void logBranchEventViewItem(String content_id, String content_name, String content_type) {
        if (mContext != null) {
            // Uses VIEW_ITEM with a "Preview " description; the day-details method uses the same
            // event type and differs only in its description and optional program_day.
            new BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEM)
                    .setDescription("Preview " + content_name)
                    .addCustomDataProperty("content_id", content_id)
                    .addCustomDataProperty("content_name", content_name)
                    .addCustomDataProperty("content_type", content_type)
                    .logEvent(mContext);

        }
    }

    /**
     * content_id = video id
     * content_name = video name
     * content_type = Exercise/yoga/LM
     * program_day = current day of selected program
     */
    public void logBranchEventViewItemDayDetails(String content_id, String content_name, String content_type, String program_day) {
        if (mContext != null) {
            BranchEvent branchEvent = new BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEM).setDescription("Day details of " + content_name);
            branchEvent.addCustomDataProperty("content_id", content_id);
            branchEvent.addCustomDataProperty("content_name", content_name);
            branchEvent.addCustomDataProperty("content_type", content_type);
            // program_day must not be null, or isEmpty throws; an empty value or "0" leaves the
            // property out, so "3" is sent but "0" is not.
            if (!program_day.isEmpty() && !program_day.equalsIgnoreCase("0")) {
                branchEvent.addCustomDataProperty("program_day", program_day);
            }
            branchEvent.logEvent(mContext);
        }
    }

    /**
     * content_id = video id
     * content_name = video name
     * content_type = Exercise/yoga/LM
     * program_day = current day of selected program
     */
    public void logBranchEventPlay(String content_id, String content_name, String content_type, String program_day) {
        if (mContext != null) {
            // Uses the custom event name "PLAY" rather than a standard Branch event, with the same
            // properties and program_day rule as the day-details event.
            BranchEvent branchEvent = new BranchEvent("PLAY").setDescription("Play video for " + content_name);
            branchEvent.addCustomDataProperty("content_id", content_id);
            branchEvent.addCustomDataProperty("content_name", content_name);
            branchEvent.addCustomDataProperty("content_type", content_type);
            if (!program_day.isEmpty() && !program_day.equalsIgnoreCase("0")) {
                branchEvent.addCustomDataProperty("program_day", program_day);
            }
            branchEvent.logEvent(mContext);
        }
    }


    public void logBranchEventRate() {
        if (mContext != null) {
            // Sends a fixed description and no custom data.
            new BranchEvent(BRANCH_STANDARD_EVENT.RATE).setDescription("Rate us clicked on my account").logEvent(mContext);
        }
    }

    public void logBranchEventShare(String content_id, String content_name, String content_type) {
        if (mContext != null) {
            // The description is content_type followed by " shared", for example "yoga shared"
            // when content_type is "yoga".
            new BranchEvent(BRANCH_STANDARD_EVENT.SHARE)
                    .setDescription(content_type + " shared")
                    .addCustomDataProperty("content_id", content_id)
                    .addCustomDataProperty("content_name", content_name)
                    .addCustomDataProperty("content_type", content_type)
                    .logEvent(mContext);

        }
    }

    private void getUserData() {
        if (mContext == null) {
            return;
        }
        getDatabaseInstance();
        String loginStatus = db.getUserStatus();
        if (!loginStatus.isEmpty()) {
            userDetails = db.getUserData();
            id = userDetails.get("id");
            mobile = userDetails.get("mobile");
            email = userDetails.get("email");

        } else {
            id = "";
            mobile = "";
            email = "";
        }


    }

    /**
     * Sets the user identity on the shared Branch instance, so it applies whichever context this
     * object holds; logoutBranchUser clears it through Branch.logout.
     */
    public void setBranchUserLogin(String userID) {
        Branch.getInstance().setIdentity(userID);

    }

    public void logoutBranchUser() {
        Branch.getInstance().logout();

    }

    private void getDatabaseInstance() {
    }


}
