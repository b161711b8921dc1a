/*
 * A request for a job-status lookup. The constructor passes the auth token to the HubbleRequest
 * base and keeps the job ID so callers can read it back.
 */
package com.jalbebex.framework.service.cloudclient.job.pojo.request;

import com.google.gson.annotations.Expose;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class GetJobStatus extends HubbleRequest {


    @Expose(deserialize=false, serialize = false)
    private String mJobID;

    public GetJobStatus(String authToken, String jobID) {
        super(authToken);
        mJobID = jobID;
    }

    public String getJobID() {
        return mJobID;
    }
}
