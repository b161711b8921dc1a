package com.jalbebex.framework.service.cloudclient.profile.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of listing the user's profiles: "data" is the array of profiles.
 */
public class ProfileDetails extends HubbleResponse {

    @SerializedName("data")
    private ProfileData[] mProfiles;

    public ProfileData[] getProfiles() {
        return mProfiles;
    }
}
