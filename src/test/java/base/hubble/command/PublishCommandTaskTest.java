/*
 * Drives PublishCommandTask with a CloudServer and a CameraServer started once for the class. The
 * camera answers set_brightness at once, but get_wifi_strength only after a 1.5 second sleep.
 * publish sets up a task with key-1, runs it, then idles the main looper until the callback fills
 * a one-slot array or 20 seconds pass. A null result therefore means no callback came in time.
 */
package base.hubble.command;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import base.hubble.TestCloud;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.CameraServer;
import standin.camera.Cameras;
import standin.cloud.CloudServer;

/**
 * A command published through the cloud stand-in to a camera stand-in: answered at once (200),
 * or late, as a job the task polls (202), or refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishCommandTaskTest {

    private static CloudServer sCloud;
    private static CameraServer sCamera;

    @BeforeClass
    public static void startCloud() throws Exception {
        sCloud = TestCloud.start();
        sCamera = Cameras.start(0, "44:33:4C:11:22:33");
        sCamera.state.put("temperature", "23");
        // The 1.5 second sleep makes the answer late enough that the task must take the polled job
        // path to get it.
        sCamera.command("get_wifi_strength", (camera, value, setup) -> {
            Thread.sleep(1500);
            return "-41";
        });
        TestCloud.addUser(sCloud, "key-1", 1);
        TestCloud.addCamera(sCloud, 1, "010066443344C1", "01.19.96", sCamera);
    }

    @AfterClass
    public static void stopCloud() {
        sCamera.stop();
        TestCloud.stop(sCloud);
    }

    /** What the callback got: the camera's answer, or "failed"; null while none came. */
    private static String publish(String registrationId, PublishCommandRequestBody body) throws InterruptedException {
        // A one-element array lets the anonymous callback hand its result back to this method.
        final String[] result = new String[1];
        PublishCommandTask task = new PublishCommandTask();
        task.setApiKey("key-1");
        task.setRegistrationId(registrationId);
        task.setCommandRequestBody(body);
        task.setCommandCallback(new CameraCommandCallback() {
            @Override
            public void onCommandSuccess(String response) {
                result[0] = response;
            }

            @Override
            public void onCommandFailed() {
                result[0] = "failed";
            }
        });
        task.execute();
        long deadline = System.currentTimeMillis() + 20000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            // Idling the main looper runs whatever has been posted to it; without this a callback
            // delivered there would never run, and the loop would end at the deadline with null.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result[0];
    }

    @Test
    public void quickAnswerComesWith200() throws Exception {
        // The camera answers "set_brightness: 0" and keeps the value 75 in its state under
        // brightness.
        assertEquals("set_brightness: 0", publish("010066443344C1",
                new PublishCommandRequestBody.Builder().setCommand("set_brightness").setValue("75").create()));
        assertEquals("75", sCamera.state.get("brightness"));
    }

    @Test
    public void lateAnswerIsPolledAsAJob() throws Exception {
        assertEquals("get_wifi_strength: -41", publish("010066443344C1",
                new PublishCommandRequestBody.Builder().setCommand("get_wifi_strength").create()));
    }

    @Test
    public void unknownCameraFails() throws Exception {
        // No camera with this registration id was added to the cloud, so the task must end in
        // onCommandFailed.
        assertEquals("failed", publish("010066443344C9",
                new PublishCommandRequestBody.Builder().setCommand("get_temperature").create()));
    }
}
