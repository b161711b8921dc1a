package com.calrizo.jstun_android;

/**
 * What an RmcChannel reports from its native side: the handshake's and the channel's state, each
 * JPEG frame and the talkback data received.
 */
public interface IRmcChannelListener {
    void onRmcChannelHandshakeFailed();

    void onRmcChannelConnected();

    void onRmcChannelDisconnected();

    void onRmcJpegUpdated(byte[] jpeg, int len);

    void onRmcTalkbackDataReceived(byte[] data, int len);
}
