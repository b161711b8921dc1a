/*
 * Drives DeviceLocator against Robolectric's Wi-Fi and NSD shadows and reads what it publishes
 * through a subscribed actor that drops each message into a blocking queue. One test seeds three
 * scan results and expects only two SSIDs kept; the other waits for the locator to register an
 * mDNS discovery listener, then plays the platform's callbacks by hand, discovery started, service
 * found, service resolved, before stopping the locator and reading the finished scan. Because
 * delivery goes through the main looper, nextPublished idles that looper in a polling loop capped
 * at ten seconds.
 */
package com.jalbebex.devcomm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import base.hubble.devices.SerializableDeviceProfile;

import com.jalbebex.actors.Actor;
import com.jalbebex.devcomm.models.WifiScanCompleted;
import com.jalbebex.devcomm.models.mdns.messages.MdnsScanCompleted;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNsdManager;

/** Finding cameras: their access points in a Wi-Fi scan, and their mDNS service on the LAN. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLocatorTest {

    private final Context mApp = RuntimeEnvironment.getApplication();
    /**
     * A LinkedBlockingQueue because the subscriber actor adds from its own thread while the test
     * thread polls.
     */
    private final LinkedBlockingQueue<Object> mPublished = new LinkedBlockingQueue<>();

    private DeviceLocator subscribedLocator() {
        DeviceLocator locator = new DeviceLocator(mApp);
        locator.subscribe(new Actor() {
            @Override
            public Object receive(Object message) {
                mPublished.add(message);
                return null;
            }
        });
        return locator;
    }

    /** Runs the main looper (where the host delivers) until something is published. */
    private Object nextPublished() throws InterruptedException {
        // idle only runs tasks already posted, so the loop sleeps between rounds to let background
        // work post more; if nothing arrives in ten seconds poll returns null and the caller's
        // cast or assertion fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (mPublished.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return mPublished.poll();
    }

    private static ScanResult accessPoint(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // Every field but the SSID is the same in each entry, so which access points are kept can
        // only depend on the SSID.
        result.BSSID = "00:11:22:33:44:55";
        result.capabilities = "[ESS]";
        result.level = -50;
        result.frequency = 2412;
        return result;
    }

    @Test
    public void wifiScanPublishesTheCameraAccessPoints() throws Exception {
        WifiManager wifi = (WifiManager) mApp.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(accessPoint("Camera-1234"), accessPoint("HomeNet"),
                accessPoint("VC-88")));
        DeviceLocator locator = subscribedLocator();
        locator.scan();

        WifiScanCompleted completed = (WifiScanCompleted) nextPublished();
        // Of three access points two are published, in scan order, and "HomeNet" is left out.
        assertEquals(2, completed.devices.size());
        assertEquals("Camera-1234", completed.devices.get(0).ssid);
        assertEquals("VC-88", completed.devices.get(1).ssid);
        locator.stop();
    }

    @Test
    public void mdnsScanPublishesTheResolvedCameras() throws Exception {
        DeviceLocator locator = subscribedLocator();
        locator.scan();
        ShadowNsdManager nsd = shadowOf((NsdManager) mApp.getSystemService(Context.NSD_SERVICE));
        List<NsdManager.DiscoveryListener> listeners = nsd.getDiscoveryListeners("_camera._tcp");
        long deadline = System.currentTimeMillis() + 10000;
        // Discovery starts in the background after scan returns, so the test polls until a
        // listener for "_camera._tcp" is registered.
        while ((listeners == null || listeners.isEmpty()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
            listeners = nsd.getDiscoveryListeners("_camera._tcp");
        }

        // The host's part: discovery starts, a camera is found and resolved.
        NsdManager.DiscoveryListener listener = listeners.get(0);
        listener.onDiscoveryStarted("_camera._tcp");
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName("Camera-1234");
        found.setServiceType("_camera._tcp");
        listener.onServiceFound(found);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName("Camera-1234");
        resolved.setServiceType("_camera._tcp");
        resolved.setHost(InetAddress.getByName("127.0.0.5"));
        resolved.setPort(80);
        // The answer goes through the resolve listener the locator registered for the found
        // service, carrying a loopback host and port 80.
        nsd.getResolveListeners(found).get(0).onServiceResolved(resolved);

        // The locator is stopped before reading, and the first published message is expected to be
        // the MdnsScanCompleted rather than a Wi-Fi result.
        locator.stop();
        List<SerializableDeviceProfile> cameras = ((MdnsScanCompleted) nextPublished()).devices;
        assertEquals(1, cameras.size());
        assertEquals("Camera-1234", cameras.get(0).getName());
        assertEquals("127.0.0.5", cameras.get(0).getDeviceLocation().getLocalIp());
    }
}
