/*
 * Message wrapping a single device profile, stored exactly as the constructor receives it.
 */
package com.jalbebex.devcomm.models.device;

import base.hubble.database.DeviceProfile;

public class CreateDevice {
    public DeviceProfile device;

    public CreateDevice(DeviceProfile device) {
        this.device = device;
    }
}
