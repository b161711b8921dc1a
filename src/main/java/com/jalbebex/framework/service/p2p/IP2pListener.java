package com.jalbebex.framework.service.p2p;

import com.calrizo.jstun_android.P2pClient;

/**
 * The outcome of P2pStreamTask and RelayStreamTask: the open client, or a failure.
 */
public interface IP2pListener {
    void onP2pSessionOpenSucceeded(P2pClient p2pClient);

    void onP2pSessionOpenFailed();
}
