package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HeaderHttpHubbleResponse;

/**
 * Reply of publishing a command: "response" holds the job the cloud made, {id, status, ...};
 * status 202 means the job was accepted and is polled by its id.
 */
public class PublishCommandResponse extends HeaderHttpHubbleResponse {

    public class PublishResponse {
        @SerializedName("id")
        private String mId;
        @SerializedName("status")
        private int mStatus;

        public int getStatus() {
            return mStatus;
        }
    }

    @SerializedName("response")
    private PublishResponse mResponse;

    public PublishResponse getResponse() {
        return mResponse;
    }

    public String getJobId() {
        return mResponse != null ? mResponse.mId : null;
    }
}
