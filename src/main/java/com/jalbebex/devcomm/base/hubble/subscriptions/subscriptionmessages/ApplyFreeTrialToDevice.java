/*
 * Actor message carrying one device profile in a public field set by the constructor.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.database.DeviceProfile;

public class ApplyFreeTrialToDevice {
    public DeviceProfile device;

    public ApplyFreeTrialToDevice(DeviceProfile device) {
        this.device = device;
    }
}
