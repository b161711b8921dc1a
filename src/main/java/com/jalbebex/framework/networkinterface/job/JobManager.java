/*
 * Fetches the status of one job from the API server with a single HeaderGsonRequest. One instance,
 * from getInstance, holds the configuration headers plus a JSON Content-Type and hands that map to
 * each request. Results arrive through the given listeners.
 */
package com.jalbebex.framework.networkinterface.job;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.jalbebex.framework.networkinterface.HttpHeader;
import com.jalbebex.framework.networkinterface.volley.HeaderGsonRequest;
import com.jalbebex.framework.networkinterface.volley.NetworkManager;
import com.jalbebex.framework.service.cloudclient.Config;
import com.jalbebex.framework.service.cloudclient.job.pojo.request.GetJobStatus;
import com.jalbebex.framework.service.cloudclient.job.pojo.response.GetJobDetail;
import com.jalbebex.framework.service.configuration.AppSDKConfiguration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JobManager {

    private final Gson mGSON = new Gson();
    private Context mContext = null;
    private static JobManager mInstance;
    private Map<String, String> mHeaders;
	private NetworkManager mNetworkManager;


    /**
     * Configured headers are copied before the JSON Content-Type is put, so the JSON value is the
     * one that stays.
     */
    private JobManager(Context context){
    	this.mContext = context; 
    	mNetworkManager = NetworkManager.getInstance(mContext);
    	mHeaders = new ConcurrentHashMap<>();
    	Map<String, String> headers = AppSDKConfiguration.getInstance(mContext).getAppHttpHeader();
        if(headers!=null){
            mHeaders.putAll(headers);
        }
    	 
        mHeaders.put(HttpHeader.CONTENT_TYPE, HttpHeader.APPLICATION_TYPE_JSON);
    }

	/**
	 * Synchronized lazy creation keeps a single instance; contexts passed on later calls are
	 * ignored.
	 */
	public static synchronized JobManager getInstance(final Context context) {
		if(mInstance == null){
			mInstance = new JobManager(context);
		}
		return mInstance;
	}
    /**
     * Clears the static instance so the next getInstance builds a new one.
     */
    public void resetInstance() {
        mInstance=null;
    }

    /**
     * This is used to get the status of particular job
     * @param getJobStatus
     * @param listener
     * @param errorListener
     */
    public void getJobStatus(final GetJobStatus getJobStatus, final Response.Listener<GetJobDetail> listener, final Response.ErrorListener errorListener){
        // When getJobStatus is null, this template is requested with its %s still unfilled.
        String urlPath = Config.getApiServerUrl()+"/v1/jobs/%s";

        if(null != getJobStatus) {
            // The URL is rebuilt as the server URL followed directly by the job ID, then the key
            // is added as the first query parameter; e.g. server S, ID X and token T give
            // SX?api_key=T.
            urlPath = Config.getApiServerUrl()+getJobStatus.getJobID();
            urlPath += String.format("?api_key=%s",getJobStatus.getAuthToken());
        }

        // No body is sent, so only a Content-Length left over from an earlier request is removed.
        mHeaders.remove(HttpHeader.CONTENT_LENGTH);

        // Create a new Gson request
        HeaderGsonRequest<GetJobDetail> request = new HeaderGsonRequest<GetJobDetail>(
                urlPath,GetJobDetail.class,mHeaders,listener,errorListener
        );
        mNetworkManager.getRequestQueue().add(request);
    }
}
