package com.jalbebex.framework.networkinterface.mqtt;

/**
 * Events of MQTTConnection: the connection's state, and each device response on the app topic
 * split into the device's mac, the command, its value and the command's time.
 */
public interface MqttConnectionCallback {
    void onConnected();

    void onConnectFailed(Throwable error);

    void onDisconnected();

    void onError(Throwable error);

    void onMessageReceived(String mac, String command, String value, String time);
}
