/*
 * Receives GCM messages and passes each message's data Bundle to
 * HubbleFirebaseMessagingService.broadcast with the application context; the sender argument is
 * not used.
 */
package com.jalbebex.framework.service.notification;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        HubbleFirebaseMessagingService.broadcast(getApplicationContext(), data);
    }
}
