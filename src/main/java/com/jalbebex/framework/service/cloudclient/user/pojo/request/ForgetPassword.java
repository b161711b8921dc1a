package com.jalbebex.framework.service.cloudclient.user.pojo.request;

import com.google.gson.annotations.SerializedName;

/**
 * Does not extend HubbleRequest, so it carries no auth token; only "login" is sent.
 */
public class ForgetPassword {

    /**
     * Login of the user. This is in String format.
     */
    @SerializedName("login")
    public String mLogin;

    public String getLogin() {
        return mLogin;
    }

    public void setLogin(String login) {
        this.mLogin = login;
    }

}
