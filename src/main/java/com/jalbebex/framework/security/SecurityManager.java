/*
 * Builds Volley requests and queues them on the shared NetworkManager queue. One request fetches
 * certificate details as JSON, which is parsed into CertificateDetails; the other downloads raw
 * bytes. Neither method returns a result: each returns at once, and Volley reports to the given
 * listener or error listener.
 */
package com.jalbebex.framework.security;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.jalbebex.framework.networkinterface.volley.GsonRequest;
import com.jalbebex.framework.networkinterface.volley.InputStreamVolleyRequest;
import com.jalbebex.framework.networkinterface.volley.NetworkManager;
import com.jalbebex.framework.service.cloudclient.Config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles security related requests like retrieving CA Certs, Client Certs etc.,
 */
public class SecurityManager {

    private final Gson mGSON = new Gson();
    private Context mContext;
    private NetworkManager mNetworkManager;
    /**
     * Created once per instance and handed by reference to every certificate request, so any
     * change made to it reaches later requests as well.
     */
    private Map<String, String> mHeaders;

    public SecurityManager(Context context) {
        mContext = context;
        mNetworkManager = NetworkManager.getInstance(mContext);
        mHeaders = new ConcurrentHashMap<String, String>();
        mHeaders.put("Content-Type", "application/json");
    }

    /**
     * Retrieve CA, client key and client certificate
     */
    public void getUserCertificates(String userApiKey, Response.Listener<CertificateDetails> listener, Response.ErrorListener errorListener) {
        String url = Config.getApiServerUrl();
        // With key "abc" the URL becomes the configured server URL plus
        // "/v1/users/certificates.json?api_key=abc"; with a null key the bare server URL is
        // requested.
        if (userApiKey != null) {
            url += String.format("/v1/users/certificates.json?api_key=%s", userApiKey);
        }

        mHeaders.remove("Content-Length");

        GsonRequest getUserCertificatesRequest = new GsonRequest<CertificateDetails>(url, CertificateDetails.class, mHeaders, listener, errorListener);
        mNetworkManager.getRequestQueue().add(getUserCertificatesRequest);
    }

    /**
     * Downloads bytes stream data from given url
     *
     * @param url           - link to file
     */
    public void downloadByteStreamData(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        // A GET of the given URL whose body reaches the listener as a byte array; mHeaders is not
        // passed to this request.
        InputStreamVolleyRequest inputStreamVolleyRequest = new InputStreamVolleyRequest(Request.Method.GET, url, listener, errorListener, null);
        mNetworkManager.getRequestQueue().add(inputStreamVolleyRequest);
    }
}
