package com.jalbebex.framework.service.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.jalbebex.framework.common.TransportMode;
import com.jalbebex.framework.device.Configuration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import standin.camera.CameraMdns;
import standin.camera.CameraServer;
import standin.camera.CameraTls;
import standin.camera.Cameras;
import standin.camera.SetupCommands;

@RunWith(RobolectricTestRunner.class)
public class LanOnboardingTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final P2PDiscovery mDiscovery = P2PDiscovery.getInstance();
    private final Events mEvents = new Events();
    private CameraServer mCamera;
    private CameraTls mTls;
    private CameraMdns mMdns;

    @Before
    public void setUp() throws Exception {
        Events.resetManagers();
        // the phone is on the LAN at 127.0.0.1
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        // The second argument is the MAC address the camera reports, and discovery must pass it on
        // as the device's MAC.
        mCamera = Cameras.start(80, "44334C5A0004");
        SetupCommands.register(mCamera);
        SetupCommands.seeNetwork(mCamera, "Home", "WPA2");
        // The TLS listener shares the camera's host and state but answers on its own port.
        mTls = new CameraTls(mCamera, mCamera.host(), 4433).start();
        mDiscovery.registerDiscoveryCallback(TransportMode.LAN, mEvents);
    }

    @After
    public void tearDown() {
        // Unregistering stops the singleton P2PDiscovery from reporting into this test's Events
        // later. mMdns is created by only one test, hence the null check.
        mDiscovery.unRegisterDiscoveryCallback(TransportMode.LAN);
        if (mMdns != null) {
            mMdns.stop();
        }
        mTls.stop();
        mCamera.stop();
    }

    /**
     * A camera configuration carrying only its address and the access token that tests expect to
     * see stored as server_auth.
     */
    private Configuration cameraAt(String ip) {
        Configuration camera = new Configuration();
        camera.ipAddress = ip;
        camera.accessToken = "token-2";
        return camera;
    }

    @Test
    public void cameraOnTheLanIsFoundOverBonjourAndOnboarded() throws Exception {
        mMdns = new CameraMdns(mCamera, "CameraHD-5A0004", "1");
        mDiscovery.findNearbyDevices(TransportMode.LAN, 0);
        mEvents.await("found");
        RemoteDevice found = null;
        // Other devices may answer the same query, so the camera is picked out by its announced
        // name.
        for (RemoteDevice device : mEvents.found.get(0)) {
            if ("CameraHD-5A0004".equals(device.getName())) {
                found = device;
            }
        }
        assertEquals(mCamera.host(), found.getAddress());
        assertEquals("44334C5A0004", found.getMacAddress());

        mDiscovery.configureDevice(TransportMode.LAN, cameraAt(found.getAddress()));
        mEvents.await("config SUCCESS");
        // The access token sent by configureDevice is what the camera keeps as server_auth.
        assertEquals("token-2", mCamera.state.get("server_auth"));

        // LAN_WIFI_ROUTER lists the networks the camera sees. They arrive as the second found
        // list, with each SSID in the address field.
        mDiscovery.findNearbyDevices(TransportMode.LAN_WIFI_ROUTER, 10000);
        mEvents.await("found");
        assertEquals("Home", mEvents.found.get(1).get(0).getAddress());
        assertEquals("WPA2", mEvents.found.get(1).get(0).getSecurityType());

        mDiscovery.authorizeDevice(TransportMode.LAN, Events.homeWifi());
        mEvents.await("registration");
        assertEquals("Home", mCamera.state.get("wifi_ssid"));
        // The camera records the WPA home Wi-Fi from Events.homeWifi as wireless_auth 2.
        assertEquals("2", mCamera.state.get("wireless_auth"));
    }

    @Test
    public void wifiListOfACameraThatDoesNotAnswerFails() throws Exception {
        mDiscovery.configureDevice(TransportMode.LAN, cameraAt(mCamera.host()));
        mEvents.await("config SUCCESS");
        // Configuration has already succeeded, so only the later network-list request meets the
        // stopped camera.
        mCamera.stop();

        mDiscovery.findNearbyDevices(TransportMode.LAN_WIFI_ROUTER, 1000);
        mEvents.await("LAN_CONNECT_FAILURE");
    }
}
