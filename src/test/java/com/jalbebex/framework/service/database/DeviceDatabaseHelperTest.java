/*
 * Tests DeviceDatabaseHelper directly. A camera described by the camera_device.xml asset is stored
 * through DeviceManagerService, and device rows go through insert, update, query and delete.
 * Weight events are stored and read back as latest values, per profile, by date range, and as
 * daily, weekly and monthly averages. Each weight value is a profile id, a comma and the reading,
 * so "2,70" is profile 2 weighing 70. Timestamps are built from one fixed Wednesday, so the date
 * labels of the averages are known in advance.
 */
package com.jalbebex.framework.service.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalbebex.framework.common.BaseContext;
import com.jalbebex.framework.common.database.FrameworkDatabaseHelper;
import com.jalbebex.framework.service.device.DeviceManagerService;
import com.jalbebex.framework.service.device.model.Command;
import com.jalbebex.framework.service.device.model.Device;
import com.jalbebex.framework.service.device.model.Event;
import com.jalbebex.framework.service.device.model.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** The device database: the camera's description from the assets, rows, events and averages. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDatabaseHelperTest {

    /**
     * Milliseconds in a day, 86,400,000, computed in long arithmetic.
     */
    private static final long DAY = 24 * 3600000L;
    /** 2024-01-31 10:00 UTC, a Wednesday. */
    private static final long WEDNESDAY = 1706695200000L;

    private DeviceDatabaseHelper mHelper;

    @Before
    public void setUp() throws Exception {
        // The service keeps the helper of the first test's application; this test's app has its own.
        Field instance = DeviceManagerService.class.getDeclaredField("mDeviceManager");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance build a new service.
        instance.set(null, null);
        mHelper = new DeviceDatabaseHelper();
    }

    @Test
    public void configureDeviceStoresTheDescribedCamera() throws Exception {
        // Reads the camera description from the assets and stores device camera-0066 with its
        // connectivity type, three attributes and its commands. The second command is get_version
        // with value version.
        DeviceManagerService.getInstance(BaseContext.getBaseContext()).configureDevice("camera_device.xml");
        assertEquals("WI_FI_ROUTER", mHelper.getConnectivityType("camera-0066"));
        assertEquals(3, mHelper.getAttributes("camera-0066").size());
        Command command = mHelper.getCommands("camera-0066").get(1);
        assertEquals("get_version=version", command.getName() + "=" + command.getValue());
    }

    @Test
    public void deviceRowsAreInsertedUpdatedQueriedAndDeleted() {
        for (String id : new String[] {"cam-1", "cam-2"}) {
            Device device = new Device("LAN");
            device.setDeviceID(id);
            device.setName("Camera " + id);
            device.setUserApiKey("key");
            mHelper.insertDeviceValues(device);
        }
        // Only id and name are set here. The stored connectivity type still reads LAN afterwards,
        // so the update does not overwrite it with null.
        Device renamed = new Device(null);
        renamed.setDeviceID("cam-1");
        renamed.setName("Hall");
        assertEquals(1, mHelper.updateDeviceValues(renamed));
        // Each update reports one changed row, because only one device has that id.
        assertEquals(1, mHelper.updateDeviceRegistrationID("cam-1", "010066000000000000000000001"));

        Device stored = mHelper.getRegisteredDevice("cam-1", "key");
        assertEquals("Hall", stored.getName());
        assertEquals("LAN", stored.getConnectivityType());
        // No status was ever set, so the stored device reads as Offline.
        assertEquals("Offline", stored.getDeviceStatus());
        assertEquals(2, mHelper.getAllRegisteredDevices("key").size());
        assertEquals("key", mHelper.getAllRegisteredDevices("key").get(1).getUserApiKey());
        // Devices are kept per user API key, so another key sees none.
        assertEquals(0, mHelper.getAllRegisteredDeviceIDs("other").size());

        assertEquals(1, mHelper.deleteDeviceData("cam-1", "key"));
        assertNull(mHelper.getRegisteredDevice("cam-1", "key"));
        // With a null id the call still removes one row: cam-2, the only device left under key.
        assertEquals(1, mHelper.deleteDeviceData(null, "key"));
    }

    @Test
    public void eventsAndProfileReadings() {
        Device device = new Device("LAN");
        device.setDeviceID("scale");
        device.setUserApiKey("key");
        mHelper.insertDeviceValues(device);
        // Profile 1 gets readings 4 and 5, and profile 2 gets 70. The last write is one minute
        // after Wednesday, which makes it the latest.
        insertWeight("1,4", WEDNESDAY - DAY);
        insertWeight("2,70", WEDNESDAY);
        insertWeight("1,5", WEDNESDAY + 60000);

        assertEquals(3, mHelper.getEventData("scale", "key").size());
        // The latest weight for the device across all profiles is "1,5", written last.
        assertEquals("1,5", mHelper.getLatestEventsData("scale", "weight", "key").getValue());
        assertEquals("2,70", mHelper.getLatestProfileEventsData("scale", "weight", "2", "key").getValue());
        assertEquals(2, mHelper.getLatestProfileEventReadings("scale", "weight", "1", "key").size());
        assertEquals(3, mHelper.getAllDeviceAllEventsData("key").get(0).size());
        // The range from Wednesday to one day later holds the Wednesday reading and the one a
        // minute after it, but not the reading from the day before.
        assertEquals(2, mHelper.getEventDataWithDate("scale", String.valueOf(WEDNESDAY),
                String.valueOf(WEDNESDAY + DAY)).size());

        // Deleting profile 1 removes its two readings, which leaves only "2,70" for
        // deleteDeviceEvents.
        assertEquals(2, mHelper.deleteProfileEventsData("scale", "key", "1"));
        assertEquals(1, mHelper.deleteDeviceEvents("scale", "key"));

        mHelper.insertProfileData(new Profile("p1", "Ann", "Lee", "ann@example.com", "555", "2020-01-01",
                "Oslo", "NO", 1, "key"));
        // Reads profileTable straight through a new FrameworkDatabaseHelper to confirm the stored
        // first name and device count, giving "Ann 1".
        SQLiteDatabase db = new FrameworkDatabaseHelper(BaseContext.getBaseContext()).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("select first_name, device_count from profileTable where id = ?",
                new String[] {"p1"})) {
            cursor.moveToFirst();
            assertEquals("Ann 1", cursor.getString(0) + " " + cursor.getInt(1));
        }
    }

    @Test
    public void profileReadingsKeepToTheirProfile() {
        // No device row is inserted here; the events are stored on their own.
        insertWeight("1,4", WEDNESDAY);
        insertWeight("12,80", WEDNESDAY + 60000);

        // "12,80" belongs to profile 12, which must not count as profile 1, so only "1,4" is
        // found.
        assertEquals("1,4", mHelper.getLatestProfileEventsData("scale", "weight", "1", "key").getValue());
        assertEquals(1, mHelper.getLatestProfileEventReadings("scale", "weight", "1", "key").size());
        assertEquals("[31-01-2024 4.0]", text(mHelper.getEventsDailyAvg("scale", "weight", "1", "key")));
        assertEquals(1, mHelper.deleteProfileEventsData("scale", "key", "1"));
    }

    @Test
    public void dailyWeeklyAndMonthlyAverages() {
        // Profile 2 gets 60 and 70 on 31 January an hour apart, 80 on 1 February, and 90 thirty
        // days on, which is 1 March in leap-year 2024. The profile 1 reading must stay out of
        // every average.
        insertWeight("2,60", WEDNESDAY);
        insertWeight("2,70", WEDNESDAY + 3600000);
        insertWeight("2,80", WEDNESDAY + DAY);
        insertWeight("2,90", WEDNESDAY + 30 * DAY);
        insertWeight("1,4", WEDNESDAY);

        // On 31-01-2024 the daily average is (60 + 70) / 2 = 65. The labels come in text order, so
        // the 01-... labels sort before 31-01-2024.
        assertEquals("[01-02-2024 80.0, 01-03-2024 90.0, 31-01-2024 65.0]",
                text(mHelper.getEventsDailyAvg("scale", "weight", "2", "key")));
        // 31 January and 1 February share week 05, giving (60 + 70 + 80) / 3 = 70; 1 March falls
        // in week 09.
        assertEquals("[05-2024 70.0, 09-2024 90.0]", text(mHelper.getScaleEventsWeeklyAvg("scale", "weight", "2", "key")));
        // The monthly averages are January 65, February 80 and March 90.
        assertEquals("[01-2024 65.0, 02-2024 80.0, 03-2024 90.0]",
                text(mHelper.getScaleEventsMonthlyAvg("scale", "weight", "2", "key")));

        mHelper.generateRandomScaleData("demo");
        // The random data for device demo must add twenty events, counted over the widest possible
        // date range.
        assertEquals(20, mHelper.getEventDataWithDate("demo", "0", String.valueOf(Long.MAX_VALUE)).size());
    }

    private static String text(List<Event> averages) {
        StringBuilder text = new StringBuilder();
        for (Event average : averages) {
            // Parsing the value prints every average the same way, so "65" and "65.00" both become
            // 65.0.
            text.append(text.length() == 0 ? "" : ", ").append(average.getName()).append(' ').append(Double.parseDouble(average.getValue()));
        }
        return "[" + text + "]";
    }

    /**
     * Every reading goes to device scale, event weight, under API key key.
     */
    private void insertWeight(String value, long time) {
        Event event = new Event();
        event.setDeviceID("scale");
        event.setName("weight");
        event.setValue(value);
        event.setTimeStamp(time);
        event.setApiKey("key");
        mHelper.insertEventData(event);
    }
}
