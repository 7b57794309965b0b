/*
 * Holds the account summary that Gson fills from a JSON response: nested user details, counts of
 * completed and ongoing programs, the latest program, a notification count and TV login settings.
 * The int counts read as 0 when their keys are missing. The object fields stay null in that case.
 * Only the two TV login getters replace a missing value, and they write that default back into the
 * field.
 */
package com.quarirex.android.models.myAccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyAccountInfo {


    @SerializedName("user_details")
    @Expose
    private MyAccountUserDetails myAccountUserDetails;

    @SerializedName("completedUserPrograms")
    @Expose
    private int completedUserPrograms;

    @SerializedName("onGoingUserPrograms")
    @Expose
    private int onGoingUserPrograms;

    @SerializedName("latestProgram")
    @Expose
    private MyAccountlatestProgram myAccountlatestProgram;

    /**
     * Serialized under a snake_case key, unlike the camelCase program counts above, so each
     * field's key has to be checked on its own.
     */
    @SerializedName("notification_count")
    @Expose
    private int notificationCount;
    @Expose
    @SerializedName("tv_login_enable")
    private Boolean tvLoginEnable;
    @Expose
    @SerializedName("tv_login_message")
    private String tvLoginMessage;

    public MyAccountUserDetails getMyAccountUserDetails() {
        return myAccountUserDetails;
    }

    public void setMyAccountUserDetails(MyAccountUserDetails myAccountUserDetails) {
        this.myAccountUserDetails = myAccountUserDetails;
    }

    public int getCompletedUserPrograms() {
        return completedUserPrograms;
    }

    public void setCompletedUserPrograms(int completedUserPrograms) {
        this.completedUserPrograms = completedUserPrograms;
    }

    public int getOnGoingUserPrograms() {
        return onGoingUserPrograms;
    }

    public void setOnGoingUserPrograms(int onGoingUserPrograms) {
        this.onGoingUserPrograms = onGoingUserPrograms;
    }

    public MyAccountlatestProgram getMyAccountlatestProgram() {
        return myAccountlatestProgram;
    }

    public void setMyAccountlatestProgram(MyAccountlatestProgram myAccountlatestProgram) {
        this.myAccountlatestProgram = myAccountlatestProgram;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    /**
     * Never returns null: a missing value becomes false and is stored, so later calls and a later
     * serialization see false rather than null.
     */
    public Boolean getTvLoginEnable() {
        if(tvLoginEnable == null)
            return tvLoginEnable = false;
        return tvLoginEnable;
    }

    public void setTvLoginEnable(Boolean tvLoginEnable) {
        this.tvLoginEnable = tvLoginEnable;
    }

    /**
     * A null message is replaced with an empty string and stored, so callers can use the result
     * without a null check.
     */
    public String getTvLoginMessage() {
        if(tvLoginMessage == null)
            return tvLoginMessage = "";
        return tvLoginMessage;
    }

    public void setTvLoginMessage(String tvLoginMessage) {
        this.tvLoginMessage = tvLoginMessage;
    }
}
