package com.jalbebex.framework.service.cloudclient.user.pojo.request;

import com.google.gson.annotations.SerializedName;

public class ValidateUserAccount {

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
     * Activation Code of the user. This is in String format.
     */
    @SerializedName("activation_code")
    private String mActivationCode;

    /**
     * Login Id of the user. This is in String format.
     */
    @SerializedName("login")
    private String mLogin;

    public String getUserEmail() {
        return mUserEmail;
    }

    /**
     * Also overwrites mLogin so "login" and "email" carry the same value; mLogin has no setter, so
     * changing the email this way is the only way to change login.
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

    public String getActivationCode() {
        return mActivationCode;
    }

    public void setActivationCode(String mActivationCode) {
        this.mActivationCode = mActivationCode;
    }

    public ValidateUserAccount(String mUserEmail, String mUniqueRegistrationID, String mActivationCode) {
        this.mUserEmail = mUserEmail;
        this.mUniqueRegistrationID = mUniqueRegistrationID;
        this.mActivationCode = mActivationCode;
        // Login starts equal to the email and stays tied to it through setUserEmail.
        this.mLogin = mUserEmail;
    }
}
