/*
 * Mutable holder for an API key, an API secret and a user identifier; the constructor sets all
 * three, and each has a plain getter and setter.
 */
package ai.jalvonex.pose.models;

public class AccessTokenRequest {
    private String apiKey;
    private String apiSecret;

    private String userIdentifier;

    public AccessTokenRequest(String apiKey, String apiSecret, String userIdentifier) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.userIdentifier = userIdentifier;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }
}
