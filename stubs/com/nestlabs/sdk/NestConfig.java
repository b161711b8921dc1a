/*
 * Stand-in for the Nest Android SDK 1.0.x: the client id, secret and redirect URL of the OAuth flow.
 */
package com.nestlabs.sdk;

public class NestConfig {
    private final String mClientId;

    NestConfig(String clientId) {
        mClientId = clientId;
    }

    public String getClientID() {
        return mClientId;
    }
}
