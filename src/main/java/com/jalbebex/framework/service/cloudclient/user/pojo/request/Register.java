/*
 * Registration body that Gson serializes from four fields filled through setters. Gson leaves out
 * null fields by default, so a setter that is never called means that key is not sent.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a user registration. Not a HubbleRequest: there is no token before registration.
 */
public class Register {

    @SerializedName("name")
    private String mName;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("password")
    private String mPassword;

    /**
     * Sent as password_confirmation next to password; no check in this class compares the two.
     */
    @SerializedName("password_confirmation")
    private String mConfirmPassword;

    public void setName(String name) {
        this.mName = name;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.mConfirmPassword = confirmPassword;
    }
}
