/*
 * A request whose JSON body carries a list of profile IDs under "profiles". The auth token goes to
 * the base class, and the list is supplied afterwards through the setter.
 */
package com.jalbebex.framework.service.cloudclient.profile.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

import java.util.ArrayList;

public class MultiDeleteProfile extends HubbleRequest {
    /**
     * This stays null until setProfileID is called. The list is kept by reference, so later
     * changes the caller makes to it show up here.
     */
    @SerializedName(value = "profiles")
    private ArrayList<String> mProfileID;

    public MultiDeleteProfile(String authToken) {
        super(authToken);
    }

    public ArrayList<String> getProfileID() {
        return mProfileID;
    }

    public void setProfileID(ArrayList<String> mProfileID) {
        this.mProfileID = mProfileID;
    }
}
