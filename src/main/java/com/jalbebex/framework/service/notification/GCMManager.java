/*
 * Lazily created singleton that starts GCM registration and unregistration by handing parameters
 * to intent services. registerGCM packs its arguments into one AppInfo, placed on the intent under
 * APP_INFO for RegistrationIntentService. unregisterGCM puts the app id and access token under
 * APP_ID and ACCESS_TOKEN for UnregistrationIntentService. Both start their service on the context
 * kept from the first getInstance call.
 */
package com.jalbebex.framework.service.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GCMManager {
    private Context context;
    private static GCMManager gcmManager;
    /**
     * Extra keys for the intents built below; a receiving service must read with the same key.
     */
    public static final String APP_INFO = "gcm_mananger_app_info";
    public static final String APP_ID = "gcm_mananger_app_id";
    public static final String ACCESS_TOKEN = "gcm_mananger_access_token";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private boolean isReceiverRegistered = false;

    public static GCMManager getInstance(Context context) {
        if (gcmManager == null) {
            gcmManager = new GCMManager(context);
        }
        return gcmManager;
    }

    private GCMManager(Context context) {
        this.context = context;
    }

    public void registerGCM(String access_token, String app_name, String device_code, String version, String app_unique_id) {
        // Short form that passes an empty project ID.
        registerGCM(access_token, app_name, device_code, version, app_unique_id, "");
    }

    public void registerGCM(String access_token, String app_name, String device_code, String version, String app_unique_id, String projectID) {
        AppInfo appInfo = new AppInfo();
        appInfo.setAccessToken(access_token);
        appInfo.setAppName(app_name);
        appInfo.setDeviceUniqueId(device_code);
        appInfo.setAppVersion(version);
        appInfo.setAppUniqueId(app_unique_id);
        appInfo.setProjectID(projectID);

        Intent intent = new Intent(context, RegistrationIntentService.class);
        // AppInfo travels as one extra, so it has to be a type putExtra accepts, Parcelable or
        // Serializable.
        intent.putExtra(APP_INFO, appInfo);
        context.startService(intent);
    }

    public void unregisterGCM(String access_token, int app_id) {
        Log.i("debug", "un register gcm");
        Intent intent = new Intent(context, UnregistrationIntentService.class);
        // Put as an int, so the receiver has to read it with getIntExtra.
        intent.putExtra(APP_ID, app_id);
        intent.putExtra(ACCESS_TOKEN, access_token);
        context.startService(intent);
    }
}
