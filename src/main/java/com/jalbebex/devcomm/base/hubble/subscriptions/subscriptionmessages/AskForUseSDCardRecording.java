/*
 * Message carrying a single device profile in a public field set at construction.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.database.DeviceProfile;

public class AskForUseSDCardRecording {
    public DeviceProfile device;

    public AskForUseSDCardRecording(DeviceProfile device) {
        this.device = device;
    }
}
