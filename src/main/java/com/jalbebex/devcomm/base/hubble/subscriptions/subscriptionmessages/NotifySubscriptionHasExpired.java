/*
 * Plain message carrying a sender actor and a DeviceSubscription but no device profile; the
 * constructor stores both arguments as given.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.subscriptions.DeviceSubscription;

import com.jalbebex.actors.Actor;

public class NotifySubscriptionHasExpired {
    public Actor from;
    public DeviceSubscription subscription;

    public NotifySubscriptionHasExpired(Actor from, DeviceSubscription subscription) {
        this.from = from;
        this.subscription = subscription;
    }
}
