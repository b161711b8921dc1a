/*
 * Turns connectivity-change and camera-list broadcasts into IP2pHandler callbacks. For
 * connectivity, it reads the Wi-Fi and mobile NetworkInfo and reports either a completed change or
 * a full disconnect. An instance built with no handler, such as one Android creates from the
 * manifest, only logs.
 */
package com.jalbebex.framework.service.p2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * May be null; every callback site checks it first.
     */
    private IP2pHandler actionHandler;

    /**
     * The instance Android creates from the manifest, with no handler.
     */
    public NetworkChangeReceiver() {
        this(null);
    }

    public NetworkChangeReceiver(IP2pHandler iah) {
        this.actionHandler = iah;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo mobileInfo = null;
            NetworkInfo wifiInfo = null;
            NetworkInfo.State mobileState = null;
            NetworkInfo.State wifiState = null;

            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (mobileInfo != null) {
                mobileState = mobileInfo.getState();
            }
            if (wifiInfo != null) {
                wifiState = wifiInfo.getState();
            }
            Log.d("mbp", "wifi state: " + wifiState + ", mobile state: " + mobileState);

            // At least one interface is connected or still connecting; otherwise everything counts
            // as down and onNetworkDisconnected fires.
            if (isConnected(wifiInfo) || isConnected(mobileInfo)) {
                if (wifiInfo != null) {
                    if (mobileInfo != null) {
                        // With both infos present, completion is reported only when one side is
                        // connected and the other is fully idle. Example: Wi-Fi CONNECTED with
                        // mobile CONNECTING gives no callback, because the switch is still in
                        // progress.
                        if ((wifiInfo.isConnected() && !mobileInfo.isConnectedOrConnecting())
                                || (!wifiInfo.isConnectedOrConnecting() && mobileInfo.isConnected())) {
                            if (actionHandler != null) {
                                actionHandler.onNetworkChangeCompleted();
                            }
                        }
                    } else if (wifiInfo.isConnected()) {
                        Log.d("mbp", "WiFi is connected, mobile info is null");
                        if (actionHandler != null) {
                            actionHandler.onNetworkChangeCompleted();
                        }
                    }
                } else {
                    // Without Wi-Fi info, only a fully connected mobile network triggers the
                    // callback; a network that is still connecting is only logged.
                    if (mobileInfo != null) {
                        if (mobileInfo.isConnected()) {
                            Log.d("mbp", "WiFi info is null, mobile network is connected");
                            if (actionHandler != null) {
                                actionHandler.onNetworkChangeCompleted();
                            }
                        }
                    } else {
                        Log.d("mbp", "WiFi info is null, mobile network info is null");
                    }
                }
            } else {
                Log.d("mbp", "All network interfaces are disconnected");
                if (actionHandler != null) {
                    actionHandler.onNetworkDisconnected();
                }
            }
        } else if (action.equals("P2pManager_action_camera_list_changed")) {
            Log.d("mbp", "Received: P2pManager.ACTION_CAMERA_LIST_CHANGED");
            if (actionHandler != null) {
                // The token and device list come straight from the extras; if they are absent,
                // null is passed on to the handler.
                String mainApiKey = intent.getStringExtra("com_jalbebex_p2p_P2pService_extra_user_token");
                List<P2pDevice> p2pCameraObjects = intent.getParcelableArrayListExtra("com_jalbebex_p2p_P2pService_extra_p2p_devices");
                actionHandler.onCameraStatusChanged(mainApiKey, p2pCameraObjects);
            }
        }
    }

    /**
     * Counts "connecting" as up, which is looser than the isConnected checks used to decide on the
     * completion callback.
     */
    private boolean isConnected(NetworkInfo networkInfo) {
        return (networkInfo != null) && (networkInfo.isConnectedOrConnecting());
    }
}
