/*
 * A request that carries an auth token for the base class and a single profile ID, which callers
 * can read or replace.
 */
package com.jalbebex.framework.service.cloudclient.profile.pojo.request;

import com.google.gson.annotations.Expose;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class ProfileID extends HubbleRequest {

    @Expose(deserialize = false, serialize = false)
    private String mProfileID;

    public ProfileID(String authToken, String profileID) {
        super(authToken);
        mProfileID = profileID;
    }

    public String getProfileID() {
        return mProfileID;
    }

    public void setProfileID(String mProfileID) {
        this.mProfileID = mProfileID;
    }
}
