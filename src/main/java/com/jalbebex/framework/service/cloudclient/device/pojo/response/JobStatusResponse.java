package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * A published command's job: the envelope status is 202 while the job runs and 200 when it is
 * done; "data" holds the job and its output.
 */
public class JobStatusResponse extends HubbleResponse {

    public class Output {
        @SerializedName("message")
        private String mResponseMessage;

        public void setResponseMessage(String responseMessage) {
            this.mResponseMessage = responseMessage;
        }
    }

    public class Data {
        @SerializedName("status")
        private String mStatus;
        @SerializedName("output")
        private Output mOutput;

        public void setStatus(String status) {
            this.mStatus = status;
        }

        public void setOutput(Output output) {
            this.mOutput = output;
        }
    }

    @SerializedName("data")
    private Data mData;

    public void setData(Data data) {
        this.mData = data;
    }
}
