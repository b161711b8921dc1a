package com.jalbebex.framework.service.p2p;

/**
 * What a P2pClient reports about its session, by the camera's registration id.
 */
public interface P2pEventHandler {
    void onP2pSessionOpenSucceeded(String registrationId);

    void onP2pSessionOpenFailed(String registrationId);

    void onP2pSessionTimeout(String registrationId);
}
