/*
 * Plain message pairing a sender actor with a device profile; both public fields come straight
 * from the constructor, nulls allowed.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.database.DeviceProfile;

import com.jalbebex.actors.Actor;

public class NotifySubscriptionNotApplied {
    public Actor from;
    public DeviceProfile device;

    public NotifySubscriptionNotApplied(Actor from, DeviceProfile device) {
        this.from = from;
        this.device = device;
    }
}
