/*
 * Gets a GCM registration token for the project ID in the intent's AppInfo extra, then makes two
 * chained server calls through AppManager: register the app profile, then attach the token to the
 * app ID that call returns. The appInfo field is set in onHandleIntent and read by both helpers,
 * so neither helper may run before it. The outcome goes out as local broadcasts:
 * "registrationComplete" with the app ID when both calls succeed, or "registrationFailed" when the
 * token fetch throws or either call fails.
 */
package com.jalbebex.framework.service.notification;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.jalbebex.framework.networkinterface.app.AppManager;
import com.jalbebex.framework.service.cloudclient.app.pojo.request.RegNotification;
import com.jalbebex.framework.service.cloudclient.app.pojo.request.Register;
import com.jalbebex.framework.service.cloudclient.app.pojo.response.AppDetails;
import com.jalbebex.framework.service.configuration.AppSDKConfiguration;

public class RegistrationIntentService extends IntentService {
    /**
     * Turns on the extra info and debug logs in the two helper methods.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = "gcm";
    private static final String[] TOPICS = {"global"};
    /**
     * Set from the intent on each onHandleIntent call and read later by the response listeners,
     * which build their requests from its access token and IDs.
     */
    private AppInfo appInfo;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // When the extra is missing this is null, and the getProjectID call below throws; the
            // catch block then reports a failure.
            appInfo = intent.getParcelableExtra("gcm_mananger_app_info");
            InstanceID instanceID = InstanceID.getInstance(this);
            // The project ID is the sender that the token is issued for. The call can block on the
            // network, which is acceptable because IntentService runs this method on a worker
            // thread.
            final String token = instanceID.getToken(appInfo.getProjectID(),
                    "GCM", null);
            Log.d(TAG, "GCM Registration Token received");

            // Starts the register-then-attach chain; the final result arrives through broadcasts
            // from the listeners, not as a return value.
            sendRegistrationToServer(token);

            // Remember whether the token has been handed to the server.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            // Any exception, including a null appInfo, clears the stored flag and tells local
            // listeners that registration failed.
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
            Intent registrationFailed = new Intent("registrationFailed");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(registrationFailed);
        }
    }

    /**
     * Registers the app profile on the server, then attaches the GCM token to it.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(final String token) {
        if (DEBUG) Log.i(TAG, "Send register app profile to server");
        // The profile request carries the access token, app name, device unique ID and app version
        // from appInfo.
        Register register = new Register(
                appInfo.getAccessToken(),
                appInfo.getAppName(),
                appInfo.getDeviceUniqueId(),
                appInfo.getAppVersion());

        AppManager.getInstance(this).registerRequest(
                register,
                new Response.Listener<AppDetails>() {
                    @Override
                    public void onResponse(AppDetails appDetails) {
                        // The second call needs the app ID returned by a successful register. A
                        // failed register is logged and broadcasts "registrationFailed".
                        if (appDetails.isSucceed()) {
                            // The server-assigned app ID is handed on with the token so the second
                            // request can target this profile.
                            int appId = appDetails.getAppResponse().getID();
                            addGCMTokenToApp(appId, token);
                        } else {
                            Log.e(TAG, "Register app profile on server failed: " + appDetails.getMessage());
                            // Serializes the response payload to JSON so the whole server reply
                            // shows up in the error log.
                            Gson gson = new Gson();
                            Log.e(TAG, gson.toJson(appDetails.getAppResponse()));
                            Intent registrationFailed = new Intent("registrationFailed");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(registrationFailed);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A transport or HTTP error from Volley gets the same failure broadcast,
                        // without a log entry.
                        Intent registrationFailed = new Intent("registrationFailed");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(registrationFailed);
                    }
                });
    }

    /**
     * Second step of the chain: sends a RegNotification that ties the "gcm" token and the app
     * unique ID to the given app ID.
     */
    private void addGCMTokenToApp(final int appId, final String token) {
        if (DEBUG) Log.d(TAG, "Add gcm registration id to app profile one server");
        RegNotification regNotification = new RegNotification(
                appInfo.getAccessToken(),
                appId,
                "gcm",
                token,
                appInfo.getAppUniqueId());
        // The cert type follows the configured server: "0" for production, "1" for any other
        // server.
        if (AppSDKConfiguration.getInstance(this).isProductionServer()) {
            regNotification.setCertType("0");
        } else {
            regNotification.setCertType("1");
        }
        AppManager.getInstance(getApplicationContext()).registerNotificationRequest(
                regNotification,
                new Response.Listener<AppDetails>() {
                    @Override
                    public void onResponse(AppDetails appDetails) {
                        if (DEBUG) Log.d(TAG, "Add gcm registration id to app profile http code: " + appDetails.getCode());
                        if (appDetails.isSucceed()) {
                            Intent registrationComplete = new Intent("registrationComplete");
                            // The app ID goes out under "gcm_mananger_app_id", the same key
                            // UnregistrationIntentService reads when it deletes the profile.
                            registrationComplete.putExtra("gcm_mananger_app_id", appId);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(registrationComplete);
                        } else {
                            if (DEBUG) Log.e(TAG, "Add gcm registration id to app profile failed");
                            Intent registrationFailed = new Intent("registrationFailed");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(registrationFailed);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network error on the second call also ends in "registrationFailed", so
                        // listeners get one result broadcast per run.
                        Intent registrationFailed = new Intent("registrationFailed");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(registrationFailed);
                    }
                });
    }
}
