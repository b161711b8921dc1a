/*
 * Carries a list of access points by holding the passed reference itself; the empty constructor
 * leaves it null.
 */
package com.jalbebex.devcomm.models;

import java.util.List;

public class WifiScanCompleted {
    public List<WifiAccessPoint> devices;

    public WifiScanCompleted(List<WifiAccessPoint> devices) {
        this.devices = devices;
    }

    public WifiScanCompleted() {

    }

}
