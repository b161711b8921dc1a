/*
 * Sends app registration, notification registration and removal, update, delete and listing calls
 * to the API server as Volley GsonRequests. A single instance, created through getInstance, holds
 * one header map built from the SDK configuration headers plus a JSON Content-Type, and every
 * request method passes that same map. Each method builds its URL from Config.getApiServerUrl(),
 * serializes its request object with Gson when it sends a body, refreshes Content-Length in the
 * shared map and adds the request to the NetworkManager queue. Results arrive only through the
 * listener or error listener passed in.
 */
package com.jalbebex.framework.networkinterface.app;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.jalbebex.framework.common.util.HubbleLog;
import com.jalbebex.framework.networkinterface.HttpHeader;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;
import com.jalbebex.framework.networkinterface.volley.GsonRequest;
import com.jalbebex.framework.networkinterface.volley.NetworkManager;
import com.jalbebex.framework.service.cloudclient.Config;
import com.jalbebex.framework.service.cloudclient.app.pojo.request.AppID;
import com.jalbebex.framework.service.cloudclient.app.pojo.request.RegNotification;
import com.jalbebex.framework.service.cloudclient.app.pojo.request.Register;
import com.jalbebex.framework.service.cloudclient.app.pojo.request.UpdateApp;
import com.jalbebex.framework.service.cloudclient.app.pojo.response.AllAppDetails;
import com.jalbebex.framework.service.cloudclient.app.pojo.response.AppDetails;
import com.jalbebex.framework.service.cloudclient.app.pojo.response.AppReqStatusDetails;
import com.jalbebex.framework.service.configuration.AppSDKConfiguration;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppManager {
    private static AppManager mInstance;
    private final Gson mGSON = new Gson();
    /**
     * One map is handed to every request this instance builds, so each call rewrites it: methods
     * that send a body set Content-Length, and the others remove it.
     */
    private Map<String, String> mHeaders;
    private NetworkManager mNetworkManager = null;
    private Context mContext = null;

    /**
     * Configuration headers are copied first, so the JSON Content-Type put afterwards replaces any
     * Content-Type they contain.
     */
    private AppManager(Context context) {
        mContext = context;
        mNetworkManager = NetworkManager.getInstance(mContext);
        mHeaders = new ConcurrentHashMap<>();
        Map<String, String> headers = AppSDKConfiguration.getInstance(mContext).getAppHttpHeader();
        if(headers!=null){
            mHeaders.putAll(headers);
        }
        mHeaders.put(HttpHeader.CONTENT_TYPE, HttpHeader.APPLICATION_TYPE_JSON);

    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the context from the
     * first call is kept and later contexts are ignored.
     */
    public static synchronized AppManager getInstance(final Context context) {
        if (mInstance == null) {
            mInstance = new AppManager(context);
        }
        return mInstance;
    }
    /**
     * Clears the static instance so the next getInstance builds a new one and rereads the
     * configuration headers; the object this is called on keeps working.
     */
    public void resetInstance() {
        mInstance=null;
    }
    /**
     * Function to send register request
     * @param register
     * @param listener
     * @param errorListener
     */
    public void registerRequest(final Register register, final Response.Listener<AppDetails> listener, final Response.ErrorListener errorListener) {

        // The token is read into the query string before the next step clears it on the object, so
        // these two steps must stay in this order.
        final String URI_PATH = Config.getApiServerUrl()+"/v1/apps/register.json?api_key="+register.getAuthToken();
        String data = null;
        try {
            // This changes the caller's Register object itself, not a copy.
            register.setAuthToken(null); //the token is already in the URL query, so keep it out of the body
            data = mGSON.toJson(register);
        } catch (final Exception e) {
            // If serialization fails, data stays null and the request is still queued, with no
            // body and no Content-Length.
            HubbleLog.e(e.getMessage());
        }

        // The old length is removed first so that a value from an earlier call never goes out with
        // this body. The new length counts UTF-8 bytes, not characters, so a body containing one
        // "é" counts two bytes for it.
        mHeaders.remove(HttpHeader.CONTENT_LENGTH);
        if (data != null) {
            mHeaders.put(HttpHeader.CONTENT_LENGTH, "" + data.getBytes(Charset.forName("UTF-8")).length);
        }

        // Create a new Gson request
        GsonRequest<AppDetails> request = new GsonRequest<>(Request.Method.POST, URI_PATH, data, AppDetails.class, mHeaders, listener, errorListener);

        // Queuing is asynchronous, so this method returns before any response arrives.
        mNetworkManager.getRequestQueue().add(request);
    }

    /**
     * This is used to register notifications for the particulr app id.
     * @param regNotification
     * @param listener
     * @param errorListener
     */
    public void registerNotificationRequest(final RegNotification regNotification, final Response.Listener<AppDetails> listener, final Response.ErrorListener errorListener) {
        // The template keeps %d for the String.format call below, while the api_key is joined in
        // directly.
        String URI_PATH = Config.getApiServerUrl()+"/v1/apps/%d/register_notifications.json?api_key="+regNotification.getAuthToken();

        if (null != regNotification) {
            URI_PATH = String.format(Locale.US, URI_PATH , regNotification.getAppId());
            // Optional parameters are added only when they are set, each one prefixed with &,
            // because the query already starts with api_key; values are inserted exactly as given.
            if(regNotification.getNotificationType()!=null){
                URI_PATH+="&"+String.format(Locale.US, "notification_type=%s", regNotification.getNotificationType());
            }
            if(regNotification.getAppRegID()!=null){
                URI_PATH+="&"+String.format(Locale.US, "registration_id=%s", regNotification.getAppRegID());
            }
            if(regNotification.getAppUniqueID()!=null){
                URI_PATH+="&"+String.format(Locale.US, "app_unique_id=%s", regNotification.getAppUniqueID());
            }
            if(regNotification.getCertType()!=null){
                URI_PATH+="&"+String.format(Locale.US, "cert_type=%s", regNotification.getCertType());

            }else{
                // cert_type is always sent and defaults to 1; e.g. app 7 with only notification
                // type "gcm" gives
                // .../v1/apps/7/register_notifications.json?api_key=T&notification_type=gcm&cert_type=1.
                URI_PATH+="&"+String.format(Locale.US, "cert_type=%s","1" );
            }
        }

        // No body is sent, so only the leftover length is removed.
        mHeaders.remove(HttpHeader.CONTENT_LENGTH);

        // Create a new Gson request
        GsonRequest<AppDetails> request = new GsonRequest<>(Request.Method.POST, URI_PATH,null, AppDetails.class, mHeaders, listener, errorListener);

        mNetworkManager.getRequestQueue().add(request);
    }

    /**
     * This is uset to unregister notification for particular app id.
     * @param appID
     * @param listener
     * @param errorListener
     */
    public void unRegisterNotificationRequest(final AppID appID, final Response.Listener<AppDetails> listener, final Response.ErrorListener errorListener) {

        // No api_key goes in this URL; the whole AppID is serialized as the JSON body instead.
        String URI_PATH = Config.getApiServerUrl()+"/v1/apps/%d/unregister_notifications.json";
        // With a null AppID the %d stays unformatted, and Gson turns null into the four-character
        // body null.
        if (null != appID) {
            URI_PATH = String.format(Locale.US, URI_PATH, appID.getID());
        }

        String data = null;
        try {

            data = mGSON.toJson(appID);
        } catch (final Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove(HttpHeader.CONTENT_LENGTH);
        if (data != null) {
            mHeaders.put(HttpHeader.CONTENT_LENGTH, "" + data.getBytes(Charset.forName("UTF-8")).length);
        }

        // Create a new Gson request
        GsonRequest<AppDetails> request = new GsonRequest<>(Request.Method.POST, URI_PATH, data, AppDetails.class, mHeaders, listener, errorListener);

        mNetworkManager.getRequestQueue().add(request);
    }

    /**
     * This is used to Update the app details.
     * @param updateApp
     * @param listener
     * @param errorListener
     */
    public void updateAppRequest(final UpdateApp updateApp, final Response.Listener<AppDetails> listener, final Response.ErrorListener errorListener) {
        // Sent as a PUT to the app's own resource, with the whole UpdateApp as the JSON body and
        // no key in the URL.
        String URI_PATH = Config.getApiServerUrl()+"/v1/apps/%d.json";
        if (null != updateApp) {
            URI_PATH = String.format(Locale.US, URI_PATH, updateApp.getID());
        }

        String data = null;
        try {

            data = mGSON.toJson(updateApp);
        } catch (final Exception e) {
            HubbleLog.e(e.getMessage());
        }

        mHeaders.remove(HttpHeader.CONTENT_LENGTH);
        if (data != null) {
            mHeaders.put(HttpHeader.CONTENT_LENGTH, "" + data.getBytes(Charset.forName("UTF-8")).length);
        }

        // Create a new Gson request
        GsonRequest<AppDetails> request = new GsonRequest<>(Request.Method.PUT, URI_PATH, data, AppDetails.class, mHeaders, listener, errorListener);

        mNetworkManager.getRequestQueue().add(request);
    }

    /**
     * This is used to Delete the app id.
     * @param appID
     * @param listener
     * @param errorListener
     */
    public void deleteAppRequest(final AppID appID, final Response.Listener<AppReqStatusDetails> listener, final Response.ErrorListener errorListener) {


        // DELETE with no body; the key follows the formatted path as the only query parameter,
        // e.g. .../v1/apps/7/unregister.json?api_key=T.
        String URI_PATH = Config.getApiServerUrl()+"/v1/apps/%d/unregister.json";
        if (null != appID) {
            URI_PATH = String.format(Locale.US, URI_PATH, appID.getID());
            URI_PATH += String.format("?api_key=%s", appID.getAuthToken());
        }

        mHeaders.remove(HttpHeader.CONTENT_LENGTH);

        // Create a new Gson request
        GsonRequest<AppReqStatusDetails> request = new GsonRequest<>(Request.Method.DELETE, URI_PATH, null, AppReqStatusDetails.class, mHeaders, listener, errorListener);

        mNetworkManager.getRequestQueue().add(request);
    }

    /**
     * This is used for get application details for current user.
     * @param req
     * @param listener
     * @param errorListener
     */
    public void getAllApplication(HubbleRequest req, Response.Listener<AllAppDetails> listener, final Response.ErrorListener errorListener) {
        // The token is read from req directly, so req must not be null.
        String URI_PATH = Config.getApiServerUrl()+"/v1/apps.json?api_key="+req.getAuthToken();

        mHeaders.remove(HttpHeader.CONTENT_LENGTH);

        // This constructor takes no method or body argument; the user's key goes in the query.
        GsonRequest<AllAppDetails> request = new GsonRequest<>(URI_PATH, AllAppDetails.class, mHeaders, listener, errorListener);

        mNetworkManager.getRequestQueue().add(request);

    }
}
