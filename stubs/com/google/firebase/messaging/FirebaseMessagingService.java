/*
 * Stand-in for Firebase's FirebaseMessagingService: a Service whose subclasses hear of each push
 * message through onMessageReceived. No FCM connection exists here, so it is called only when the
 * host hands a message in.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
