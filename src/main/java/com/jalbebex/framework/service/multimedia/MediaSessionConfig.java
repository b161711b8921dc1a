/*
 * Mutable settings for one media session. RTMPSessionManager reads the auth token, registration
 * ID, client type and secure flag to build its create-session request, and reuses the auth token
 * for the job-status call.
 */
package com.jalbebex.framework.service.multimedia;

public class MediaSessionConfig {
    /**
     * Has no access modifier, so classes in this package can read and write it directly, not only
     * through the accessors.
     */
    MediaSessionType mediaSessionType;
    private String mAuthToken;
    private String mRegistrationID;
    private boolean mSecure;
    private String mClientType;

    public MediaSessionType getMediaSessionType() {
        return mediaSessionType;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public String getRegistrationID() {
        return mRegistrationID;
    }

    public boolean isSecure() {
        return mSecure;
    }

    public String getClientType() {
        return mClientType;
    }

    public void setMediaSessionType(MediaSessionType mediaSessionType) {
        this.mediaSessionType = mediaSessionType;
    }

    public void setAuthToken(String mAuthToken) {
        this.mAuthToken = mAuthToken;
    }

    public void setRegistrationID(String mRegistrationID) {
        this.mRegistrationID = mRegistrationID;
    }

    public void setSecure(boolean mSecure) {
        this.mSecure = mSecure;
    }

    public void setClientType(String mClientType) {
        this.mClientType = mClientType;
    }


}
