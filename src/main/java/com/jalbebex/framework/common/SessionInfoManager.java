/*
 * Keeps session credentials in one lazily created instance. The constructor loads the access
 * token, the refresh token and their expiry strings from SDKSharedPreferenceHelper, and the
 * getters return these cached copies. Each setter writes the store before updating its field.
 * Tenant, application id and token type are fixed values set at construction.
 */
package com.jalbebex.framework.common;

import com.jalbebex.framework.common.util.SDKSharedPreferenceHelper;

@SuppressWarnings("unused")
public class SessionInfoManager {

    private static SessionInfoManager sInstance;

    /**
     * The last four fields mirror preference keys and stay null when the store holds no value for
     * them.
     */
    private String authTenant, applicationId, authTokenType, authToken, authTokenExpireAt, refreshToken, refreshTokenExpireAt;

    private SessionInfoManager() {
        this.authTenant = "hubble";
        this.applicationId = "SDKApp";
        this.authTokenType = "app_token";
        this.authToken = SDKSharedPreferenceHelper.getInstance().getString("auth_token", null);
        this.authTokenExpireAt = SDKSharedPreferenceHelper.getInstance().getString("auth_token_expires_at", null);
        this.refreshToken = SDKSharedPreferenceHelper.getInstance().getString("refresh_token", null);
        this.refreshTokenExpireAt = SDKSharedPreferenceHelper.getInstance().getString("refresh_token_expires_at",
                null);
    }

    /**
     * Synchronized, so concurrent first calls build only one instance; later calls return the
     * cached instance without rereading the store.
     */
    public static synchronized SessionInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new SessionInfoManager();
        }
        return sInstance;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getAuthTokenExpireAt() {
        return authTokenExpireAt;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRefreshTokenExpireAt() {
        return refreshTokenExpireAt;
    }

    public String getApplicationID() {
        return applicationId;
    }

    public String getAuthTenant() {
        return authTenant;
    }

    public String getauthTokenType() {
        return authTokenType;
    }

    /**
     * Updates all four values by calling each setter in turn, so every value reaches both the
     * store and the cache in the same way.
     */
    public void setSessionInfo(String token, String expiresAt, String refreshToken, String refreshTokenExpiry) {
        setAuthToken(token);
        setAuthTokenExpireAt(expiresAt);
        setRefreshToken(refreshToken);
        setRefreshTokenExpireAt(refreshTokenExpiry);
    }

    public void setAuthToken(String mAuthToken) {
        // The key must match the one the constructor reads, or the constructor will not load the
        // value saved here.
        SDKSharedPreferenceHelper.getInstance().putString("auth_token", mAuthToken);
        authToken = mAuthToken;
    }

    public void setAuthTokenExpireAt(String mAuthTokenExpireAt) {
        SDKSharedPreferenceHelper.getInstance().putString("auth_token_expires_at", mAuthTokenExpireAt);
        authTokenExpireAt = mAuthTokenExpireAt;
    }

    public void setRefreshToken(String mRefreshToken) {
        SDKSharedPreferenceHelper.getInstance().putString("refresh_token", mRefreshToken);
        refreshToken = mRefreshToken;
    }

    public void setRefreshTokenExpireAt(String mRefreshTokenExpireAt) {
        SDKSharedPreferenceHelper.getInstance().putString("refresh_token_expires_at", mRefreshTokenExpireAt);
        refreshTokenExpireAt = mRefreshTokenExpireAt;
    }
}
