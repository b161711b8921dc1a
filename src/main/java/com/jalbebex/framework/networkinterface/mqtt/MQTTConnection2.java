/*
 * Keeps one shared MQTT client per process, built on the application context. It connects to a
 * server chosen at each connect call, sends text commands to devices and passes their parsed
 * replies to a MqttConnectionCallback2. connect tears down any previous client and creates one
 * with a new generated id. Once the broker accepts it, connect registers this object as the
 * message listener and subscribes to the reply topic derived from that id before reporting
 * onConnected. Publish and subscribe helpers use whichever client is current and expect connect to
 * have made one; a lost connection only clears the recorded subscriptions and is passed on,
 * keeping both the client and the singleton.
 */
package com.jalbebex.framework.networkinterface.mqtt;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.jalbebex.framework.common.util.AppLog;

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

public class MQTTConnection2 implements MqttCallback {
    private static final String TAG = MQTTConnection2.class.getSimpleName();
    private static final boolean DEBUG = true;
    private Context context;

    private MqttAndroidClient mqttAndroidClient;
    private static MQTTConnection2 mInstance;
    /**
     * Logging-only default, used until setMqttConnectionCallback supplies another; received
     * messages are ignored.
     */
    private MqttConnectionCallback2 mqttConnectionCallback = new MqttConnectionCallback2() {
        @Override
        public void onConnected() {
            if (DEBUG) {
                Log.i(TAG, "Default mqtt connection callback");
            }
        }

        @Override
        public void onConnectFailed(Throwable error) {
            if (DEBUG) {
                AppLog.i(TAG, "Default mqtt connection callback");
            }
        }

        @Override
        public void onDisconnected() {
            if (DEBUG) {
                AppLog.i(TAG, "Default mqtt connection callback");
            }
        }

        @Override
        public void onConnectionLost(Throwable cause) {
            if (DEBUG) {
                AppLog.i(TAG, "Default mqtt connection callback");
            }
        }

        @Override
        public void onMessageReceived(String id, String command, String value, String time) {

        }
    };
    private SendCommandProjectorCallBack callBack;
    /**
     * Topics the broker has confirmed, keyed and valued by the topic; emptied on connectionLost.
     */
    private Map<String, String> subscribedTopic = new HashMap<String, String>();
    /**
     * Id of the most recently created client, replaced on every connect.
     */
    private String clientId;

    private MQTTConnection2(Context context) {
        Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        this.context = context;
    }

    /**
     * @param mqttServer: URI of the mqtt server to connect to.
     */
    public void connect(String mqttServer) {

        // Any earlier client is disconnected if still connected, then unregistered and closed
        // before a new one replaces it; that disconnect is not awaited.
        if (mqttAndroidClient != null) {
            try {
                if (mqttAndroidClient.isConnected()) {
                    mqttAndroidClient.disconnect();
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
            mqttAndroidClient.unregisterResources();
            mqttAndroidClient.close();
        }
        // A new id on every call, so the reply topic from getAppTopic differs after each connect.
        clientId = MqttClient.generateClientId();
        mqttAndroidClient = new MqttAndroidClient(context, mqttServer, clientId);
        AppLog.i(TAG, "Connecting to mqtt server: " + mqttServer);
        try {
            IMqttToken token = mqttAndroidClient.connect();
            token.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    AppLog.d(TAG, "Connect to mqtt server ok");
                    // Registered before subscribing, so replies that arrive right after the
                    // subscription reach messageArrived.
                    mqttAndroidClient.setCallback(MQTTConnection2.this);
                    try {
                        // Sends the reply-topic subscription, which completes asynchronously, so
                        // onConnected below can fire before the broker confirms it; only a
                        // synchronous error here turns the connect into onConnectFailed.
                        subscribe();
                    } catch (Exception ex) {
                        AppLog.e(TAG, "Cannot subscribe response topic");
                        ex.printStackTrace();
                        mqttConnectionCallback.onConnectFailed(ex);
                        // The return keeps onConnected from also firing after a failure has been
                        // reported.
                        return;
                    }
                    mqttConnectionCallback.onConnected();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    AppLog.e(TAG, "Connect to MQTT server failed");
                    mqttConnectionCallback.onConnectFailed(exception);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
            mqttConnectionCallback.onConnectFailed(e);
        }
    }

    /**
     * onDisconnected fires only when the broker confirms; a failed or thrown disconnect is logged
     * and the callback hears nothing. The client and subscribedTopic are left in place.
     */
    public void disconnect() {
        if (mqttAndroidClient != null) {
            try {
                IMqttToken token = mqttAndroidClient.disconnect();
                token.setActionCallback(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        AppLog.d(TAG, "Disconnect to mqtt server ok");
                        mqttConnectionCallback.onDisconnected();
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        AppLog.d(TAG, "Disconnect to mqtt server failed");
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
            }

        } else {
            AppLog.i(TAG, "disconnect => mqtt client is null");
        }
    }

    /**
     * Lazily creates the single instance; storing the application context keeps the singleton from
     * holding on to a caller's activity or service context.
     */
    public static MQTTConnection2 getInstance(Context context) {
        if (mInstance == null)
            mInstance = new MQTTConnection2(context.getApplicationContext());
        return mInstance;
    }

    /**
     * Publish a command message to a device with an time field. This time is set to identify
     * this command, so the device will also responses with exact this time.
     */
    public void publishToDevice(String uuid, String command, long timestamp) throws Exception {
        String deviceTopic = DeviceTopicGenerator.generateDevicePublishTopic(uuid);
        // With command "power_on", timestamp 42 and app topic "/android-app/abc/sub", the payload
        // is "2app_topic_sub=/android-app/abc/sub&time=42&action=command&command=power_on".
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
        // The payload is identical to publishToDevice; the difference is that publish failures go
        // to callBack.
        publishWithCallBack(deviceTopic, message, command, callBack);
    }

    /**
     * The topic on which this client receives device responses, built from the
     * mqttAndroidClient id.
     */
    public String getAppTopic() {
        // Requires connect to have created the client first, since the client is dereferenced
        // directly. For client id "abc" the result is "/android-app/abc/sub".
        return "/android-app/" + mqttAndroidClient.getClientId() + "/sub";
    }

    /**
     * Private, so only connect subscribes the client's own reply topic.
     */
    private void subscribe() throws Exception {
        String subTopic = getAppTopic();
        subscribe(subTopic);
    }

    public void subscribe(final String topic) throws Exception {
        if (mqttAndroidClient == null) {
            throw new Exception("MQTT client is null");
        }
        // Entries appear only after the broker confirms, so a repeat call made before then sends a
        // second request.
        if (subscribedTopic.containsKey(topic)) {
            AppLog.i(TAG, "Topic: " + topic + " already subscribed.");
            return;
        }
        // QoS 1 means at-least-once delivery of replies, so duplicates are possible.
        int qos = 1;
        try {
            IMqttToken subToken = mqttAndroidClient.subscribe(topic, qos);
            subToken.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    AppLog.i(TAG, "subscribed topic: " + topic);
                    subscribedTopic.put(topic, topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken,
                                      Throwable exception) {
                    AppLog.e(TAG, "subscribe topic failed: " + topic);
                    // The subscription could not be performed
                    if (exception != null) {
                        exception.printStackTrace();
                    }
                    // The token may carry its own exception besides the one passed in, so each is
                    // printed when present.
                    if (asyncActionToken != null && asyncActionToken.getException() != null) {
                        asyncActionToken.getException().printStackTrace();
                    }
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
            // A synchronous failure is rethrown; connect turns it into onConnectFailed.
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
                    AppLog.i(TAG, "unsubscribed topic: " + topic);
                    // Dropping the entry lets the topic be subscribed again later.
                    subscribedTopic.remove(topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken,
                                      Throwable exception) {
                    AppLog.e(TAG, "unsubscribed topic failed: " + topic);
                }
            });
        } catch (MqttException e) {
            // Swallowed: the caller is not told that the unsubscribe was not sent.
            e.printStackTrace();
        }
    }

    public void publish(final String topic, final String payload) throws Exception {

        try {
            // Bytes in the platform default charset; messageArrived decodes with the same default.
            MqttMessage mqttMessage = new MqttMessage(payload.getBytes());
            // Needs a client created by connect; any exception this call throws is passed on to
            // the caller by the handlers below.
            IMqttToken pubToken = mqttAndroidClient.publish(topic, mqttMessage);
            pubToken.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    AppLog.i(TAG, "publish topic: " + topic + ", message: " + payload + " ok");
                    // The message was published
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken,
                                      Throwable exception) {
                    AppLog.i(TAG, "publish topic: " + topic + ", message: " + payload + " failed");
                    // The message could not be sent
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Only failures reach callBack, through onSendCommandFail with the original command, and a
     * success is only logged; exceptions other than MqttException propagate to the caller instead.
     */
    public void publishWithCallBack(final String topic, final String payload, final String command, final SendCommandProjectorCallBack callBack) throws Exception {
        try {
            this.callBack = callBack;
            MqttMessage mqttMessage = new MqttMessage(payload.getBytes());
            IMqttToken pubToken = mqttAndroidClient.publish(topic, mqttMessage);
            pubToken.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    AppLog.i(TAG, "publish topic: " + topic + ", message: " + payload + " ok");
                    // The message was published
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken,
                                      Throwable exception) {
                    AppLog.i(TAG, "publish topic: " + topic + ", message: " + payload + " failed");
                    // The message could not be sent
                    callBack.onSendCommandFail(command);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
            // Uses the same hook for a synchronous broker error as for an asynchronous one.
            callBack.onSendCommandFail(command);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        // Clearing the map means a later subscribe for the same topic sends a fresh request
        // instead of being skipped as already subscribed.
        subscribedTopic.clear();
        // The client and the singleton are kept, and the callback decides whether to call connect
        // again; cause may be null.
        mqttConnectionCallback.onConnectionLost(cause);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // Decoded with the platform default charset, matching how publish encodes.
        String deviceResponse = new String(message.getPayload());
        // Example: "3id: 0a1b2c3d4e5f&time: 1700&power: on" gives mac "0a1b2c3d4e5f", time "1700",
        // key "power" and value "on"; the id must be exactly 12 hex digits and the whole payload
        // must match.
        final Pattern deviceResponsePattern = Pattern.compile("(3id: )([0-9a-fA-F]{12})(&time: )(\\d+)(&)(\\w+)(:)(.*)");
        final Matcher deviceResponseMatcher = deviceResponsePattern.matcher(deviceResponse);
        AppLog.i(TAG, "Received from topic: " + topic + ", message: " + deviceResponse);
        if (deviceResponseMatcher.matches()) {
            String mac = deviceResponseMatcher.group(2);
            String time = deviceResponseMatcher.group(4);
            String key = deviceResponseMatcher.group(6).trim();
            // Group 8 is everything after the colon that follows the key, trimmed, so a value may
            // itself contain colons.
            String value = deviceResponseMatcher.group(8).trim();
            mqttConnectionCallback.onMessageReceived(mac, key, value, time);
        } else {
            // Non-matching payloads are logged and dropped without calling the callback.
            AppLog.e(TAG, "Device response do not match, ignore it");
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    public MqttAndroidClient getMqttAndroidClient() {
        return mqttAndroidClient;
    }

    /**
     * @param mqttConnectionCallback: MQTT connection callback. If it is not specified,
     *                                a default implementation of callback will be used.
     */
    public MQTTConnection2 setMqttConnectionCallback(MqttConnectionCallback2 mqttConnectionCallback) {
        // Returns this for chaining; the listeners read this field when they fire, so the new
        // callback also receives events from a connect already in flight.
        this.mqttConnectionCallback = mqttConnectionCallback;
        return this;
    }
}
