/*
 * Token bundle holding a token type, an expiry value, an access token and a refresh token, bound
 * to their JSON keys. Built either by Gson or through the constructor, and changed afterwards
 * through setters.
 */
package com.quarirex.android.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SilentLoginTokenDetails {

    @SerializedName("token_type")
    @Expose
    private String tokenType;
    /**
     * Primitive int: 0 when the key is missing. The class does not state its unit or compute any
     * expiry moment from it.
     */
    @SerializedName("expires_in")
    @Expose
    private int expiresIn;
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("refresh_token")
    @Expose
    private String refreshToken;

    /**
     * Takes all four values at once; with no no-argument constructor, Gson creates instances
     * without running it.
     */
    public SilentLoginTokenDetails(String tokenType, int expiresIn, String accessToken, String refreshToken) {
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
