package base.hubble.meapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import base.hubble.TestCloud;
import base.hubble.meapi.device.DeviceStatusResponse;
import base.hubble.meapi.device.SendCommandResponse;

import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.CameraServer;
import standin.camera.Cameras;
import standin.cloud.CloudServer;

/**
 * The blocking JSON API (JsonRequest, as HubbleApplication sets it up) against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private static CloudServer sCloud;
    private static CameraServer sCamera;

    @BeforeClass
    public static void startCloud() throws Exception {
        sCloud = TestCloud.start();
        sCamera = Cameras.start(0, "44:33:4C:11:22:33");
        sCamera.state.put("temperature", "23");
        TestCloud.addUser(sCloud, "key-1", 1);
        TestCloud.addCamera(sCloud, 1, "010080443344C1", "02.10.00", sCamera).add("device_status",
                JsonParser.parseString("{\"device\":{\"status\":\"standby\",\"battery_level\":80}}"));
    }

    @AfterClass
    public static void stopCloud() {
        sCamera.stop();
        TestCloud.stop(sCloud);
    }

    @Test
    public void deviceStatusIsRead() throws Exception {
        DeviceStatusResponse status = Device.getDeviceStatus("key-1", "010080443344C1");
        assertEquals(200, status.getStatus());
        assertEquals("standby", status.getData()[0].getDevice().getStatus());
        assertEquals(80, status.getData()[0].getDevice().getBattery_level());

        DeviceStatusResponse refused = Device.getDeviceStatus("no-such-key", "010080443344C1");
        assertEquals(401, refused.getStatus());
        assertNull(refused.getData());
    }

    @Test
    public void commandIsSentThroughTheCloudToTheCamera() throws Exception {
        SendCommandResponse response = Device.sendCommand("key-1", "010080443344C1", "get_temperature");
        assertEquals(200, response.getStatus());
        assertEquals("get_temperature: 23", response.getSendCommandResponseData().getDevice_response().getBody());
        Device.sendCommand("key-1", "010080443344C1", "set_volume&value=44");
        assertEquals("44", sCamera.state.get("volume"));
        assertEquals(404, Device.sendCommand("key-1", "010080443344C1", "get_no_such_reading")
                .getSendCommandResponseData().getDevice_response().getResponseCode());

        assertEquals(404, Device.sendCommand("key-1", "010066443344C9", "get_temperature").getStatus());
    }
}
