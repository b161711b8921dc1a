/*
 * Plain message pairing a sender actor with a device profile; the constructor stores both
 * references in public fields.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.database.DeviceProfile;

import com.jalbebex.actors.Actor;

public class GetUserSubscription {
    public Actor from;
    public DeviceProfile device;

    public GetUserSubscription(Actor from, DeviceProfile device) {
        this.from = from;
        this.device = device;
    }
}
