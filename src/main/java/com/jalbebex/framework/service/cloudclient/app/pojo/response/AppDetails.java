package com.jalbebex.framework.service.cloudclient.app.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of an app request whose "data" is one app.
 */
public class AppDetails extends HubbleResponse {

    @SerializedName("data")
    private AppResponse mAppResponse;

    public AppResponse getAppResponse() {
        return mAppResponse;
    }
}
