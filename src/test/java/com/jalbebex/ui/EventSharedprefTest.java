/*
 * Checks that EventSharedpref caches one EventDetail per category in shared preferences and gives
 * back its page count, event total and parsed events, that a category never cached reads as null,
 * and that clearing removes the cached list.
 */
package com.jalbebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.EventResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EventSharedprefTest {

    @Test
    public void eventListIsCachedPerCategoryAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // One event, parsed with Gson from the cloud's JSON field names, with a single data entry
        // carrying the clip and image names.
        EventResponse[] events = new Gson().fromJson("[{\"id\":11,\"alert\":4,\"device_registration_id\":\"010080AA\","
                + "\"data\":[{\"file\":\"clip.flv\",\"image\":\"snap.jpg\"}]}]", EventResponse[].class);
        // 3 pages and 25 events in total although the list holds one event: the totals are stored
        // as given, not counted from the list.
        EventSharedpref.setEventToSharedPref(context, EventSharedpref.EVENT_ALL,
                new EventDetail(3, 25, new ArrayList<>(Arrays.asList(events))));

        EventDetail cached = EventSharedpref.getEventFromSharedPref(context, EventSharedpref.EVENT_ALL);
        assertEquals(3, cached.getTotalPages());
        assertEquals(25, cached.getTotalEvents());
        assertEquals(11, cached.getEvents().get(0).getID());
        assertEquals("snap.jpg", cached.getEvents().get(0).getEventDataList()[0].getImage());
        // Nothing was cached under motion, so the read is null.
        assertNull(EventSharedpref.getEventFromSharedPref(context, "motion"));

        EventSharedpref.clearEventSharedPref(context);
        assertNull(EventSharedpref.getEventFromSharedPref(context, EventSharedpref.EVENT_ALL));
    }
}
