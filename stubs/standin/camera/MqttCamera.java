/*
 * Stand-in for a camera's MQTT side: it subscribes to its device topic on the broker and answers
 * each command published there ("2app_topic_sub=<reply topic>&time=<t>&action=command&command=<c>
 * [&<name>=<value>...]") on the reply topic, as "3id: <mac>&time: <t>&<c>: <value>", with the
 * answer of the CameraServer it belongs to.
 */
package standin.camera;

import com.jalbebex.framework.networkinterface.mqtt.DeviceTopicGenerator;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class MqttCamera implements MqttCallback {
    private final CameraServer mCamera;
    private final MqttClient mClient;

    /** Connects to the broker and subscribes to the device topic of the camera's udid. */
    public MqttCamera(CameraServer camera, String brokerUrl) throws MqttException {
        mCamera = camera;
        mClient = new MqttClient(brokerUrl, MqttClient.generateClientId(), new MemoryPersistence());
        mClient.setCallback(this);
        mClient.connect();
        mClient.subscribe(DeviceTopicGenerator.generateDevicePublishTopic(camera.state.get("udid")), 1);
    }

    public void stop() throws MqttException {
        mClient.disconnect();
        mClient.close();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
        if (!payload.startsWith("2")) {
            return;
        }
        Map<String, String> query = CameraServer.parseQuery(payload.substring(1));
        String replyTopic = query.get("app_topic_sub");
        String name = query.get("command");
        if (replyTopic == null || name == null) {
            return;
        }
        String mac = mCamera.state.get("mac_address").replace(":", "");
        String reply = "3id: " + mac + "&time: " + query.get("time") + "&" + mCamera.answer(name, query);
        mClient.publish(replyTopic, new MqttMessage(reply.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
