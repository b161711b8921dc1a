/*
 * Message carrying one DeviceSubscription in a public field; the constructor stores it as given,
 * null included.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import base.hubble.subscriptions.DeviceSubscription;

public class AskForConfirmationToApplySubscription {
    public DeviceSubscription subscription;

    public AskForConfirmationToApplySubscription(DeviceSubscription subscription) {
        this.subscription = subscription;
    }
}
