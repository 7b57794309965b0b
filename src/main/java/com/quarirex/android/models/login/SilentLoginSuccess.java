/*
 * Result of a silent login: a message, a token string, token details and user details. The
 * constructor sets all four at once, and JSON deserialization fills the same fields by key. Only
 * tokenDetails has a setter, so it is the one part that can be replaced after construction.
 */
package com.quarirex.android.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SilentLoginSuccess {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("token")
    private String token;

    /**
     * Separate from the plain token string above; both are kept.
     */
    @Expose
    @SerializedName("token_details")
    private SilentLoginTokenDetails tokenDetails;



    @Expose
    @SerializedName("user_details")
    private SilentLoginUserDetails userDetails;

    public SilentLoginSuccess(String message, String token, SilentLoginTokenDetails silentLoginTokenDetails, SilentLoginUserDetails silentLoginUserDetails) {
        this.message = message;
        this.token = token;
        this.tokenDetails = silentLoginTokenDetails;
        this.userDetails = silentLoginUserDetails;
    }


    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public SilentLoginTokenDetails getTokenDetails() {
        return tokenDetails;
    }

    public void setTokenDetails(SilentLoginTokenDetails tokenDetails) {
        this.tokenDetails = tokenDetails;
    }

    public SilentLoginUserDetails getUserDetails() {
        return userDetails;
    }

}
