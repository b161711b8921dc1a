/*
 * Calls the static Device methods, each a blocking JSON request, against a CloudServer and a
 * CameraServer started once for the class. One user, key-1, owns one camera whose record carries a
 * standby status and battery level 80. The tests cover status reads and a 401 for a bad key,
 * commands relayed to the camera and their 404s, the data carried by replies, session creation in
 * each API version, and the older routes. Job and session polling repeats a call at most 50 times,
 * 100 ms apart, which is about 5 seconds.
 */
package base.hubble.meapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import base.hubble.TestCloud;
import base.hubble.meapi.device.CreateSessionKeyResponse3;
import base.hubble.meapi.device.CreateTalkbackSessionResponse;
import base.hubble.meapi.device.DeviceStatusResponse;
import base.hubble.meapi.device.JobStatusResponse;
import base.hubble.meapi.device.SendCommandResponse;
import base.hubble.meapi.device.Setting;

import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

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
        // The device_status added to the returned record is what getDeviceStatus reads back below.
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
        // A refused call still gives a response object with the HTTP status, but with no data.
        assertNull(refused.getData());
    }

    @Test
    public void commandIsSentThroughTheCloudToTheCamera() throws Exception {
        SendCommandResponse response = Device.sendCommand("key-1", "010080443344C1", "get_temperature");
        assertEquals(200, response.getStatus());
        assertEquals("get_temperature: 23", response.getSendCommandResponseData().getDevice_response().getBody());
        // The value rides in the command string after "&value=", and the camera keeps it under the
        // name without "set_", here volume = "44".
        Device.sendCommand("key-1", "010080443344C1", "set_volume&value=44");
        assertEquals("44", sCamera.state.get("volume"));
        // This 404 is the camera's own response code, carried inside the reply's device response,
        // for a command it does not know.
        assertEquals(404, Device.sendCommand("key-1", "010080443344C1", "get_no_such_reading")
                .getSendCommandResponseData().getDevice_response().getResponseCode());

        // An unknown registration id gets 404 at the outer status, so the command never reaches a
        // camera.
        assertEquals(404, Device.sendCommand("key-1", "010066443344C9", "get_temperature").getStatus());
    }

    @Test
    public void repliesCarryTheirData() throws Exception {
        assertEquals("010080443344C1", Device.getOwnCamList("key-1").getData().get(0).getRegistrationId());
        assertEquals("Cam 0080", Device.getCameraInfo("key-1", "010080443344C1").getData().getName());
        CreateTalkbackSessionResponse.CreateTalkbackSessionResponseData talkback =
                Device.createTalkbackSession("key-1", "010080443344C1").getData();
        // startTalkback takes the session key and stream id returned by createTalkbackSession.
        assertEquals(200, Device.startTalkback(talkback.getSession_key(), talkback.getStream_id()).getStatus());
        assertTrue(Device.getSessionKey("key-1", "010080443344C1", "android").getData().getUrl().startsWith("rtmp://"));
        assertTrue(Device.getSessionKey2("key-1", "010080443344C1", "android").getData().getUrl().startsWith("rtmp://"));
        // v5 has no job id to poll: asking again answers the open session as it stands.
        CreateSessionKeyResponse3 v5 = Device.getSessionKey3("key-1", "010080443344C1", "android", false);
        // The loop stops as soon as a url is filled; the session is then expected to be in state
        // "done".
        for (int i = 0; i < 50 && v5.getData().getUrl() == null; i++) {
            Thread.sleep(100);
            v5 = Device.getSessionKey3("key-1", "010080443344C1", "android", false);
        }
        assertEquals("done", v5.getData().getState());
        // The stream url carries the registration id as its first path segment.
        assertTrue(v5.getData().getUrl().startsWith("rtmp://127.0.0.1/010080443344C1/"));
        assertEquals(200, Device.updateSettings("key-1", "010080443344C1",
                new Setting("storage_mode", "1", "device", "1")).getStatus());
    }

    @Test
    public void callsOfTheOldApiHaveRoutes() throws Exception {
        // Each older route only has to answer 200; its data is not checked.
        for (JsonResponse reply : new JsonResponse[] {Device.checkSensorOnline("key-1", "010080443344C1"),
                Device.getPublicCamList("key-1"), Device.getSharedCamList("key-1"),
                Device.getTimelineEvents("key-1", "010080443344C1"),
                Device.getTimelineEvents("key-1", "010080443344C1", "2100-01-01T00:00:00Z", "1", "1", 0, 10),
                Device.deleteEvents("key-1", "010080443344C1", "1"),
                Device.getRecordedVideos("key-1", "010080443344C1", "0")}) {
            assertEquals(200, reply.getStatus());
        }
        // A raw POST is used because the reply's Location header carries the job path that
        // getJobStatus and closeSession need.
        HttpURLConnection session = (HttpURLConnection) new URL(sCloud.url()
                + "/v5/devices/010080443344C1/create_session.json?api_key=key-1").openConnection();
        session.setRequestMethod("POST");
        String job = session.getHeaderField("Location");
        JobStatusResponse status = Device.getJobStatus("key-1", job);
        // A 202 means the job is still running, so polling goes on until another status or the
        // limit of tries.
        for (int i = 0; i < 50 && status.getStatus() == 202; i++) {
            Thread.sleep(100);
            status = Device.getJobStatus("key-1", job);
        }
        assertTrue(status.getData().getUrl().startsWith("rtmp://"));
        // closeSession takes the last path segment of the job path, so a job path ending "/abc"
        // gives "abc".
        assertEquals(200, Device.closeSession("key-1", "010080443344C1", job.substring(job.lastIndexOf('/') + 1)).getStatus());
        // Once the session is closed its job is gone, so asking for it again gives 404.
        assertEquals(404, Device.getJobStatus("key-1", job).getStatus());
    }
}
