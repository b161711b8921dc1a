/*
 * Drives the app's two MQTT connection classes end to end, against a real broker and a camera
 * server that answers commands over MQTT. setUp starts the broker, puts its URL in the
 * hubble.mqtt.url setting, starts the camera server and its MQTT side, then binds Paho's
 * MqttService in Robolectric; tearDown stops them in reverse order. Every callback appends a
 * string to one shared event list. awaitEvents pumps the main looper until that list reaches a
 * given size, so the assertions index the list in arrival order.
 */
package com.jalbebex.framework.networkinterface.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.camera.CameraServer;
import standin.camera.MqttCamera;

@RunWith(RobolectricTestRunner.class)
public class MqttConnectionTest {
    private MqttBroker mBroker;
    private CameraServer mCamera;
    private MqttCamera mMqttCamera;
    /**
     * A thread-safe list, because events may be added off the test thread while awaitEvents reads
     * its size.
     */
    private final List<String> mEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        mBroker = new MqttBroker();
        // Set before MQTTConnection.connect, which, unlike MQTTConnection2.connect, takes no
        // broker URL.
        System.setProperty("hubble.mqtt.url", mBroker.url);
        // Port 0 lets the camera server choose a free port.
        mCamera = new CameraServer("127.0.0.1", 0).start();
        mMqttCamera = new MqttCamera(mCamera, mBroker.url);
        // The host's part: Android binds the library's MqttService for MqttAndroidClient.
        Application app = RuntimeEnvironment.getApplication();
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        mMqttCamera.stop();
        mCamera.stop();
        mBroker.stop();
    }

    /** Both connection classes' callbacks, recording what arrives. */
    private class Recorder implements MqttConnectionCallback, MqttConnectionCallback2 {
        public void onConnected() { mEvents.add("connected"); }
        public void onConnectFailed(Throwable error) { mEvents.add("connect failed"); }
        public void onDisconnected() { mEvents.add("disconnected"); }
        public void onError(Throwable error) { mEvents.add("error"); }
        public void onConnectionLost(Throwable cause) { mEvents.add("lost"); }
        public void onMessageReceived(String mac, String command, String value, String time) {
            mEvents.add(mac + " " + command + "=" + value + " @" + time);
        }
    }

    @Test
    public void commandPublishedToCameraIsAnsweredThroughCallback() throws Exception {
        String udid = mCamera.state.get("udid");
        MQTTConnection connection = MQTTConnection.getInstance(RuntimeEnvironment.getApplication());
        connection.setMqttConnectionCallback(new Recorder());
        connection.connect();
        // awaitEvents fails unless exactly this many events have arrived, so an extra event such
        // as "send failed" also fails the test.
        awaitEvents(1);
        assertEquals("connected", mEvents.get(0));

        connection.subscribe();
        // The reply to the set carries value 0, and the following get returns 7, which shows the
        // set took effect. Each reply echoes the time passed in with its command.
        connection.publishToDeviceWithOutTime(udid, "set_brightness&value=7",
                command -> mEvents.add("send failed"), 1500000001L);
        connection.publishToDevice(udid, "get_brightness", 1500000002L);
        awaitEvents(3);
        assertEquals("44334C112233 set_brightness=0 @1500000001", mEvents.get(1));
        assertEquals("44334C112233 get_brightness=7 @1500000002", mEvents.get(2));
        // A disconnect reaches MQTTConnection as a lost connection.
        connection.disconnect();
        awaitEvents(4);
        // For MQTTConnection the loss arrives through onError, not through onConnectionLost or
        // onDisconnected.
        assertEquals("error", mEvents.get(3));
        // The lost connection dropped its client: a publish through the old instance is refused.
        assertThrows(NullMQTTClientException.class,
                () -> connection.publishToDevice(udid, "get_brightness", 1500000009L));

        // MQTTConnection2 takes the broker from its caller and subscribes on connecting.
        MQTTConnection2 connection2 = MQTTConnection2.getInstance(RuntimeEnvironment.getApplication());
        connection2.setMqttConnectionCallback(new Recorder());
        connection2.connect(mBroker.url);
        awaitEvents(5);
        assertEquals("connected", mEvents.get(4));
        // No subscribe call comes first, yet the reply still arrives.
        connection2.publishToDevice(udid, "get_brightness", 1500000003L);
        awaitEvents(6);
        assertEquals("44334C112233 get_brightness=7 @1500000003", mEvents.get(5));
        connection2.disconnect();
        awaitEvents(8);
        // For MQTTConnection2, disconnect reports onDisconnected first and then onConnectionLost.
        assertEquals("[disconnected, lost]", mEvents.subList(6, 8).toString());
    }

    /**
     * Polls every 20 ms for up to 10 seconds and idles the main looper each round so callbacks
     * posted to it run. When the count is wrong, the final assertion prints the events seen so
     * far.
     */
    private void awaitEvents(int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (mEvents.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(mEvents.toString(), count, mEvents.size());
    }
}
