/*
 * Read-only holder of an access token and its refresh token; nothing in the class ever assigns
 * either field.
 */
package ai.jalvonex.pose.models;

public class AccessTokenResponse {

    private String token;
    private String refreshToken;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
