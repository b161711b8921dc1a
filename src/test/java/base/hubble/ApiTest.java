package base.hubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Test
    public void notificationLogIsSavedListedAndDeleted() {
        Api api = Api.getInstance();
        api.saveNotification("Motion", "Cam1");
        api.saveNotification("Sound", "Cam2");
        api.saveNotification(null, "Cam3");

        assertEquals(Arrays.asList("<b>Motion</b> - Cam1", "<b>Sound</b> - Cam2"), api.getAllNotifications());
        api.deleteAllNotifications();
        assertTrue(api.getAllNotifications().isEmpty());
    }
}
