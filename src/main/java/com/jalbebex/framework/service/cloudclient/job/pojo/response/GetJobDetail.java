/*
 * Gson reads a job-detail reply into this class. The reply's "data" object becomes a
 * JobStatusResponse, which holds a JobOutput under "output". Callers reach the job fields through
 * getJobStatusResponse(). The two timestamp getters turn their raw strings into Date values
 * through getLocaleTime, which resolves on the enclosing response class.
 */
package com.jalbebex.framework.service.cloudclient.job.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HeaderHttpHubbleResponse;

import java.util.Date;

public class GetJobDetail extends HeaderHttpHubbleResponse {

    /**
     * This is null when the reply has no "data" key, so callers must check it before they read job
     * fields.
     */
    @SerializedName(value = "data")
    private JobStatusResponse v1JobStatusResponse;

    public JobStatusResponse getJobStatusResponse() {
        return v1JobStatusResponse;
    }

    @Override
    public String toString() {
        // Returns null instead of a string when no data was parsed. Otherwise, for state "done"
        // and ID "7", it gives "{ Job Status :- done , Job ID:- 7}". The text labelled Job Status
        // shows the state string, not the int status.
        return v1JobStatusResponse != null ? "{ Job Status :- " + v1JobStatusResponse.getJobState() +" , Job ID:- " + v1JobStatusResponse.getJobID() + "}" : null;
    }

    public class JobStatusResponse {

        @SerializedName("job_type")
        private String mJobType;
        @SerializedName("output")
        private JobOutput mJobOutput;
        @SerializedName("priority")
        private String mJobPriority;
        /**
         * Because this is a primitive, it stays 0 when the key is missing, and that looks the same
         * as a real 0 sent by the server.
         */
        @SerializedName("status")
        private int mJobStatus;
        @SerializedName("state")
        private String mJobState;
        @SerializedName("id")
        private String mJobID;
        @SerializedName("executionCount")
        private int mExecutionCount;
        @SerializedName("created_at")
        private String mCreateAt;
        @SerializedName("updated_at")
        private String mUpdatedAt;
        @SerializedName("last_executed_time")
        private String mLastExecTime;

        public JobOutput getJobOutput() {
            return mJobOutput;
        }

        public String getLastExecTime() {
            return mLastExecTime;
        }

        public String getJobPriority() {
            return mJobPriority;
        }

        public String getJobState() {
            return mJobState;
        }

        public int getJobStatus() {
            return mJobStatus;
        }

        public String getJobType() {
            return mJobType;
        }

        /**
         * The stored string is parsed again on each call, so the Date returned depends on how
         * getLocaleTime handles the string's format and a null value.
         */
        public Date getUpdatedAt() {
            return getLocaleTime(mUpdatedAt);
        }

        public Date getCreateAt() {
            return getLocaleTime(mCreateAt);
        }

        public String getJobID() {
            return mJobID;
        }

        public int getExecutionCount() {
            return mExecutionCount;
        }
    }

    public class JobOutput {

        @SerializedName("reason")
        private String mReason;
        @SerializedName("rtmp_url")
        private String mSessionURL;
        @SerializedName("deviceStatus")
        private int mDeviceStatus;

        public String getReason() {
            return mReason;
        }

        public String getSessionURL() {
            return mSessionURL;
        }

        public int getDeviceStatus() {
            return mDeviceStatus;
        }
    }
}
