/*
 * Response for the app listing, with the JSON data array parsed into AppResponse entries.
 */
package com.jalbebex.framework.service.cloudclient.app.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class AllAppDetails extends HubbleResponse {

    /**
     * Null when the response has no data key. The getter returns this same array, so changes to it
     * affect this object.
     */
    @SerializedName("data")
    AppResponse[] mAppResponse;

    public AppResponse[] getAppResponse(){
        return mAppResponse;
    }
}
