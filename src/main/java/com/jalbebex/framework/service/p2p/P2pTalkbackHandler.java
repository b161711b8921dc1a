package com.jalbebex.framework.service.p2p;

/**
 * Talkback over a P2pClient's channel: the channel timed out, or talkback data arrived.
 */
public interface P2pTalkbackHandler {
    void onTimeout(String registrationId);

    void onP2pTalkbackReceived(byte[] data, int length);
}
