/*
 * Deletes an app profile on the server through AppManager, using the app ID and access token
 * passed as intent extras. Missing input makes it return without doing anything. The result is
 * only logged, and no broadcast is sent either way.
 */
package com.jalbebex.framework.service.notification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalbebex.framework.networkinterface.app.AppManager;
import com.jalbebex.framework.service.cloudclient.app.pojo.request.AppID;
import com.jalbebex.framework.service.cloudclient.app.pojo.response.AppReqStatusDetails;

public class UnregistrationIntentService extends IntentService {

    private static final String TAG = UnregistrationIntentService.class.getSimpleName();

    public UnregistrationIntentService() {
        super("UnregistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "Unregister called");
        if (intent == null) {
            return;
        }

        // -1 marks a missing extra; the key matches the app ID that RegistrationIntentService puts
        // in its completion broadcast.
        int appID = intent.getIntExtra("gcm_mananger_app_id", -1);
        String accessToken = intent.getStringExtra("gcm_mananger_access_token");
        // Both values are required to build the delete request, so a missing one ends the call
        // with no request and no log.
        if (appID == -1 || accessToken == null) {
            return;
        }

        AppID appIDRequest = new AppID(accessToken, appID);
        AppManager.getInstance(this).deleteAppRequest(appIDRequest,
                new Response.Listener<AppReqStatusDetails>() {
                    @Override
                    public void onResponse(AppReqStatusDetails appReqStatusDetails) {
                        // A reply that reports failure is ignored and not logged; only transport
                        // errors reach the error log below.
                        if (appReqStatusDetails.isSucceed()) {
                            Log.i(TAG, "Unregister gcm ok");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, "Unregister gcm error");
                        volleyError.printStackTrace();
                    }
                });
    }
}
