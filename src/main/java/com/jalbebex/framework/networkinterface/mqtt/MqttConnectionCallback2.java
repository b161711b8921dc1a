package com.jalbebex.framework.networkinterface.mqtt;

/**
 * Events of MQTTConnection2; as MqttConnectionCallback, with a lost connection reported on its own.
 */
public interface MqttConnectionCallback2 {
    void onConnected();

    void onConnectFailed(Throwable error);

    void onDisconnected();

    void onConnectionLost(Throwable cause);

    void onMessageReceived(String mac, String command, String value, String time);
}
