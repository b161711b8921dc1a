/*
 * Runs Api.getInstance() under Robolectric against a CloudServer started once for the class. The
 * tests check that getDeviceProfiles fetches one user's cameras by API key and parses their JSON
 * fields, and that the cache read by getCacheDeviceProfiles returns them without live status. They
 * also check that an unknown key posts a sticky ServerEvent with code 401, and that notifications
 * are saved, listed and cleared. The CloudServer is shared by all tests, so each test uses its own
 * key and user id.
 */
package base.hubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import base.hubble.database.DeviceProfile;
import base.hubble.subscriptions.ServerEvent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.cloud.CloudServer;

/**
 * Api as the app starts it (HubbleApplication, pointed at the cloud stand-in by hubble.server.url):
 * the camera list in the ActiveAndroid cache, and the notification log.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private static CloudServer sCloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        sCloud = TestCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        TestCloud.stop(sCloud);
    }

    @Test
    public void cameraListIsFetchedIntoTheCacheAndReadBack() {
        TestCloud.addUser(sCloud, "key-list", 7);
        // The JSON merged into this record below is what the server then serves with the camera.
        JsonObject camera = TestCloud.addCamera(sCloud, 7, "010877443344C1", "01.20.00", null);
        JsonObject served = JsonParser.parseString("{\"device_location\":{\"local_ip\":\"127.0.0.9\"},"
                + "\"attributes\":{\"storage_mode\":\"1\",\"p2p_protocol\":\"1_2\"},"
                + "\"device_free_trial\":{\"status\":\"expire\",\"trial_period_days\":30},"
                + "\"device_status\":{\"device\":{\"status\":\"online\"},\"environment\":{\"temperature\":23.6}}}")
                .getAsJsonObject();
        // This works only because addCamera returns the same object it put into the server's
        // device map, so added fields show up in later replies.
        served.entrySet().forEach(e -> camera.add(e.getKey(), e.getValue()));
        // This camera belongs to user 8, so user 7's list must leave it out, hence the size of 1
        // below.
        TestCloud.addCamera(sCloud, 8, "010066443344C2", "01.19.96", null);
        Api api = Api.getInstance();
        // One entry is saved here, yet the log is expected to be empty after the fetch below.
        api.saveNotification("Motion", "Cam");

        List<DeviceProfile> fetched = api.getDeviceProfiles("key-list", false);
        assertEquals(1, fetched.size());
        DeviceProfile profile = fetched.get(0);
        // The name comes from addCamera: "Cam " plus characters 2 to 5 of the registration id, so
        // "010877443344C1" gives "Cam 0877".
        assertEquals("Cam 0877", profile.getName());
        assertEquals("127.0.0.9", profile.getDeviceLocation().getLocalIp());
        assertEquals("1", profile.getDeviceAttributes().getStorageMode());
        assertEquals("expire", profile.getDeviceFreeTrial().getStatus());
        // The served 23.6 is expected back as 23, so the fraction is dropped rather than rounded.
        assertEquals(23, profile.getDeviceEnvironment().getTemperature());
        assertEquals("online", profile.getDeviceStatusDetail().getDeviceStatus());
        assertTrue(profile.isLiveStatus());
        assertTrue(api.getAllNotifications().isEmpty());
        // what a 0877 at 01.20.00 can do
        assertTrue(profile.isSupportViewMode() && profile.doesHaveHumidity() && profile.isDeviceBatteryOperated()
                && profile.doesSupportSDCardAccess() && profile.doesHavePanTilt());
        assertFalse(profile.isDeviceSupportLocalTLSComm() || profile.canUseP2p() || profile.isStandBySupported());

        List<DeviceProfile> cached = api.getCacheDeviceProfiles();
        assertEquals(1, cached.size());
        assertEquals("010877443344C1", cached.get(0).getRegistrationId());
        assertEquals("127.0.0.9", cached.get(0).getDeviceLocation().getLocalIp());
        // The cached copy has live status false though the fetched one was online;
        // getDeviceProfiles(null, true) gives the same.
        assertFalse(cached.get(0).isLiveStatus());
        assertFalse(api.getDeviceProfiles(null, true).get(0).isLiveStatus());
    }

    @Test
    public void unknownKeyPostsAServerEventAndKeepsTheCache() {
        TestCloud.addUser(sCloud, "key-401", 9);
        TestCloud.addCamera(sCloud, 9, "010066443344C3", "01.19.96", null);
        Api api = Api.getInstance();
        api.getDeviceProfiles("key-401", false);

        // A 401 reply must not empty the cache: the one camera fetched for key-401 is still
        // returned.
        List<DeviceProfile> after = api.getDeviceProfiles("no-such-key", false);
        assertEquals(1, after.size());
        assertEquals(401, EventBus.getDefault().getStickyEvent(ServerEvent.class).getCode());
        // Sticky events stay in EventBus's default instance after the test, so they are removed
        // here to keep them out of other tests.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void notificationLogIsSavedListedAndDeleted() {
        Api api = Api.getInstance();
        api.saveNotification("Motion", "Cam1");
        api.saveNotification("Sound", "Cam2");
        // A null title is not logged, so only two entries come back, each as the bold title, a
        // dash and the camera name.
        api.saveNotification(null, "Cam3");

        assertEquals(Arrays.asList("<b>Motion</b> - Cam1", "<b>Sound</b> - Cam2"), api.getAllNotifications());
        api.deleteAllNotifications();
        assertTrue(api.getAllNotifications().isEmpty());
    }
}
