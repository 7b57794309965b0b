/*
 * Gson wrapper whose only content is the user_details object, read as RegUserDetails.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OTPInfo {

    @SerializedName("user_details")
    @Expose
    private RegUserDetails userDetails;

    public RegUserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(RegUserDetails userDetails) {
        this.userDetails = userDetails;
    }
}
