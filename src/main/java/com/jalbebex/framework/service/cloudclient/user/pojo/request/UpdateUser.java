package com.jalbebex.framework.service.cloudclient.user.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

/**
 * Body of an update of the own user; the token goes in the body as "api_key". A null field is
 * left out and stays as it was.
 */
public class UpdateUser extends HubbleRequest {

    @SerializedName("name")
    private String mName;

    @SerializedName("email")
    private String mEmail;

    public UpdateUser(String authToken, String name, String email) {
        super(authToken);
        this.mName = name;
        this.mEmail = email;
    }
}
