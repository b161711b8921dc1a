/*
 * Holds a list of device subscriptions, storing the given reference without copying it; the
 * no-argument constructor leaves it null.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.subscriptions.DeviceSubscription;

import java.util.List;

public class SubscriptionStatus {

    List<DeviceSubscription> subscriptions;

    public SubscriptionStatus(List<DeviceSubscription> subscriptions) {
        this.subscriptions = subscriptions;
    }
    public SubscriptionStatus() {

    }

}
