/*
 * Message wrapping one device profile in a public field assigned by the constructor.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.database.DeviceProfile;

public class EnableMotionVideoRecording {
    public DeviceProfile device;

    public EnableMotionVideoRecording(DeviceProfile device) {
        this.device = device;
    }
}
