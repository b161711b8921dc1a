package com.jalbebex.framework.networkinterface.mqtt;

/**
 * Told when a command published to a device could not be sent.
 */
public interface SendCommandProjectorCallBack {
    void onSendCommandFail(String command);
}
