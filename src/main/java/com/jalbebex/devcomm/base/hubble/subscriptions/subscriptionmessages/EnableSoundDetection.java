/*
 * Message carrying a single device profile in a public, mutable field.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.database.DeviceProfile;

public class EnableSoundDetection {
    public DeviceProfile device;

    public EnableSoundDetection(DeviceProfile device) {
        this.device = device;
    }
}
