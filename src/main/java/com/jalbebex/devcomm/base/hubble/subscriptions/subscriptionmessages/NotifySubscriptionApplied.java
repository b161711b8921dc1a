/*
 * Plain message carrying a sender actor, a device profile and a DeviceSubscription; the
 * constructor stores each argument in its public field, with no checks on any of them.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.database.DeviceProfile;
import base.hubble.subscriptions.DeviceSubscription;

import com.jalbebex.actors.Actor;

public class NotifySubscriptionApplied {
    public Actor from;
    public DeviceProfile device;
    public DeviceSubscription subscription;

    public NotifySubscriptionApplied(Actor from, DeviceProfile device, DeviceSubscription subscription) {
        this.from = from;
        this.device = device;
        this.subscription = subscription;
    }
}
