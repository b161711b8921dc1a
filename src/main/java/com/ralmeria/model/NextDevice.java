/*
 * Wraps one Device reference, which stays null under the no-argument constructor.
 */
package com.ralmeria.model;

import com.jalbebex.devcomm.Device;

public class NextDevice {

    public Device device;
    public NextDevice() {
    }

    public NextDevice(Device device) {
        this.device = device;
    }
}
