/*
 * Tests DeviceSingleton, the process-wide camera list, against a cloud server started once per
 * class and a camera server started per test. setUp registers user 7 and two cameras that both
 * point at the same camera server, marking the second unavailable with its own MAC. It then clears
 * the singleton's list and calls init, so each test starts from an empty list. The update helper
 * waits up to 30 seconds on the future DeviceSingleton returns. The tests then check lookups, the
 * cache fallback and list edits, the per-camera TLS key, night-light probing, and how an
 * unreachable server is reported.
 */
package com.jalbebex.devcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.Pair;

import base.hubble.Api;

import base.hubble.TestCloud;

import com.google.gson.JsonObject;
import com.jalbebex.devcomm.impl.cvision.NightLightHelper;
import com.localytics.android.Localytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.RetrofitError;

import standin.camera.CameraServer;
import standin.camera.CameraTls;
import standin.camera.Cameras;
import standin.camera.DevcommCommands;
import standin.cloud.CloudServer;

/** The shared camera list: from the cloud and from the cache, lookups, edits, and what it starts per camera. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSingletonTest {

    private static final String KEY = "singleton-test-key";
    private static final String CAM = "010066443344C112233ABCDEFGH";
    private static final String NIGHT_LIGHT_CAM = "010068443344C445566ABCDEFGH";
    private static CloudServer sCloud;
    private CameraServer mCamera;
    private Application mApp;
    private DeviceSingleton mSingleton;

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
        mApp = RuntimeEnvironment.getApplication();
        sCloud.devices.clear();
        // This MAC is the one getDeviceByMAC must match for CAM later on.
        mCamera = Cameras.start(80, "44:33:4C:11:22:33");
        DevcommCommands.register(mCamera);
        TestCloud.addUser(sCloud, KEY, 7);
        TestCloud.addCamera(sCloud, 7, CAM, "01.19.96", mCamera);
        JsonObject offline = TestCloud.addCamera(sCloud, 7, NIGHT_LIGHT_CAM, "01.19.96", mCamera);
        // is_available false makes this camera the one left out of getOnlineDevices, and its own
        // MAC keeps the MAC lookup unambiguous.
        offline.addProperty("is_available", false);
        offline.addProperty("mac_address", "44:33:4C:44:55:66");
        mSingleton = DeviceSingleton.getInstance();
        // The singleton outlives each test, so its list is emptied before init; otherwise a
        // previous test's devices would carry over.
        mSingleton.mDevices = null;
        mSingleton.init(KEY, mApp);
    }

    @After
    public void tearDown() {
        mCamera.stop();
    }

    @SuppressWarnings("unchecked")
    private List<Device> update(boolean fromCache) throws Exception {
        // update's future is untyped, hence the unchecked cast to the device list.
        return (List<Device>) mSingleton.update(fromCache).get(30, TimeUnit.SECONDS);
    }

    private static List<String> names(List<Device> devices) {
        List<String> names = new ArrayList<>();
        for (Device device : devices) {
            names.add(device.getProfile().getName());
        }
        return names;
    }

    @Test
    public void cameraListFromTheCloudWithLookupsAndPerCameraSetUp() throws Exception {
        // A TLS listener on port 4433 answers for the camera until the block test below is done.
        CameraTls tls = new CameraTls(mCamera, mCamera.host(), 4433).start();
        List<Device> devices = update(false);
        assertEquals(2, devices.size());
        // The lookup by the lowercased id finds the camera registered in upper case, so matching
        // ignores case.
        Device cam = mSingleton.getDeviceByRegId(CAM.toLowerCase());
        assertEquals(CAM, cam.getProfile().getRegistrationId());
        assertSame(cam, mSingleton.getDeviceByMAC("44:33:4C:11:22:33"));
        assertEquals(NIGHT_LIGHT_CAM, mSingleton.getDeviceByName("Cam 0068").getProfile().getRegistrationId());
        // Only CAM counts as online, since the other record is marked unavailable.
        assertEquals(1, mSingleton.getOnlineDevices().size());
        assertSame(cam, mSingleton.getOnlineDevices().get(0));
        assertFalse(mSingleton.isF86inList());

        // A TLS-capable model gets its local channel with the key the cloud made for it, kept in
        // the app's settings, and the camera answers TLS with it.
        assertEquals(0, mSingleton.getLocalDeviceByRegId(NIGHT_LIGHT_CAM).performTestBlock().getCode());
        tls.stop();
        JsonObject record = sCloud.devices.get(NIGHT_LIGHT_CAM);
        assertEquals(record.get("p2p_key").getAsString(),
                ((ISettings) mApp).getCachedP2PIdentifier(NIGHT_LIGHT_CAM).getString("p2pKey"));

        // A later sync asks night-light models whether they have one, once, and keeps the answer.
        NightLightHelper nightLight = NightLightHelper.getInstance(mApp);
        assertTrue(nightLight.shouldCheckNightLightSupportOnDevice(NIGHT_LIGHT_CAM));
        // This second update starts the night-light check in the background, hence the polling
        // loop of up to 20 seconds on the helper's flag.
        update(false);
        long deadline = System.currentTimeMillis() + 20000;
        while (nightLight.shouldCheckNightLightSupportOnDevice(NIGHT_LIGHT_CAM) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(nightLight.isSupportNightLight(NIGHT_LIGHT_CAM));
        // Other models are never asked.
        assertTrue(nightLight.shouldCheckNightLightSupportOnDevice(CAM));
    }

    @Test
    public void cacheFirstThenServerAndListEdits() throws Exception {
        update(false);
        // The rename is made on the cloud only, so the cache read below still carries the old name
        // until the next update.
        sCloud.devices.get(CAM).addProperty("name", "Porch");

        // An empty list is filled from the cache, where every camera is not live.
        mSingleton.mDevices = null;
        List<Device> cached = mSingleton.getDevices();
        assertTrue(names(cached).contains("Cam 0066"));
        assertFalse(cached.get(0).getProfile().isLiveStatus());
        assertTrue(names(update(false)).contains("Porch"));

        // A second Device built from a cached profile and added directly makes the list three long
        // without any cloud call.
        Device temp = new DeviceFactory(KEY, mApp).build(cached.get(0).getProfile());
        mSingleton.addTempDevice(temp);
        assertEquals(3, mSingleton.getDevices().size());

        Device cam = mSingleton.getDeviceByRegId(CAM);
        cam.getProfile().deviceLocation.localIP = "127.0.0.1";
        mSingleton.setSelectedDevice(cam);
        // updateDevice puts a new Device with a new communicator in place, and the selected device
        // follows it, so a caller holding the old reference sees stale state.
        mSingleton.updateDevice(cam);
        assertNotSame(cam, mSingleton.getSelectedDevice());
        assertNotSame(cam.getCommunicator(), mSingleton.getSelectedDevice().getCommunicator());

        // After removing by registration id the list is down to one device, the CAM entry carrying
        // the local IP edited above.
        mSingleton.remove(NIGHT_LIGHT_CAM);
        assertEquals(1, mSingleton.getDevices().size());
        assertEquals("127.0.0.1", mSingleton.getDevices().get(0).getProfile().getDeviceLocation().getLocalIp());
    }

    @Test
    public void unreachableServerFailsTheUpdateAndIsReported() throws Exception {
        // Repointing the API client at loopback port 1 makes the next update fail to connect.
        Api.init(mApp, "http://127.0.0.1:1", "test");
        try {
            update(false);
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof RetrofitError);
        }
        // The failure is also tagged as an analytics event; only the latest tagged event is
        // checked, for its name and a Reason attribute.
        List<Pair<String, Map<String, String>>> events = Localytics.getTaggedEvents();
        assertEquals("Server Error", events.get(events.size() - 1).first);
        assertNotNull(events.get(events.size() - 1).second.get("Reason"));
    }
}
