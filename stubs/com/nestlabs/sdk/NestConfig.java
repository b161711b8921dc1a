/*
 * Stand-in for the Nest Android SDK 1.0.x: the client id, secret and redirect URL of the OAuth flow.
 */
package com.nestlabs.sdk;

public class NestConfig {
    private final String mClientId;
    private final String mClientSecret;
    private final String mRedirectUrl;

    NestConfig(String clientId, String clientSecret, String redirectUrl) {
        mClientId = clientId;
        mClientSecret = clientSecret;
        mRedirectUrl = redirectUrl;
    }

    public String getClientID() {
        return mClientId;
    }

    public String getClientSecret() {
        return mClientSecret;
    }

    public String getRedirectURL() {
        return mRedirectUrl;
    }
}
