/*
 * Message holding only a reference to an Actor, kept in a public field.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

import com.jalbebex.actors.Actor;

public class AskForConfirmationToApplyFreeTrial {
    public Actor from;

    public AskForConfirmationToApplyFreeTrial(Actor from) {
        this.from = from;
    }
}
