/*
 * Field-less message: it carries no data, so its class alone is the signal.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages;

public class NotifySubscriptionExceedMaxAllowedNumber {
}
