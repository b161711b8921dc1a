/*
 * Tests a single Device built by DeviceFactory from the cloud's answer, talking to a camera server
 * on port 80 and a cloud server shared by the class. setUp adds one user and one camera record
 * with a host SSID, then takes the first device the factory returns; tests read mCamera.state to
 * see what the camera actually received. Commands go over the LAN and, once local availability is
 * switched off, through the cloud. The other tests cover forced reachability checks, snapshot and
 * SD-card URLs fetched over HTTP, the Wi-Fi setup payload and joining the camera's access point,
 * and the command catalogue with firmware version ordering.
 */
package com.jalbebex.devcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Pair;

import base.hubble.TestCloud;
import base.hubble.database.DeviceProfile;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.SettableFuture;
import com.jalbebex.devcomm.models.ConnectToWifiRequest;
import com.jalbebex.devcomm.models.Constants;
import com.jalbebex.devcomm.models.FirmwareVersion;
import com.jalbebex.devcomm.models.WifiAccessPoint;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.camera.CameraServer;
import standin.camera.Cameras;
import standin.camera.DevcommCommands;
import standin.cloud.CloudServer;

/** One camera's commands, reachability, URLs and Wi-Fi setup against the camera and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private static final String KEY = "device-test-key";
    private static CloudServer sCloud;
    private CameraServer mCamera;
    private Device mDevice;

    @BeforeClass
    public static void startCloud() throws Exception {
        sCloud = TestCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        TestCloud.stop(sCloud);
    }

    @Before
    public void setUp() throws Exception {
        sCloud.devices.clear();
        mCamera = Cameras.start(80, "44:33:4C:11:22:33");
        DevcommCommands.register(mCamera);
        TestCloud.addUser(sCloud, KEY, 7);
        TestCloud.addCamera(sCloud, 7, "010066443344C112233ABCDEFGH", "01.19.96", mCamera)
                .addProperty("host_ssid", "Camera-1234");
        mDevice = devices().get(0);
    }

    @After
    public void tearDown() {
        mCamera.stop();
    }

    /** The app's own camera list, built from what the cloud answers. */
    private List<Device> devices() {
        // Called from setUp after the records are added, so the list reflects this test's cloud
        // state.
        return new DeviceFactory(KEY, RuntimeEnvironment.getApplication()).getDevices(false);
    }

    @Test
    public void commandsGoToTheCameraOverTheLanAndOverTheCloud() throws Exception {
        // A get command answers with a pair of command name and parsed value; brightness comes
        // back as the number 50, not text.
        assertEquals(Pair.create("get_brightness", (Object) 50), mDevice.sendCommandGetValue("get_brightness", null, null));
        assertTrue(mDevice.sendCommandGetSuccess("set_brightness", "70", null));
        // The camera server stores the value it was sent as text.
        assertEquals("70", mCamera.state.get("brightness"));
        // sendCommandGetStatus gives the reply's status code, 200 here, instead of the value.
        assertEquals(Integer.valueOf(200), mDevice.sendCommandGetStatus("get_brightness", null, null));
        // An instruction whose wire form carries its own value.
        assertTrue(mDevice.sendCommandGetSuccess("move_center", null, null));
        // Not in the catalogue: nothing is sent.
        assertNull(mDevice.sendCommandGetValue("no_such_command", null, null));

        final SettableFuture<Object> callback = SettableFuture.create();
        // The async result arrives through the callback, which is bridged to a SettableFuture so
        // the test can wait with a timeout.
        mDevice.sendCommandAsync("get_udid", null, null, new FutureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.set(result);
            }

            @Override
            public void onFailure(Throwable t) {
                callback.setException(t);
            }
        });
        assertEquals(Pair.create("get_udid", (Object) "010066443344C112233ABCDEFGH"), callback.get(10, TimeUnit.SECONDS));

        // Not on the LAN: the cloud's send_command hands the command to the camera.
        mDevice.setIsAvailableLocally(false);
        assertTrue(mDevice.sendCommandGetSuccess("set_contrast", "33", null));
        assertEquals("33", mCamera.state.get("contrast"));
        assertEquals(Pair.create("get_contrast", (Object) 33), mDevice.sendCommandGetValue("get_contrast", null, null));
        assertEquals(Integer.valueOf(200), mDevice.sendCommandGetStatus("get_contrast", null, null));
        mCamera.state.remove("contrast");
        // With no contrast stored on the camera, the reply parses to the pair ("error", -1) rather
        // than null or an exception.
        assertEquals(Pair.create("error", (Object) (-1)), mDevice.sendCommandGetValue("get_contrast", null, null));
    }

    @Test
    public void reachabilityLocallyAndRemotely() throws Exception {
        assertTrue(mDevice.isAvailableLocally());
        assertTrue(mDevice.isAvailableRemotely());
        mCamera.stop();
        // The cached answers stand until a check is forced.
        assertTrue(mDevice.isAvailableLocally());
        // true forces a fresh check; without it the stale cached answer would stand, as the
        // assertion just above shows.
        mDevice.checkIfAvailableLocally(true);
        mDevice.checkIfAvailableRemotely(true);
        assertFalse(mDevice.isAvailableLocally());
        assertFalse(mDevice.isAvailableRemotely());
    }

    @Test
    public void snapshotAndSdCardUrlsAreServedByTheCamera() throws Exception {
        String snapshot = mDevice.getImageUrl();
        assertEquals("http://" + mCamera.host() + ":80/sdcard/snapshot.jpg", snapshot);
        assertTrue(read(snapshot).length > 0);

        mCamera.sdcard.put("clip1.flv", new byte[] {1, 2, 3});
        // SD-card files are served by a separate HTTP server on port 8080, stopped in finally so a
        // failed assertion does not leave the port bound.
        HttpServer sdcard = DevcommCommands.serveSdcard(mCamera, 8080);
        try {
            assertEquals(3, read(mDevice.getSDCardVideoFile("clip1.flv")).length);
            // getLocalFilePrefixURL is a format string with one slot for the file name.
            assertEquals(3, read(String.format(mDevice.getLocalFilePrefixURL(), "clip1.flv")).length);
        } finally {
            sdcard.stop(0);
        }
        // An empty file name gives an empty string rather than a URL.
        assertEquals("", mDevice.getSDCardVideoFile(""));
        // The status URL is a template built on the camera host with no port, taking the file name
        // as its value parameter.
        assertEquals("http://" + mCamera.host() + "/?action=command&command=sd_localfileplay&value=clip1.flv",
                String.format(mDevice.getSDCardVideoFileStatus(), "clip1.flv"));

        // With the camera gone the command fails, and there is no snapshot URL.
        mCamera.stop();
        assertNull(mDevice.getImageUrl());
    }

    @Test
    public void wifiSetupSendsTheMasterKeyAndJoiningTheCameraApStoresItsGateway() throws Exception {
        // The SSID has spaces and the key has punctuation; both appear unchanged in the expected
        // payload.
        WifiAccessPoint network = new WifiAccessPoint(2412, "Casa Verde 5G", Constants.AuthenticationMode.WPA2,
                "t0p-s3cret!", -40, "[WPA2-PSK]", "00:11:22:33:44:55");
        assertEquals(Pair.create("set_master_key", (Object) 0), mDevice.setup(network));
        // Mode 1, channel 00, WPA 2, key index 0, address mode 0, lengths 013 and 11, no static
        // IP, port 0, credential lengths 06 06, then the values.
        String payload = "1002000131100000000606Casa Verde 5Gt0p-s3cret!camera000000";
        // remove clears the stored key, so the check after the cloud path only passes if the key
        // is written again.
        assertEquals(payload, mCamera.state.remove("master_key"));
        // Over the cloud, the camera gets the same.
        mDevice.setIsAvailableLocally(false);
        mDevice.setup(network);
        assertEquals(payload, mCamera.state.get("master_key"));

        // The host (Robolectric's Wi-Fi) joins the added network and hands out its DHCP answer.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The request is sent through the device's communicator, and its future yields a
        // DeviceProfile whose local IP is the gateway from the host's DHCP answer.
        DeviceProfile profile = (DeviceProfile) mDevice.getCommunicator()
                .send(new ConnectToWifiRequest(RuntimeEnvironment.getApplication())).get(10, TimeUnit.SECONDS);
        // The configured SSID is wrapped in double quotes, the form WifiConfiguration uses for
        // text SSIDs.
        assertEquals("\"Camera-1234\"", wifi.getConfiguredNetworks().get(0).SSID);
        assertEquals(Formatter.formatIpAddress(wifi.getDhcpInfo().gateway), profile.getDeviceLocation().getLocalIp());
    }

    @Test
    public void commandCatalogueAndFirmwareCompare() {
        DeviceCommandFactory factory = new DeviceCommandFactory();
        // getCommand maps a catalogue name to the model's wire command: "get_center" becomes
        // "get_v_cruise" for this camera.
        assertEquals("get_v_cruise", factory.getCommand(mDevice.getProfile(), "get_center").command);
        // With a null profile move_center still resolves, so this instruction entry does not
        // depend on the model.
        assertEquals(Constants.CommandType.instruction, factory.getCommand(null, "move_center").commandType);
        assertNull(factory.getCommand(mDevice.getProfile(), "no_such_command"));

        // The zero version is only the object used to call fromString on.
        FirmwareVersion parser = new FirmwareVersion(0, 0, 0);
        // Parts compare as numbers: minor 10 beats minor 9, though "01.10.00" sorts before
        // "01.9.99" as text.
        assertTrue(parser.fromString("01.10.00").compareTo(parser.fromString("01.9.99")) > 0);
        // Leading zeros do not matter: "1.19.96" equals version 1, 19, 96.
        assertEquals(0, parser.fromString("1.19.96").compareTo(new FirmwareVersion(1, 19, 96)));
    }

    private static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // The whole body is read, and try-with-resources closes the stream even if reading
            // fails.
            return in.readAllBytes();
        }
    }
}
