/*
 * Singleton that checks a job-status request and hands it, with its listeners, to JobManager bound
 * to the context stored at first creation.
 */
package com.jalbebex.framework.service.job;

import android.content.Context;

import com.android.volley.Response;
import com.jalbebex.framework.networkinterface.job.JobManager;
import com.jalbebex.framework.service.cloudclient.job.pojo.request.GetJobStatus;
import com.jalbebex.framework.service.cloudclient.job.pojo.response.GetJobDetail;

public class JobManagerService {
    private Context mContext;
    private static JobManagerService mInstance;

    private JobManagerService(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so concurrent first calls build one instance; the context passed on later calls
     * is ignored.
     */
    public static synchronized JobManagerService getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new JobManagerService(context);
        }

        return mInstance;
    }

    /**
     * Only the request is checked; the listeners go to JobManager as given, null or not.
     */
    public void getJobStatus(GetJobStatus getJobStatus, Response.Listener<GetJobDetail> listener, Response.ErrorListener errorListener){
        if (null == getJobStatus) {
            throw new IllegalArgumentException("Invalid getJobStatus parameter");
        }

        JobManager.getInstance(mContext).getJobStatus(getJobStatus, listener, errorListener);
    }
}
