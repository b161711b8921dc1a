/*
 * Message carrying one device profile in a public field, stored exactly as passed in.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.database.DeviceProfile;

public class DisableMotionVideoRecording {
    public DeviceProfile device;

    public DisableMotionVideoRecording(DeviceProfile device) {
        this.device = device;
    }
}
