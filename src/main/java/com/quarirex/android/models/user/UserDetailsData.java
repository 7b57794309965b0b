/*
 * Gson model pairing a nested UserDetailsInfo object from "user_details" with a
 * "notification_count" number; the accessors read and write both fields without checks.
 */
package com.quarirex.android.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetailsData {

    @SerializedName("user_details")
    @Expose
    private UserDetailsInfo userDetailsInfo;

    /**
     * Boxed Integer, so it stays null when the key is missing; unboxing it to int without a null
     * check would throw.
     */
    @SerializedName("notification_count")
    @Expose
    private Integer notificationCount;

    public UserDetailsInfo getUserDetailsInfo() {
        return userDetailsInfo;
    }

    public void setUserDetailsInfo(UserDetailsInfo userDetailsInfo) {
        this.userDetailsInfo = userDetailsInfo;
    }

    public Integer getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(Integer notificationCount) {
        this.notificationCount = notificationCount;
    }

}
