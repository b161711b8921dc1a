/*
 * Plain message carrying a sender actor, a device profile and an error message string; the
 * constructor stores all three as given, nulls included.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.database.DeviceProfile;

import com.jalbebex.actors.Actor;

public class NotifyFreeTrialNotApplied {
    public Actor from;
    public DeviceProfile device;
    public String errorMessage;

    public NotifyFreeTrialNotApplied(Actor from, DeviceProfile device, String errorMessage) {
        this.from = from;
        this.device = device;
        this.errorMessage = errorMessage;
    }
}
