package com.jalbebex.framework.service.cloudclient.app.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of the forced-upgrade query: "data.url" names the file with the upgrade details.
 */
public class AppForceUpgradeDetails extends HubbleResponse {

    public class ForceUpgradeResponse {
        @SerializedName("url")
        private String mUrl;

        public String getUrl() {
            return mUrl;
        }
    }

    @SerializedName("data")
    private ForceUpgradeResponse mForceUpgradeResponse;

    public ForceUpgradeResponse getForceUpgradeResponse() {
        return mForceUpgradeResponse;
    }
}
