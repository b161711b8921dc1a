package com.jalbebex.devcomm.impl.hubble;

/**
 * An open P2P channel to a camera that commands and talkback audio can go through.
 */
public interface IP2pCommunicationHandler {

    /** Sends "action=command&command=..." and returns the camera's reply, or null. */
    String sendCommand(String command);

    void sendTalkbackData(byte[] data, int offset, int length);
}
