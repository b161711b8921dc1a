/*
 * Checks the notification entry points. FirebaseManager must start and stop its two services, and
 * the GCM and Firebase message handlers must turn an incoming push into a NOTIFICATION_RECEIVED
 * local broadcast carrying a HubbleNotification. The handlers are called directly on services
 * built by Robolectric. The main looper is then idled so the broadcast reaches the receiver set up
 * by receivedNotifications.
 */
package com.jalbebex.framework.service.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void firebaseManagerStartsAndStopsBothServices() {
        FirebaseManager manager = FirebaseManager.getInstance(mApp);
        manager.startNotificationService();
        // The shadow keeps started services in a queue, so this order pins the messaging service
        // first and the instance id service second. Stopping is checked in the same order.
        assertEquals(HubbleFirebaseMessagingService.class.getName(),
                shadowOf(mApp).getNextStartedService().getComponent().getClassName());
        assertEquals(HubbleFirebaseInstanceIdService.class.getName(),
                shadowOf(mApp).getNextStartedService().getComponent().getClassName());
        manager.stopNotificationService();
        assertEquals(HubbleFirebaseMessagingService.class.getName(),
                shadowOf(mApp).getNextStoppedService().getComponent().getClassName());
        assertEquals(HubbleFirebaseInstanceIdService.class.getName(),
                shadowOf(mApp).getNextStoppedService().getComponent().getClassName());
    }

    /** The notification_received broadcasts from now on. */
    private List<Intent> receivedNotifications() {
        final List<Intent> received = new ArrayList<>();
        // The receiver stays registered for the rest of the test and appends to the returned list,
        // so the list must be fetched before the push is handled.
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(NotificationConstant.NOTIFICATION_RECEIVED));
        return received;
    }

    @Test
    public void gcmPushIsBroadcastAsANotification() {
        List<Intent> received = receivedNotifications();
        Bundle data = new Bundle();
        data.putString("cameraname", "Porch");
        data.putString("alert", "Motion detected");
        Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived("sender-1", data);
        // Local broadcasts are delivered from the main looper. Without this idle the list stays
        // empty and get(0) throws.
        shadowOf(Looper.getMainLooper()).idle();

        HubbleNotification notification = received.get(0).getParcelableExtra(NotificationConstant.EXTRA_DATA_NOTIFICATION);
        // The push's "cameraname" field becomes the device name.
        assertEquals("Porch", notification.getDeviceName());
    }

    @Test
    public void pushPayloadIsParsedAndSurvivesAnIntentHop() {
        List<Intent> received = receivedNotifications();

        // This code appears in the payload only as the file name in ftp_url, so the event-code
        // assertion below shows the code is read from there.
        String code = "010080AABBCCDDEE00112233445566778";
        Robolectric.buildService(HubbleFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Map.of(
                        "mac", "AABBCCDDEEFF", "cameraname", "Nursery",
                        "alert", "Daily summary available", "offerType", "VIDEO_ANALYTICS",
                        "ftp_url", "https://events.example/clips/" + code + ".jpg",
                        "time", "2024-03-01T10:15:30+0000")));
        shadowOf(Looper.getMainLooper()).idle();

        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel and reading it back, as happens when it crosses a
        // process, checks that HubbleNotification's parcel form keeps every field asserted below.
        received.get(0).writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first byte written.
        parcel.setDataPosition(0);
        Intent hopped = Intent.CREATOR.createFromParcel(parcel);
        // Without this class loader the extras cannot rebuild HubbleNotification after the round
        // trip.
        hopped.setExtrasClassLoader(HubbleNotification.class.getClassLoader());
        HubbleNotification notification = hopped.getParcelableExtra(NotificationConstant.EXTRA_DATA_NOTIFICATION);

        assertTrue(notification.isValid());
        assertEquals("Nursery", notification.getDeviceName());
        assertEquals(code, notification.getEventCode());
        // The year comes from the "time" field, 2024-03-01T10:15:30+0000.
        assertEquals(2024, notification.getAlertTime().getYear());
        assertEquals(0, notification.getEventType());
        // For this payload, with offerType VIDEO_ANALYTICS and a daily-summary alert, the parsed
        // notification has event type 0 and counts as both a summary and an offer.
        assertTrue(notification.isSummaryNotification());
        assertTrue(notification.isOfferNotification());
    }
}
