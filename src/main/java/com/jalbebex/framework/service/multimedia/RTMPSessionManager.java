/*
 * Creates an RTMP media session in two chained requests. createRTMPSession sends a CreateSession
 * built from the config through DeviceManagerService. When that response carries a Location
 * header, the location is used to request the job status through JobManagerService, and the job
 * detail is what reaches the caller. The callback and the last job location are instance fields
 * that every call overwrites, so a call started before an earlier one finishes sends the earlier
 * flow's results to the newer callback.
 */
package com.jalbebex.framework.service.multimedia;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalbebex.framework.common.BaseContext;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.CreateSession;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.CreateSessionDetail;
import com.jalbebex.framework.service.cloudclient.job.pojo.request.GetJobStatus;
import com.jalbebex.framework.service.cloudclient.job.pojo.response.GetJobDetail;
import com.jalbebex.framework.service.device.DeviceManagerService;
import com.jalbebex.framework.service.job.JobManagerService;

public class RTMPSessionManager {

    private String mJobLocation = null;

    private RTMPSessionCallback sessionCallback;

    /**
     * mediaSessionConfig must be non-null, as it is read at once; the callback may be null, since
     * every use of it is guarded.
     */
    public void createRTMPSession(final MediaSessionConfig mediaSessionConfig, RTMPSessionCallback rtmpSessionCallback) {
        sessionCallback = rtmpSessionCallback;
        CreateSession createSession = new CreateSession(mediaSessionConfig.getAuthToken(), mediaSessionConfig.getRegistrationID(), mediaSessionConfig.getClientType());
        createSession.setSecureSession(mediaSessionConfig.isSecure());
        DeviceManagerService.getInstance(BaseContext.getBaseContext()).createMediaSession(createSession, new Response.Listener<CreateSessionDetail>() {
            @Override
            public void onResponse(CreateSessionDetail response) {

                // Cleared first so a location from an earlier call on this instance cannot be
                // reused when this response lacks one.
                mJobLocation = null;
                if (null != response && null!=response.getHttpResponseHeader()) {
                    // Taken only from the header of this response.
                    mJobLocation =  response.getHttpResponseHeader().getLocation();
                }

                // With no location, the job status is not requested and the error callback fires.
                if (null != mJobLocation) {
                    // The same auth token from the config authorizes the job-status request.
                    GetJobStatus getJobStatus = new GetJobStatus(mediaSessionConfig.getAuthToken(), mJobLocation);
                    JobManagerService.getInstance(BaseContext.getBaseContext()).getJobStatus(getJobStatus, new Response.Listener<GetJobDetail>() {

                        @Override
                        public void onResponse(GetJobDetail response) {

                            // Handle getJobStatus callback
                            if (null != sessionCallback) {
                                // Success is reported with the job detail, not the create-session
                                // response.
                                sessionCallback.onRTMPSessionSuccess(response);
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (null != sessionCallback) {
                                sessionCallback.onErrorResponse(error);
                            }

                        }
                    });

                } else if (null != sessionCallback) {
                    sessionCallback.onErrorResponse(new VolleyError("No job location in create session response"));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Handle createSession callback
                if (null != sessionCallback) {
                    sessionCallback.onErrorResponse(error);
                }

            }
        });

    }

    /**
     * Each path through createRTMPSession calls at most one of these methods. Create failure,
     * missing location and job-status failure go to onErrorResponse, and only a job-status
     * response goes to onRTMPSessionSuccess.
     */
    public interface RTMPSessionCallback {
        void onRTMPSessionSuccess(GetJobDetail response);

        void onErrorResponse(VolleyError error);
    }
}
