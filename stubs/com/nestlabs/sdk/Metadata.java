/*
 * Stand-in for the Nest Android SDK 1.0.x: the session's metadata, as the data stream sends it.
 */
package com.nestlabs.sdk;

public class Metadata {
    private final String mAccessToken;

    Metadata(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
