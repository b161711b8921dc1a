/*
 * Message pairing an Actor with a device profile; both are public fields that the constructor
 * stores as given.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.database.DeviceProfile;

import com.jalbebex.actors.Actor;

public class CheckFreeTrialStatus {
    public Actor from;
    public DeviceProfile device;

    public CheckFreeTrialStatus(Actor from, DeviceProfile device) {
        this.from = from;
        this.device = device;
    }
}
