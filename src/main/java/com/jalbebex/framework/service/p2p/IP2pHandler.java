/*
 * Callbacks that NetworkChangeReceiver invokes for a settled network change, for loss of all
 * networks, and for camera-list broadcasts.
 */
package com.jalbebex.framework.service.p2p;

import java.util.List;

public interface IP2pHandler {
    public void onNetworkChangeCompleted();
    public void onNetworkDisconnected();
    public void onCameraStatusChanged(String mainApiKey, List<P2pDevice> p2pCameraObjects);
}
