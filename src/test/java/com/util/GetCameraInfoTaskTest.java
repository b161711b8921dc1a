/*
 * Runs GetCameraInfoTask against a local cloud server and a camera server on port 80 at its own
 * loopback address, and checks what the task stores in the "app_config" preferences. Each test
 * lists one camera on the cloud for user 8 and builds the app's Device from that list through
 * DeviceFactory. It then starts the task and runs the main looper until the handler has counted
 * the expected number of messages with what 4. The last test runs the task a second time with
 * changed settings and waits for the stored temperature text to show another unit.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import base.hubble.TestCloud;

import com.jalbebex.HubbleApplication;
import com.jalbebex.devcomm.Device;
import com.jalbebex.devcomm.DeviceFactory;
import com.jalbebex.registration.PublicDefine;
import com.securepreferences.SecureStorage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.camera.CameraServer;
import standin.camera.Cameras;
import standin.camera.SetupCommands;
import standin.cloud.CloudServer;

/** Dashboard readings of one camera, asked through the cloud stand-in, which asks the camera. */
@RunWith(RobolectricTestRunner.class)
public class GetCameraInfoTaskTest {

    /**
     * The same key is added on the cloud for user 8 and stored as the app's portal token, so the
     * app's requests carry a key the cloud knows.
     */
    private static final String KEY = "dashboard-key";
    private static CloudServer sCloud;
    private CameraServer mCamera;
    private Activity mActivity;
    private SharedPreferences mPrefs;
    private int mRefreshes;
    /**
     * Only messages with what 4 are counted; refresh waits on this count. JUnit creates a new
     * instance for each test, so the count starts at 0 in each.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4) {
                mRefreshes++;
            }
        }
    };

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
        // The cloud server is shared by all tests, so its camera list is emptied; this lets
        // camera() take the first device as the one just added.
        sCloud.devices.clear();
        // The port is fixed at 80, so Cameras picks a random 127.0.0.N for each camera instead.
        mCamera = Cameras.start(80, "44:33:4C:11:22:33");
        SetupCommands.register(mCamera);
        TestCloud.addUser(sCloud, KEY, 8);
        HubbleApplication.AppConfig.putString("string_PortalToken", KEY);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mPrefs = mActivity.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        mCamera.stop();
    }

    /** The app's camera as it builds it from the cloud's camera list. */
    private Device camera(String regId, String firmware) {
        TestCloud.addCamera(sCloud, 8, regId, firmware, mCamera);
        // After the clear, the first device the factory builds is the camera just added.
        return new DeviceFactory(KEY, mActivity).getDevices(false).get(0);
    }

    /** Runs one refresh and the main looper until the view was told to redraw that often. */
    private void refresh(Device device, int refreshes) throws InterruptedException {
        new GetCameraInfoTask(device, mActivity, mHandler).execute();
        long deadline = System.currentTimeMillis() + 15000;
        // The loop ends at the count or after 15 s, and the assert then fails if fewer messages
        // came, or more came before the check.
        while (mRefreshes < refreshes && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(refreshes, mRefreshes);
    }

    private String timestamped(String regId, String name) {
        // PublicDefine splits the stored string into a pair, and only its second part is compared.
        return PublicDefine.getSharedPrefValue(mPrefs.getString(PublicDefine.getSharedPrefKey(regId, name), null)).second;
    }

    @Test
    public void readingsAreCachedAndTheViewRefreshed() throws Exception {
        String regId = "010877443344C112233ABCDEFGH";
        refresh(camera(regId, "01.19.96"), 5);

        // The temperature is stored both as text with the Celsius sign and as a plain int.
        assertEquals("22\u2103", mPrefs.getString(regId + "temp", null));
        assertEquals(22, mPrefs.getInt(regId + "camera_temperature", 0));
        assertEquals("45", mPrefs.getString(regId + "humidity", null));
        assertEquals("1024", timestamped(regId, "sd_card_free"));
        assertEquals("0", timestamped(regId, "get_device_mode"));
        assertEquals("80", timestamped(regId, "get_battery_value"));
    }

    @Test
    public void orbitCameraIsAskedItsModeBatteryAndStorage() throws Exception {
        String regId = "010080443344C112233ABCDEFGH";
        mCamera.state.put("battery_value", "64");
        refresh(camera(regId, "01.19.90"), 3);

        assertEquals("1", timestamped(regId, "get_device_mode"));
        assertEquals("64", timestamped(regId, "get_battery_value"));
        // older firmware is asked free_storage_space instead of sd_card_free
        assertEquals("2048", timestamped(regId, "sd_card_free"));
    }

    @Test
    public void unansweredTemperatureShowsTheLastReadingInTheUnitSet() throws Exception {
        String regId = "010877443344C112233ABCDEFGH";
        Device device = camera(regId, "01.19.96");
        refresh(device, 5);
        sCloud.devices.get(regId).getAsJsonObject("device_location").addProperty("local_ip", "127.0.0.1");
        SecureStorage.getInstance(mActivity).edit().putInt("int_tempUnit", 0).apply();
        // This sets the stored fetch time for this camera's temperature to 0, the oldest possible
        // time.
        CommonUtil.setLongValue(mActivity, regId + "-" + SettingsPrefUtils.FETCH_CAMERA_TEMP_TIME, 0);

        new GetCameraInfoTask(device, mActivity, mHandler).execute();
        long deadline = System.currentTimeMillis() + 15000;
        // There is no message count to wait on here, so the loop polls the stored text; 22 ℃ × 9/5
        // + 32 = 71.6, which is expected as "72℉".
        while (!"72\u2109".equals(mPrefs.getString(regId + "temp", null)) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("72\u2109", mPrefs.getString(regId + "temp", null));
    }
}
