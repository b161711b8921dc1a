package com.jalbebex.framework.service.cloudclient.user.pojo.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a login: the user's login (name or e-mail) and password.
 */
public class Authentication {

    @SerializedName("login")
    private String mLogin;

    @SerializedName("password")
    private String mPassword;

    public Authentication(String login, String password) {
        this.mLogin = login;
        this.mPassword = password;
    }

    public String getLogin() {
        return mLogin;
    }

    public String getPassword() {
        return mPassword;
    }
}
