/*
 * Wraps one Device reference, which stays null under the no-argument constructor.
 */
package com.ralmeria.model;

import com.jalbebex.devcomm.Device;

public class PreviousDevice {

    public Device device;
    public PreviousDevice() {
    }

    public PreviousDevice(Device device) {
        this.device = device;
    }

}
