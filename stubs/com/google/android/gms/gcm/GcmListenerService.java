/*
 * Stand-in for GCM's GcmListenerService: a Service whose subclasses hear of each downstream
 * message through onMessageReceived. No GCM connection exists here, so it is called only when the
 * host hands a message in.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
