/*
 * Mutable pair of a current token and a refresh token, both taken by the constructor and
 * replaceable through setters. Nothing is validated: null or empty strings are stored as given.
 */
package ai.jalvonex.pose.models;

public class RefreshTokenRequest {
    private String token;
    private String refreshToken;

    /**
     * The argument order is token first, then refresh token, which matters because both are plain
     * strings.
     */
    public RefreshTokenRequest(String token, String refreshToken) {
        this.token = token;
        this.refreshToken = refreshToken;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
