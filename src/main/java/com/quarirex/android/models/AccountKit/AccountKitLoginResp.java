/*
 * Gson model for a login response: status, plus a data object whose token_details and user_details
 * keys decode into LoginTokenDetails and LoginUserDetails. There are no message or code fields, so
 * any such keys in the JSON are dropped.
 */
package com.quarirex.android.models.AccountKit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarirex.android.models.login.LoginTokenDetails;
import com.quarirex.android.models.login.LoginUserDetails;

public class AccountKitLoginResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private AccountKitLoginData data;

    public Boolean getStatus() {
        return status;
    }

    public AccountKitLoginData getData() {
        return data;
    }

    /**
     * Static nested type, so it can be built without an outer instance; either getter is null when
     * its key is missing.
     */
    public static class AccountKitLoginData {

        @SerializedName("token_details")
        @Expose
        private LoginTokenDetails tokenDetails;
        @SerializedName("user_details")
        @Expose
        private LoginUserDetails userDetails;

        public LoginTokenDetails getTokenDetails() {
            return tokenDetails;
        }

        public LoginUserDetails getUserDetails() {
            return userDetails;
        }
    }
}
