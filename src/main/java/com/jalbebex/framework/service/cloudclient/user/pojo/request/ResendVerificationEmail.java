package com.jalbebex.framework.service.cloudclient.user.pojo.request;

import com.google.gson.annotations.SerializedName;

public class ResendVerificationEmail {

    /**
     * Email Address of the user. This is in String format.
     */
    @SerializedName("email")
    private String mUserEmail;

    /**
     * Unique Registration ID of the user. This is in String format.
     */
    @SerializedName("unique_registration_id")
    private String mUniqueRegistrationID;

    /**
     * Password of the user. This is in String format.
     */
    @SerializedName("password")
    private String mPassword;

    /**
     * Login Id of the user. This is in String format.
     */
    @SerializedName("login")
    private String mLogin;

    /**
     * New email ID. This is in String format.
     */
    @SerializedName("new_email")
    private String mNewUserEmail;

    public String getUserEmail() {
        return mUserEmail;
    }

    /**
     * Also overwrites mLogin, keeping "login" and "email" equal; login has no setter of its own,
     * so this is the only way to change it after construction.
     */
    public void setUserEmail(String mUserEmail) {
        this.mUserEmail = mUserEmail;
        this.mLogin = mUserEmail;
    }

    public String getUniqueRegistrationID() {
        return mUniqueRegistrationID;
    }

    public void setUniqueRegistrationID(String mUniqueRegistrationID) {
        this.mUniqueRegistrationID = mUniqueRegistrationID;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public ResendVerificationEmail(String mUserEmail, String mUniqueRegistrationID, String mPassword) {
        this.mUserEmail = mUserEmail;
        this.mUniqueRegistrationID = mUniqueRegistrationID;
        this.mPassword = mPassword;
        // Login mirrors the email, matching setUserEmail.
        this.mLogin = mUserEmail;
    }

    public String getNewUserEmail() {
        return mNewUserEmail;
    }

    /**
     * Optional; while it is null the body carries no "new_email" under Gson's default settings.
     */
    public void setNewUserEmail(String mNewUserEmail) {
        this.mNewUserEmail = mNewUserEmail;
    }
}
