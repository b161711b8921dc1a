/*
 * Models the reply to a login request: a nested data object with the authentication token and
 * registration id, plus three session-token strings read from the top level of the same JSON.
 * Callers read everything through the getters, which guard against a missing data object.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Gson fills mAuthenticationResponse from the "data" object. When that key is missing or null,
 * every getter of data returns null.
 */
public class AuthResponse extends HubbleResponse {

    public class AuthenticationResponse {
        @SerializedName("authentication_token")
        private String mAuthToken;
        @SerializedName("unique_registration_id")
        private String mUniqueRegistrationID;
    }

    @SerializedName("data")
    private AuthenticationResponse mAuthenticationResponse;

    // The v6 login's session tokens, named as in UserActiveSessions; absent from the v1 and v4 replies.
    @SerializedName("refreshToken")
    private String mRefreshToken;
    @SerializedName("authTokenExpiresAt")
    private String mAuthTokenExpiry;
    @SerializedName("refreshTokenExpiresAt")
    private String mRefreshTokenExpiry;

    public AuthResponse() {
        super();
    }

    /**
     * A data object that lacks authentication_token also yields null, so a null result does not
     * tell those two cases apart.
     */
    public String getUserAuthToken() {
        if (mAuthenticationResponse != null) {
            return mAuthenticationResponse.mAuthToken;
        } else {
            return null;
        }
    }

    /**
     * Read from the top level rather than from data, so it can be set while data is absent, and
     * data can be present while this is null.
     */
    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getAuthTokenExpiry() {
        return mAuthTokenExpiry;
    }

    public String getRefreshTokenExpiry() {
        return mRefreshTokenExpiry;
    }

    public String getUniqueRegistrationNumber() {
        if (mAuthenticationResponse != null && mAuthenticationResponse.mUniqueRegistrationID != null) {
            return mAuthenticationResponse.mUniqueRegistrationID;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // Prints only the two data fields, never the session tokens or expiries, and returns null
        // instead of text when data is missing.
        if (mAuthenticationResponse != null) {
            return  "{ auth-token: "+ mAuthenticationResponse.mAuthToken +
                    ", unique_registration_id:" + mAuthenticationResponse.mUniqueRegistrationID+
                    " }";
        } else {
            return null;
        }
    }
}
