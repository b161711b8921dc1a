/*
 * Records each discovery callback as a short string in one list, in arrival order, and keeps every
 * device list it receives. Tests can then wait for an event and inspect what came with it. add()
 * and await() share the object's monitor, because callbacks may arrive on other threads. add()
 * appends and wakes waiters, while await() waits and also runs the Robolectric main looper. The
 * static helpers build the home Wi-Fi used by the onboarding tests and reset the transport-manager
 * singletons between tests.
 */
package com.jalbebex.framework.service.connectivity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalbebex.framework.core.connectivityManager.BLETransportMgr;
import com.jalbebex.framework.core.connectivityManager.BTTransportMgr;
import com.jalbebex.framework.core.connectivityManager.LanTransportMgr;
import com.jalbebex.framework.core.connectivityManager.WiFITransportMgr;
import com.jalbebex.framework.device.Configuration;
import com.jalbebex.tls.LocalDevice;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A discovery callback that keeps what it was told, in order, as short strings. */
class Events implements NetworkStatusManager {

    /**
     * Guarded by this object's monitor; add() is its only writer.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Holds one entry per onDeviceFound call, so found.get(1) is the second list received.
     */
    final List<List<RemoteDevice>> found = new ArrayList<>();

    /** The phone's home Wi-Fi, to which a camera is to be moved. */
    static Configuration homeWifi() {
        Configuration home = new Configuration();
        home.ssid = "\"Home\"";
        home.passWord = "secret-key";
        home.securityType = Configuration.SecurityType.WPA;
        return home;
    }

    /** The transport managers are singletons over the Android services of the test that made them. */
    static void resetManagers() throws ReflectiveOperationException {
        // Sets to null each field of a manager class whose type is that class itself. Passing null
        // as the target reaches static fields, and clearing them makes the next lookup build a
        // fresh manager.
        for (Class<?> manager : new Class<?>[] {WiFITransportMgr.class, LanTransportMgr.class,
                BTTransportMgr.class, BLETransportMgr.class}) {
            for (Field field : manager.getDeclaredFields()) {
                if (field.getType() == manager) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * The index in events just past the last match of await(); events before it are never matched
     * again.
     */
    private int mAwaited;

    /**
     * Runs the main looper (and its clock) until the event comes after the one awaited last, for
     * up to 30 s.
     */
    synchronized void await(String event) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        // Searches only events recorded after the previous match, so awaiting "found" twice needs
        // two found events. Example: with events [found, BT_SCAN_FINISHED] and mAwaited 0,
        // await("found") leaves mAwaited at 1, and await("BT_SCAN_FINISHED") then leaves it at 2.
        while (events.subList(mAwaited, events.size()).indexOf(event) < 0) {
            if (System.currentTimeMillis() > deadline) {
                fail("no " + event + " in " + events);
            }
            // wait releases the monitor so add() on another thread can record and notify. idleFor
            // then runs main-looper tasks due within the next 100 ms of shadow time.
            wait(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Skips past the match and everything before it, including events nobody awaited.
        mAwaited += events.subList(mAwaited, events.size()).indexOf(event) + 1;
    }

    private synchronized void add(String event) {
        events.add(event);
        notifyAll();
    }

    @Override
    public void onDeviceFound(List<RemoteDevice> deviceList) {
        found.add(deviceList);
        add("found");
    }

    @Override
    public void onConfigStatus(ConfigurationEvent status) {
        // Both overloads record the same text, so tests cannot tell them apart.
        add("config " + status);
    }

    @Override
    public void onConfigStatus(ConfigurationEvent status, LocalDevice device) {
        add("config " + status);
    }

    @Override
    public void onConnectStatus(NetworkConnectEvent state, RemoteDevice remoteDevice) {
        // Tests await the state's string form, such as BT_CONNECT_SUCCESS.
        add(state.toString());
    }

    @Override
    public void onAuthorizationEvent(AuthorizationEvent success, Object object) {
        add("authorization " + success);
    }

    @Override
    public void onDataAvailable(String type, Object obj) {
        add("data " + type);
    }

    @Override
    public void onDeviceRegistrationOnServer() {
        add("registration");
    }
}
