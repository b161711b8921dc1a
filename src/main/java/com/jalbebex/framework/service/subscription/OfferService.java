package com.jalbebex.framework.service.subscription;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.jalbebex.framework.common.util.HubbleLog;
import com.jalbebex.framework.networkinterface.volley.GsonRequest;
import com.jalbebex.framework.networkinterface.volley.NetworkManager;
import com.jalbebex.framework.service.cloudclient.Config;
import com.jalbebex.framework.service.cloudclient.offer.pojo.request.UserOffer;
import com.jalbebex.framework.service.cloudclient.offer.pojo.response.UserOfferDetail;
import com.jalbebex.framework.service.cloudclient.offer.pojo.response.UserOfferOptInDetail;
import com.jalbebex.framework.service.configuration.AppSDKConfiguration;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 *         This class will act as Facade to provide the offer related
 *         functionality.
 * 
 */
public class OfferService {

	/**
	 * Unique instance of offer service.
	 */
	private static OfferService mInstance;

	/**
	 * Application context instance.
	 */
	private Context mContext;

	/**
	 * Network manager to send request to server
	 */
	private NetworkManager mNetworkManager;

	/**
	 * This one map is used for every request this instance builds. Each method therefore clears
	 * Content-Length before queueing, so a POST's length never carries over to a GET.
	 */
	private Map<String, String> mHeaders;
	
	private final Gson mGSON = new Gson();

	/**
	 * Private constructor to access internally.
	 * 
	 * @param context
	 */
	private OfferService(Context context) {
		mContext = context;
		mNetworkManager = NetworkManager.getInstance(mContext);
		mHeaders = new HashMap<String, String>();
		Map<String, String> appHeader = AppSDKConfiguration.getInstance(mContext).getAppHttpHeader();
		if (appHeader != null) {
			mHeaders.putAll(appHeader);
		}
		// This is put after the app headers, so it replaces any Content-Type supplied there.
		mHeaders.put("Content-Type", "application/json");
	}

	/**
	 * Get the Unique instance for offer service.
	 * 
	 * @param context
	 * @return OfferService instance.
	 */
	public static synchronized OfferService getInstance(Context context) {
		// Only the context from the first call is kept, and later contexts are ignored.
		if (mInstance == null) {
			mInstance = new OfferService(context);
		}
		return mInstance;
	}
	
	/**
	 * This API will provide free Video Analytics subscription offer 
	 */
	public void consumeVideoAnalyticsUserOffer(UserOffer userOfferRequest, Response.Listener<UserOfferOptInDetail> success,
			Response.ErrorListener error) {
		String url = Config.getApiServerUrl() + "/v2/devices/offers/user/%s";
		if(userOfferRequest != null){
			// The offer type fills the path and the auth token goes in the query. For example,
			// type "x" and token "t" give ".../v2/devices/offers/user/x?api_key=t". With a null
			// request the "%s" stays in the URL and no api_key is added.
			url = String.format(url, userOfferRequest.getOfferType()) + String.format("?api_key=%s", userOfferRequest.getAuthToken());
		}
		String responseBody = null;
		try {
			// Gson turns a null request into the text "null", so this string holds the serialized
			// request body.
			responseBody = mGSON.toJson(userOfferRequest);
		} catch (Exception e) {
			HubbleLog.e(e.getMessage());
		}
		// The old value is cleared first so a stale length is never sent. It is set again only
		// when a body exists.
		mHeaders.remove("Content-Length");
		if(responseBody != null)
			mHeaders.put("Content-Length", "" + responseBody.getBytes(Charset.forName("UTF-8")).length);
		GsonRequest<UserOfferOptInDetail> getUserOfferOptInDetail = new GsonRequest<UserOfferOptInDetail>(Request.Method.POST,
				url, responseBody, UserOfferOptInDetail.class, mHeaders, success, error);
		mNetworkManager.getRequestQueue().add(getUserOfferOptInDetail);
	}
	
	/**
	 * This API will fetch provided offer from server
	 * @param userOfferRequest request instance
	 * @param success Success callback call
	 * @param error Error callback call
	 */
	public void getUserOffer(UserOffer userOfferRequest, Response.Listener<UserOfferDetail> success,
			Response.ErrorListener error) {

		String url = Config.getApiServerUrl()
				+ "/v2/devices/offers/user/%s";
		
		if(userOfferRequest != null){
			url = String.format(url, userOfferRequest.getOfferType()) + String.format("?api_key=%s", userOfferRequest.getAuthToken());
		}
		
		// A GET carries no body, so any Content-Length left by an earlier POST is dropped.
		mHeaders.remove("Content-Length");
		
		GsonRequest<UserOfferDetail> getUserOfferDetail = new GsonRequest<UserOfferDetail>(url,
				UserOfferDetail.class, mHeaders, success, error);

		mNetworkManager.getRequestQueue().add(getUserOfferDetail);

	}
	
	/**
	 * This API will fetch provided user opted offer/subscription from server
	 * @param userOfferRequest request instance
	 * @param success Success callback call
	 * @param error Error callback call
	 */
	public void getUserOfferOptInfo(UserOffer userOfferRequest, Response.Listener<UserOfferOptInDetail> success,
			Response.ErrorListener error) {

		String url = Config.getApiServerUrl()
				+ "/v2/devices/offers/user/%s/opt_info";
		
		if(userOfferRequest != null){
			url = String.format(url, userOfferRequest.getOfferType()) + String.format("?api_key=%s", userOfferRequest.getAuthToken());
		}
		
		mHeaders.remove("Content-Length");
		
		GsonRequest<UserOfferOptInDetail> getUserOfferOptInDetail = new GsonRequest<UserOfferOptInDetail>(url,
				UserOfferOptInDetail.class, mHeaders, success, error);

		mNetworkManager.getRequestQueue().add(getUserOfferOptInDetail);

	}

}
