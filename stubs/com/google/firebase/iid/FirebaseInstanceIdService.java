/*
 * Stand-in for Firebase's FirebaseInstanceIdService: a Service whose subclasses hear of a new
 * token through onTokenRefresh. Nothing in the stand-in ever changes the token, so it is only
 * called when a subclass or the host calls it.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
