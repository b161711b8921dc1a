package com.jalbebex.framework.service.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Turns each push message into a HubbleNotification and broadcasts it locally as
 * "notification_received", the notification in "extra_data_notification".
 */
public class HubbleFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "HubbleFirebaseMessaging";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Bundle data = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }
        broadcast(getApplicationContext(), data);
    }

    /** Broadcasts a push's data (FCM's here, GCM's from MyGcmListenerService) as a HubbleNotification. */
    static void broadcast(Context context, Bundle data) {
        HubbleNotification notification = new HubbleNotification(data);
        Log.d(TAG, "Push received, alert " + notification.getEventType());

        Intent intent = new Intent(NotificationConstant.NOTIFICATION_RECEIVED);
        intent.putExtra(NotificationConstant.EXTRA_DATA_NOTIFICATION, notification);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
