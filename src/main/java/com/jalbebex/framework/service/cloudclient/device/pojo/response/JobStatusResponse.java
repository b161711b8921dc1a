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
        @SerializedName("reason")
        private String mReason;

        public String getResponseMessage() {
            return mResponseMessage;
        }

        public void setResponseMessage(String responseMessage) {
            this.mResponseMessage = responseMessage;
        }

        public String getReason() {
            return mReason;
        }
    }

    public class Data {
        @SerializedName("id")
        private String mId;
        @SerializedName("job_type")
        private String mJobType;
        @SerializedName("status")
        private String mStatus;
        @SerializedName("state")
        private String mState;
        @SerializedName("output")
        private Output mOutput;

        public String getId() {
            return mId;
        }

        public String getStatus() {
            return mStatus;
        }

        public void setStatus(String status) {
            this.mStatus = status;
        }

        public String getState() {
            return mState;
        }

        public Output getOutput() {
            return mOutput;
        }

        public void setOutput(Output output) {
            this.mOutput = output;
        }
    }

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        this.mData = data;
    }
}
