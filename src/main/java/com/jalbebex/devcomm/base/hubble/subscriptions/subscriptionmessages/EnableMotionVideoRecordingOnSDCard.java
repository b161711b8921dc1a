/*
 * Message carrying one device profile in a public field that the constructor assigns as given.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.database.DeviceProfile;

public class EnableMotionVideoRecordingOnSDCard {
    public DeviceProfile device;

    public EnableMotionVideoRecordingOnSDCard(DeviceProfile device) {
        this.device = device;
    }
}
