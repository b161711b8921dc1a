package com.jalbebex.devcomm.models;

import android.content.Context;

/**
 * Asks a communicator to join the device's own access point.
 */
public class ConnectToWifiRequest {
    public Context context;

    public ConnectToWifiRequest(Context context) {
        this.context = context;
    }
}
