package com.jalbebex.framework.service.notification;

import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * A new push token is not yet known to the server: clears "sentTokenToServer" so that the next
 * registration sends it.
 */
public class HubbleFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(NotificationConstant.SENT_TOKEN_TO_SERVER, false).apply();
    }
}
