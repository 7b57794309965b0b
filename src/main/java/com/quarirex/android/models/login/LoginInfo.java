/*
 * Pairs the token details and user details of a login payload, read from token_details and
 * user_details. Each stays null until deserialization or its setter fills it, so callers should
 * check both.
 */
package com.quarirex.android.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginInfo {

    @Expose
    @SerializedName("token_details")
    private LoginTokenDetails loginTokenDetails;

    @Expose
    @SerializedName("user_details")
    private LoginUserDetails loginUserDetails;

    public LoginTokenDetails getLoginTokenDetails() {
        return loginTokenDetails;
    }

    public void setLoginTokenDetails(LoginTokenDetails loginTokenDetails) {
        this.loginTokenDetails = loginTokenDetails;
    }

    public LoginUserDetails getLoginUserDetails() {
        return loginUserDetails;
    }

    public void setLoginUserDetails(LoginUserDetails loginUserDetails) {
        this.loginUserDetails = loginUserDetails;
    }
}
