/*
 * Onboards a camera through its own Wi-Fi access point with P2PDiscovery. The access point is
 * found in the phone's scan results, and the phone joins it and hands the camera an access token.
 * The camera then lists the networks it sees and receives the home Wi-Fi credentials, while the
 * phone goes back to its home network. Robolectric shadows play the platform side: a fixed scan
 * list, plus a DHCP record and a network-state broadcast for joining the access point. Other tests
 * repeat configuration over TLS against a second camera, stop the camera to see the network list
 * fail, and run QueryDeviceWifiListTask on its own.
 */
package com.jalbebex.framework.service.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalbebex.framework.common.TransportMode;
import com.jalbebex.framework.core.connectivityManager.setup.DeviceWifiEntry;
import com.jalbebex.framework.core.connectivityManager.setup.QueryDeviceWifiListTask;
import com.jalbebex.framework.device.Configuration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import standin.camera.CameraServer;
import standin.camera.CameraTls;
import standin.camera.Cameras;
import standin.camera.SetupCommands;

@RunWith(RobolectricTestRunner.class)
public class WifiOnboardingTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final WifiManager mWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    private final P2PDiscovery mDiscovery = P2PDiscovery.getInstance();
    private final Events mEvents = new Events();
    private CameraServer mCamera;
    private int mHomeNetworkId;

    @Before
    public void setUp() throws Exception {
        Events.resetManagers();
        // The second argument is the MAC address the camera reports.
        mCamera = Cameras.start(80, "44334C5A0003");
        SetupCommands.register(mCamera);
        // The camera will list two networks, Home with WPA2 and an open one. The router listing
        // and the task test both count and check them.
        SetupCommands.seeNetwork(mCamera, "Home", "WPA2");
        SetupCommands.seeNetwork(mCamera, "Cafe & Co", "OPEN");

        // the phone is on its home Wi-Fi and sees the camera's access point
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        // Keeps the id the shadow hands out for the home network, so the last step can check that
        // the phone re-enabled it.
        mHomeNetworkId = mWifi.addNetwork(home);
        shadowOf(mWifi).setConnectionInfo(wifiInfo("Home"));
        List<ScanResult> results = new ArrayList<>();
        // Scan order sets list order, so the camera's access point becomes the second found
        // device.
        for (String ssid : new String[] {"Home", "CameraHD-5A0003"}) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            results.add(result);
        }
        shadowOf(mWifi).setScanResults(results);
        mDiscovery.registerDiscoveryCallback(TransportMode.WI_FI_HUBBLE, mEvents);
    }

    @After
    public void tearDown() {
        // Unregistering stops the singleton P2PDiscovery from reporting into this test's Events
        // after the test ends.
        mDiscovery.unRegisterDiscoveryCallback(TransportMode.WI_FI_HUBBLE);
        mCamera.stop();
    }

    private static WifiInfo wifiInfo(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        return info;
    }

    /** What the phone's Wi-Fi tells the app once it has joined the camera's access point. */
    private void joinCameraAccessPoint() throws Exception {
        byte[] ip = InetAddress.getByName(mCamera.host()).getAddress();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = (ip[3] & 0xff) << 24 | (ip[2] & 0xff) << 16 | (ip[1] & 0xff) << 8 | (ip[0] & 0xff);
        shadowOf(mWifi).setDhcpInfo(dhcp);
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // A connected Wi-Fi NetworkInfo together with the camera's SSID tells the app the phone
        // has joined that access point.
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        intent.putExtra(WifiManager.EXTRA_WIFI_INFO, wifiInfo("CameraHD-5A0003"));
        mContext.sendBroadcast(intent);
    }

    /** Joins the camera's access point and hands the camera the access token. */
    private void configureCamera(boolean tls) throws Exception {
        Configuration camera = new Configuration();
        // The SSID is quoted the way Android writes Wi-Fi configuration names.
        camera.ssid = "\"CameraHD-5A0003\"";
        camera.accessToken = "token-1";
        camera.isTLSSupport = tls;
        // The configure request goes out before the join broadcast is sent, and success is awaited
        // only after both.
        mDiscovery.configureDevice(TransportMode.WI_FI_HUBBLE, camera);
        joinCameraAccessPoint();
        mEvents.await("config SUCCESS");
    }

    @Test
    public void cameraAccessPointIsOnboardedOntoTheHomeWifi() throws Exception {
        mDiscovery.findNearbyDevices(TransportMode.WI_FI_HUBBLE, 300);
        mEvents.await("found");
        // The camera's access point is second because it follows Home in the scan results.
        assertEquals("CameraHD-5A0003", mEvents.found.get(0).get(1).getAddress());

        configureCamera(false);
        assertEquals("token-1", mCamera.state.get("server_auth"));

        mDiscovery.findNearbyDevices(TransportMode.WI_FI_ROUTER, 10000);
        mEvents.await("found");
        // The router listing arrives as the second found list and holds both networks the camera
        // was told to see.
        List<RemoteDevice> networks = mEvents.found.get(1);
        assertEquals(2, networks.size());

        mDiscovery.authorizeDevice(TransportMode.WI_FI_ROUTER, Events.homeWifi());
        mEvents.await("registration");
        assertEquals("Home", mCamera.state.get("wifi_ssid"));
        assertEquals("secret-key", mCamera.state.get("wireless_key"));
        // The phone must have re-enabled the home network it was on before joining the camera.
        assertEquals(mHomeNetworkId, (int) shadowOf(mWifi).getLastEnabledNetwork().first);
    }

    @Test
    public void secondCameraOverTlsGetsItsOwnToken() throws Exception {
        CameraServer first = mCamera;
        // Each camera gets a TLS listener on port 4433 of its own host, and the first camera is
        // configured before the second one starts.
        CameraTls firstTls = new CameraTls(first, first.host(), 4433).start();
        configureCamera(true);
        // mCamera now points at the second camera, so tearDown stops it; the first camera is
        // stopped by hand below.
        mCamera = Cameras.start(80, "44334C5A0005");
        CameraTls secondTls = new CameraTls(mCamera, mCamera.host(), 4433).start();
        configureCamera(true);
        firstTls.stop();
        secondTls.stop();
        first.stop();
        // The second camera, configured over TLS after the first, holds token-1 as its
        // server_auth.
        assertEquals("token-1", mCamera.state.get("server_auth"));
    }

    @Test
    public void wifiListOfACameraThatDoesNotAnswerFails() throws Exception {
        configureCamera(false);
        // The camera stops only after configuration has succeeded, so the failure comes from the
        // network-list request.
        mCamera.stop();

        mDiscovery.findNearbyDevices(TransportMode.WI_FI_ROUTER, 1000);
        mEvents.await("WIFI_CONNECT_FAILURE");
    }

    @Test
    public void wifiListTaskDeliversTheCameraNetworks() throws Exception {
        final List<Object> lists = new ArrayList<>();
        // Collects only WIFI_LIST_AVAILABLE messages. The handler runs on the main looper, so it
        // fires only when the polling loop idles that looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == QueryDeviceWifiListTask.WIFI_LIST_AVAILABLE) {
                    lists.add(msg.obj);
                }
            }
        };
        new QueryDeviceWifiListTask(mContext, handler).execute(mCamera.host());
        long deadline = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s, sleeping 20 ms and then idling the main looper so the task's
        // message gets handled. If nothing arrives, lists.get(0) fails the test.
        while (lists.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<?> networks = (List<?>) lists.get(0);
        assertEquals(2, networks.size());
        for (Object network : networks) {
            DeviceWifiEntry entry = (DeviceWifiEntry) network;
            // Home must be WPA2 and the other network, Cafe & Co, OPEN, matching what setUp told
            // the camera.
            assertEquals(entry.getSsid().equals("Home") ? "WPA2" : "OPEN", entry.getSecurity());
        }
    }
}
