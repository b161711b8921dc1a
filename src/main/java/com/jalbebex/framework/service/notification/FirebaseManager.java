/*
 * Lazily created singleton that starts and stops the two notification services,
 * HubbleFirebaseMessagingService and HubbleFirebaseInstanceIdService, as a pair.
 */
package com.jalbebex.framework.service.notification;

import android.content.Context;
import android.content.Intent;

import com.jalbebex.framework.common.BaseContext;

public class FirebaseManager {

    private Context context;
    private static FirebaseManager firebaseManager;

    /**
     * The first caller's context is kept; later arguments are ignored.
     */
    public static FirebaseManager getInstance(Context context) {
        if (firebaseManager == null) {
            firebaseManager = new FirebaseManager(context);
        }
        return firebaseManager;
    }

    private FirebaseManager(Context context) {
        this.context = context;
    }

    public void startNotificationService() {
        // Intents and the start call use BaseContext.getBaseContext(), not the context handed to
        // getInstance.
        Intent myFirebaseService = new Intent(BaseContext.getBaseContext(), HubbleFirebaseMessagingService.class);
        BaseContext.getBaseContext().startService(myFirebaseService);

        Intent myFirebaseServiceId = new Intent(BaseContext.getBaseContext(), HubbleFirebaseInstanceIdService.class);
        BaseContext.getBaseContext().startService(myFirebaseServiceId);
    }

    /**
     * Stops the same two service classes that startNotificationService starts, so the two stay in
     * step.
     */
    public void stopNotificationService() {
        Intent myFirebaseService = new Intent(BaseContext.getBaseContext(), HubbleFirebaseMessagingService.class);
        BaseContext.getBaseContext().stopService(myFirebaseService);

        Intent myFirebaseServiceId = new Intent(BaseContext.getBaseContext(), HubbleFirebaseInstanceIdService.class);
        BaseContext.getBaseContext().stopService(myFirebaseServiceId);
    }

}
