/*
 * Looks up currency exchange details for an IP address and a plan ID with a single GET request.
 * One instance, created through getInstance, holds the SDK configuration headers plus a JSON
 * Content-Type and passes them with the request. The response comes back only through the listener
 * or error listener.
 */
package com.jalbebex.framework.networkinterface.currency;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.jalbebex.framework.networkinterface.HttpHeader;
import com.jalbebex.framework.networkinterface.volley.GsonRequest;
import com.jalbebex.framework.networkinterface.volley.NetworkManager;
import com.jalbebex.framework.service.cloudclient.Config;
import com.jalbebex.framework.service.cloudclient.currency.pojo.response.CurrencyExchangeDetails;
import com.jalbebex.framework.service.configuration.AppSDKConfiguration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CurrencyManager {


    private final Gson mGSON = new Gson();
    private Context mContext = null;
    
    private static CurrencyManager mCurrencyManagerInstance;
    private Map<String, String> mHeaders;
	private NetworkManager mNetworkManager;


    /**
     * Configuration headers are copied first, then the JSON Content-Type is put, so it replaces
     * any configured Content-Type.
     */
    private CurrencyManager(Context context){
    	this.mContext = context; 
    	mNetworkManager = NetworkManager.getInstance(mContext);
    	mHeaders = new ConcurrentHashMap<String, String>();
    	Map<String, String> headers = AppSDKConfiguration.getInstance(mContext).getAppHttpHeader();
        if(headers!=null){
            mHeaders.putAll(headers);
        }
    	 
        mHeaders.put(HttpHeader.CONTENT_TYPE, HttpHeader.APPLICATION_TYPE_JSON);
    }

	/**
	 * Synchronized lazy creation; the first caller's context is the one kept.
	 */
	public static synchronized CurrencyManager getInstance(Context context) {
		if(mCurrencyManagerInstance == null){
			mCurrencyManagerInstance = new CurrencyManager(context);
		}
		return mCurrencyManagerInstance;
	}
    /**
     * Drops the static instance so the next getInstance rebuilds it and rereads the configuration
     * headers.
     */
    public void resetInstance() {
        mCurrencyManagerInstance=null;
    }

    /**
     * Queues a currency exchange lookup for the given IP address and plan.
     * @param ipAddress
     * @param planID
     * @param listener
     * @param errorListener
     * @return boolean, always false
     */
    public boolean getExchangeCurrencyDetails(String ipAddress, String planID, Response.Listener<CurrencyExchangeDetails> listener, Response.ErrorListener errorListener){

    	// Both values are required; if either is null, nothing is queued and neither listener is
    	// ever called.
    	if(ipAddress!=null && planID!=null){

	        // The configured URL is used as a format string that receives the IP address first and
	        // the plan ID second.
	        String url = String.format(Config.getExchangeCurrencyServerUrl(), ipAddress,planID);

	        GsonRequest<CurrencyExchangeDetails> request = new GsonRequest<>(Request.Method.GET,
	                url, null, CurrencyExchangeDetails.class, mHeaders, listener, errorListener
	        );
	        mNetworkManager.getRequestQueue().add(request);
    	}
    	return false;
    }
}
