/*
 * Gson model that pairs the token_data object, read as RegTokenData, with the user_details object,
 * read as RegUserDetails, the same type OTPInfo uses. Either one stays null when its key is
 * missing.
 */
package com.quarirex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegInfo {

    @SerializedName("token_data")
    @Expose
    private RegTokenData regTokenData;
    @SerializedName("user_details")
    @Expose
    private RegUserDetails regUserDetails;

    public RegTokenData getRegTokenData() {
        return regTokenData;
    }

    public void setRegTokenData(RegTokenData regTokenData) {
        this.regTokenData = regTokenData;
    }

    public RegUserDetails getRegUserDetails() {
        return regUserDetails;
    }

    public void setRegUserDetails(RegUserDetails regUserDetails) {
        this.regUserDetails = regUserDetails;
    }

}
