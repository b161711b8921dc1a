/*
 * Fetches the list of subscription plans from the cloud API through the shared Volley queue. A
 * single instance keeps a header map built from the app's configured headers with a JSON
 * Content-Type, the same way as the profile manager. The reply is parsed into
 * SubscriptionPlanResponse and passed to the given listeners.
 */
package com.jalbebex.framework.networkinterface.subscription;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.jalbebex.framework.networkinterface.v1.EndPoint;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;
import com.jalbebex.framework.networkinterface.volley.GsonRequest;
import com.jalbebex.framework.networkinterface.volley.NetworkManager;
import com.jalbebex.framework.service.cloudclient.Config;
import com.jalbebex.framework.service.cloudclient.subscription.pojo.response.SubscriptionPlanResponse;
import com.jalbebex.framework.service.configuration.AppSDKConfiguration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SubscriptionManager {

	private Context mContext;
	private NetworkManager mNetworkManager;
	private static SubscriptionManager mInstance;
	private final Gson mGSON = new Gson();
	/**
	 * Copied once from the configuration at construction; Content-Length is removed before each
	 * request because this request has no body.
	 */
	private Map<String, String> mHeaders;

	private SubscriptionManager(Context context) {
		mContext = context;
		mNetworkManager = NetworkManager.getInstance(mContext);

		mHeaders = new ConcurrentHashMap<String, String>();
		Map<String, String> tempHeader = AppSDKConfiguration.getInstance(mContext).getAppHttpHeader();
		if (tempHeader != null) {
			mHeaders.putAll(tempHeader);
		}
		mHeaders.put("Content-Type", "application/json");
	}

	public static synchronized SubscriptionManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SubscriptionManager(context);
		}
		return mInstance;
	}

	public void resetInstance() {
		mInstance = null;
	}

	public void getSubscriptionPlanRequest(HubbleRequest hubbleRequest,
										   Response.Listener<SubscriptionPlanResponse> listener,
										   Response.ErrorListener errorListener){
		// For a request with token "abc" the URL ends "/v1/subscription_plans.json?api_key=abc";
		// with a null request no query string is added.
		String url = Config.getApiServerUrl() + EndPoint.Subscription.GET_SUBSCRIPTION_PLAN_URI;
		if(hubbleRequest != null){
			url = Config.getApiServerUrl() + EndPoint.Subscription.GET_SUBSCRIPTION_PLAN_URI
					+ String.format(EndPoint.GET_API_KEY, hubbleRequest.getAuthToken());
		}
		mHeaders.remove("Content-Length");
		GsonRequest<SubscriptionPlanResponse> getUserRequest = new GsonRequest<>(
				url, SubscriptionPlanResponse.class,
				mHeaders, listener, errorListener);
		mNetworkManager.getRequestQueue().add(getUserRequest);
	}
}
