/*
 * Keeps one shared MQTT client per process for sending text commands to devices and turning their
 * replies into callback events. connect builds a fresh client with a generated id against a server
 * address that is read once from a system property. Only after the broker accepts the client is
 * this object registered as the message listener and the connected flag set. The reply topic
 * handed to devices is derived from that client id, so subscribe and the publish helpers need
 * connect to have created a client first. Replies arrive through messageArrived, are parsed with a
 * fixed pattern and go to the current MqttConnectionCallback; a lost connection discards both the
 * client and the singleton.
 */
package com.jalbebex.framework.networkinterface.mqtt;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQTTConnection implements MqttCallback {
    /**
     * Read once at class load, so changing the system property afterwards has no effect on later
     * connects.
     */
    private static final String MQTT_SERVER = System.getProperty("hubble.mqtt.url", "tcp://mqtt.example:1883");
    private static final String TAG = MQTTConnection.class.getSimpleName();
    /**
     * Only gates the log lines of the default callback below.
     */
    private static final boolean DEBUG = true;
    private Context context;

    private MqttAndroidClient mqttAndroidClient;
    /**
     * True only between a successful connect callback and the next disconnect or connectionLost;
     * connect checks it to avoid building a second client.
     */
    private boolean connected = false;
    private static MQTTConnection mInstance;
    /**
     * Default listener that only logs, and ignores received messages, until
     * setMqttConnectionCallback replaces it.
     */
    private MqttConnectionCallback mqttConnectionCallback = new MqttConnectionCallback() {
        @Override
        public void onConnected() {
            if (DEBUG)
                Log.i(TAG, "Default mqtt connection callback");
        }

        @Override
        public void onConnectFailed(Throwable error) {
            if (DEBUG)
                Log.i(TAG, "Default mqtt connection callback");
        }

        @Override
        public void onDisconnected() {
            if (DEBUG)
                Log.i(TAG, "Default mqtt connection callback");
        }

        @Override
        public void onError(Throwable error) {
            if (DEBUG)
                Log.i(TAG, "Default mqtt connection callback");
        }

        @Override
        public void onMessageReceived(String id, String command, String value, String time) {

        }
    };
    private SendCommandProjectorCallBack callBack;
    /**
     * Topics whose subscription the broker has confirmed, keyed and valued by the topic string;
     * subscribe checks it to avoid sending a repeat request.
     */
    private Map<String, String> subscribedTopic = new HashMap<String, String>();

    /**
     * Private so that instances come only from getInstance.
     */
    private MQTTConnection(Context context) {
        this.context = context;
    }

    /**
     * Asynchronous: the outcome arrives later through onConnected or onConnectFailed on the
     * current callback, never as a return value or a thrown exception.
     */
    public void connect() {
        if (!connected) {
            Log.i(TAG, "execute mqtt connect");
            // A new id on every attempt, which also gives a new reply topic from getAppTopic.
            String clientId = MqttClient.generateClientId();
            // Frees the previous client, if any, before the field is overwritten with the new one.
            releaseClient();
            mqttAndroidClient = new MqttAndroidClient(context, MQTT_SERVER, clientId);
            try {
                IMqttToken token = mqttAndroidClient.connect();
                token.setActionCallback(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        Log.d(TAG, "Connect to MQTT ok");
                        // Set only here, so messageArrived and connectionLost start reaching this
                        // object once the broker has accepted the connection.
                        mqttAndroidClient.setCallback(MQTTConnection.this);
                        connected = true;
                        mqttConnectionCallback.onConnected();
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        Log.e(TAG, "Connect to MQTT failed");
                        // connected stays false, so a later connect call tries again with a new
                        // client.
                        mqttConnectionCallback.onConnectFailed(exception);
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
                mqttConnectionCallback.onConnectFailed(e);
            }
        } else {
            Log.i(TAG, "Mqtt client is already connected");
            // Calls onConnected at once, so a repeated connect gives the caller the same signal as
            // a first one.
            mqttConnectionCallback.onConnected();
        }
    }

    /**
     * The flag and the topic map are reset before the broker confirms, so subscribe will resend
     * requests even if the disconnect later fails; the client object is kept, not released.
     */
    public void disconnect() {
        if (mqttAndroidClient != null) {
            connected = false;
            subscribedTopic.clear();
            try {
                IMqttToken token = mqttAndroidClient.disconnect();
                token.setActionCallback(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        Log.d(TAG, "Disconnect to MQTT ok");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        Log.d(TAG, "Disconnect to MQTT failed");
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
            }

        } else {
            Log.i(TAG, "disconnect => mqtt client is null");
        }
    }

    /**
     * Lazily creates the single instance with the first context passed; later contexts are
     * ignored. connectionLost sets the instance back to null, so the next call builds a new object
     * that starts with the default callback.
     */
    public static MQTTConnection getInstance(Context context) {
        if (mInstance == null)
            mInstance = new MQTTConnection(context);
        return mInstance;
    }

    /**
     * Publish a command message to a device with an time field. This time is set to identify
     * this command, so the device will also responses with exact this time.
     */
    public void publishToDevice(String uuid, String command, long timestamp) throws Exception {
        String deviceTopic = DeviceTopicGenerator.generateDevicePublishTopic(uuid);
        // With command "power_on", timestamp 42 and app topic "/android-app/abc/sub", the payload
        // is "2app_topic_sub=/android-app/abc/sub&time=42&action=command&command=power_on";
        // getAppTopic throws NullMQTTClientException here if no client exists yet.
        String message = "2app_topic_sub=" + getAppTopic() + "&time=" + timestamp + "&action=command&command=" + command;
        publish(deviceTopic, message);
    }

    /**
     * Publish a command message to a device with an time field. This time is set to identify
     * this command, so the device will also responses with exact this time.
     */
    public void publishToDeviceWithOutTime(String uuid, String command, SendCommandProjectorCallBack callBack, long timestamp) throws Exception {
        String deviceTopic = DeviceTopicGenerator.generateDevicePublishTopic(uuid);
        String message = "2app_topic_sub=" + getAppTopic() + "&time=" + timestamp + "&action=command&command=" + command;
        // The payload is the same as in publishToDevice, but a failed publish is reported to the
        // given callback with the command string.
        publishWithCallBack(deviceTopic, message, command, callBack);
    }

    /**
     * The topic on which this client receives device responses, built from the
     * mqttAndroidClient id.
     */
    public String getAppTopic() throws NullMQTTClientException {
        // Gives callers a checked exception, not a null dereference, when connect has not yet
        // created a client.
        if (mqttAndroidClient == null) {
            throw new NullMQTTClientException("MQTT client is null");
        }
        // For client id "abc" this yields "/android-app/abc/sub"; because connect generates a new
        // id each time, the topic changes on every reconnect.
        return "/android-app/" + mqttAndroidClient.getClientId() + "/sub";
    }

    /**
     * Subscribes to this client's own reply topic, which is where the device responses parsed by
     * messageArrived arrive.
     */
    public void subscribe() throws Exception {
        String subTopic = getAppTopic();
        subscribe(subTopic);
    }

    public void subscribe(final String topic) throws Exception {
        if (mqttAndroidClient == null) {
            throw new Exception("MQTT client is null");
        }
        // The map is filled only once the broker confirms, so two calls made before the first
        // confirmation both send a request.
        if (subscribedTopic.containsKey(topic)) {
            Log.i(TAG, "Topic: " + topic + " already subscribed.");
            return;
        }
        // QoS 1 means at-least-once delivery of replies, so a handler may see duplicates.
        int qos = 1;
        try {
            IMqttToken subToken = mqttAndroidClient.subscribe(topic, qos);
            subToken.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.i(TAG, "subscribed topic: " + topic);
                    // Recorded only on success, so a failed subscription leaves the topic absent
                    // and a later call can retry it.
                    subscribedTopic.put(topic, topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken,
                                      Throwable exception) {
                    Log.e(TAG, "subscribe topic failed: " + topic);
                    // The subscription could not be performed
                    exception.printStackTrace();
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
            // Unlike unsubscribe and publish, a synchronous failure here is passed back to the
            // caller.
            throw e;
        }
    }

    public void unsubscribe(final String topic) throws Exception {
        if (mqttAndroidClient == null) {
            throw new Exception("MQTT client is null");
        }

        try {
            IMqttToken subToken = mqttAndroidClient.unsubscribe(topic);
            subToken.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.i(TAG, "unsubscribed topic: " + topic);
                    // Removing the entry lets a later subscribe to the same topic go through.
                    subscribedTopic.remove(topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken,
                                      Throwable exception) {
                    Log.e(TAG, "unsubscribed topic failed: " + topic);
                }
            });
        } catch (MqttException e) {
            // Swallowed: the caller gets no sign that the request was not sent.
            e.printStackTrace();
        }
    }

    public void publish(final String topic, final String payload) throws Exception {
        if (mqttAndroidClient == null) {
            throw new NullMQTTClientException("MQTT client is null");
        }

        try {
            // Encodes with the platform default charset; messageArrived decodes with the same
            // default.
            MqttMessage mqttMessage = new MqttMessage(payload.getBytes());
            // Sent with the client's default QoS; the outcome is only logged, so callers cannot
            // tell a failed publish from a sent one.
            IMqttToken pubToken = mqttAndroidClient.publish(topic, mqttMessage);
            pubToken.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.i(TAG, "publish topic: " + topic + ", message: " + payload + " ok");
                    // The message was published
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken,
                                      Throwable exception) {
                    Log.i(TAG, "publish topic: " + topic + ", message: " + payload + " failed");
                    // The message could not be sent
                }
            });
        } catch (MqttException e) {
            // Not rethrown, so a synchronous publish error is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Only failures reach callBack, through onSendCommandFail with the original command; a success
     * is only logged.
     */
    public void publishWithCallBack(final String topic, final String payload, final String command, final SendCommandProjectorCallBack callBack) throws Exception {
        if (mqttAndroidClient == null) {
            throw new NullMQTTClientException("MQTT client is null");
        }
        try {
            this.callBack = callBack;
            MqttMessage mqttMessage = new MqttMessage(payload.getBytes());
            IMqttToken pubToken = mqttAndroidClient.publish(topic, mqttMessage);
            pubToken.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.i(TAG, "publish topic: " + topic + ", message: " + payload + " ok");
                    // The message was published
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken,
                                      Throwable exception) {
                    Log.i(TAG, "publish topic: " + topic + ", message: " + payload + " failed");
                    // The message could not be sent
                    callBack.onSendCommandFail(command);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
            // Uses the same failure hook for a synchronous error, so the caller handles both paths
            // in one place.
            callBack.onSendCommandFail(command);
        }
    }

    /**
     * Drops the client's registration with the Android service, then closes it; does nothing when
     * no client exists.
     */
    private void releaseClient() {
        if (mqttAndroidClient != null) {
            mqttAndroidClient.unregisterResources();
            mqttAndroidClient.close();
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        Log.e(TAG, "MQTT connection has lost");
        // Drops the client, the flag and the singleton, so the next getInstance and connect start
        // from scratch; subscribedTopic goes away with the discarded instance.
        releaseClient();
        mqttAndroidClient = null;
        connected = false;
        mInstance = null;
        if (cause != null)
            cause.printStackTrace();
        // Reported as onError rather than onDisconnected; cause may be null.
        mqttConnectionCallback.onError(cause);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // Decoded with the platform default charset, matching how publish encodes.
        String deviceResponse = new String(message.getPayload());
        // Example: "3id: 0a1b2c3d4e5f&time: 1700&power: on" gives mac "0a1b2c3d4e5f", time "1700",
        // key "power" and value "on". The id must be exactly 12 hex digits and the key only word
        // characters, or the message is dropped.
        final Pattern deviceResponsePattern = Pattern.compile("(3id: )([0-9a-fA-F]{12})(&time: )(\\d+)(&)(\\w+)(:)(.*)");
        final Matcher deviceResponseMatcher = deviceResponsePattern.matcher(deviceResponse);
        Log.i(TAG, "Received from topic: " + topic + ", message: " + deviceResponse);
        // matches requires the whole payload to fit the pattern, not just a prefix.
        if (deviceResponseMatcher.matches()) {
            String mac = deviceResponseMatcher.group(2);
            String time = deviceResponseMatcher.group(4);
            String key = deviceResponseMatcher.group(6).trim();
            // Group 8 is everything after the colon that follows the key, trimmed, so a value may
            // itself contain colons.
            String value = deviceResponseMatcher.group(8).trim();
            // Arguments go in the callback's order: id, command, value, time.
            mqttConnectionCallback.onMessageReceived(mac, key, value, time);
        } else {
            Log.w(TAG, "Device response was not match");
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    public MqttAndroidClient getMqttAndroidClient() {
        return mqttAndroidClient;
    }

    /**
     * Replaces the default logging callback and returns this for chaining; it must be set on the
     * current instance, because connectionLost swaps the singleton.
     */
    public MQTTConnection setMqttConnectionCallback(MqttConnectionCallback mqttConnectionCallback) {
        this.mqttConnectionCallback = mqttConnectionCallback;
        return this;
    }
}
