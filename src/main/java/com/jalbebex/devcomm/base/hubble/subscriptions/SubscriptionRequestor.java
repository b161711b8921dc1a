/*
 * Connects a Verifier actor, which runs a subscription check, to UI callbacks that a subclass
 * provides. verify() sends the Verifier a DoFlow carrying this requestor and the device profile,
 * and returns the reply as a future. Each question or notification message that arrives here goes
 * to the matching abstract method, run on the main thread. For questions, the actor thread blocks
 * on a SettableFuture until the subclass completes it, and the Boolean becomes the message's
 * result. Notifications are posted without waiting and return null.
 */
package com.jalbebex.devcomm.base.hubble.subscriptions;

import android.content.Context;

import base.hubble.database.DeviceProfile;
import base.hubble.subscriptions.DeviceSubscription;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.jalbebex.actors.Actor;
import com.jalbebex.devcomm.Device;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.AskForConfirmationToApplyFreeTrial;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.AskForConfirmationToApplySubscription;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.AskForUseSDCardRecording;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.DoFlow;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifyFreeTrialApplied;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifyFreeTrialNotApplied;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifyNoSubscriptionOrFreeTrial;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifySDCardRecordingApplied;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifySDCardRecordingNotApplied;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifySubscriptionApplied;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifySubscriptionExceedMaxAllowedNumber;
import com.jalbebex.devcomm.base.hubble.subscriptions.subscriptionmessages.NotifySubscriptionNotApplied;

import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.Nullable;

abstract public class SubscriptionRequestor extends Actor {

    String apiKey;
    Device device;
    Context context;

    /**
     * Built in the constructor from the same apiKey, device and context, so each requestor has its
     * own Verifier.
     */
    Verifier verifier;

    public SubscriptionRequestor(String apiKey, Device device, Context context) {
        this.apiKey = apiKey;
        this.device = device;
        this.context = context;
        verifier = new Verifier(apiKey, device, context);
    }

    public ListenableFuture<Boolean> verify() {
        // Passes this requestor inside DoFlow so the flow can reach it, and returns whatever
        // verifier.send yields, cast to a Boolean future.
        return (ListenableFuture) verifier.send(new DoFlow(this, device.getProfile()));
    }

    @Override
    public @Nullable Object receive(final Object message) {

        // Only the three question branches assign this; notifications and unrecognised messages
        // return null.
        Object result = null;

        if (message instanceof AskForConfirmationToApplySubscription) {

            // The subclass callback must set this promise; until it does, promise.get() below
            // keeps the actor thread waiting with no timeout.
            final SettableFuture<Boolean> promise = promise();

            // The question is shown on the main thread while this handler thread waits for the
            // answer below.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    askToApplySubscription(((AskForConfirmationToApplySubscription) message).subscription, promise);
                }
            });

            try {
                // If the wait is interrupted or the promise is completed with an exception, the
                // error is swallowed and the result stays null instead of a Boolean.
                result = promise.get();
            } catch (InterruptedException | ExecutionException ignored) {
            }

        } else if (message instanceof AskForConfirmationToApplyFreeTrial) {
            final SettableFuture<Boolean> promise = promise();

            runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    askToApplyFreeTrial(promise);
                }
            });

            try {
                result = promise.get();
            } catch (InterruptedException | ExecutionException ignored) {
            }
        } else if (message instanceof AskForUseSDCardRecording) {
            final SettableFuture<Boolean> promise = promise();

            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    askToUseSDCardRecording(((AskForUseSDCardRecording) message).device, promise);
                }
            });

            try {
                result = promise.get();
            } catch (InterruptedException | ExecutionException ignored) {
            }

        } else if (message instanceof NotifyFreeTrialApplied) {
            // Notifications are only posted: receive returns null at once, possibly before the
            // callback has run.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    notifyFreeTrialApplied(((NotifyFreeTrialApplied) message).device);
                }
            });
        } else if (message instanceof NotifyFreeTrialNotApplied) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    // Passes both the device and the error text from the message unchanged.
                    notifyFreeTrialNotApplied(((NotifyFreeTrialNotApplied) message).device, ((NotifyFreeTrialNotApplied) message).errorMessage);
                }
            });
        } else if (message instanceof NotifySubscriptionApplied) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    notifySubscriptionApplied(((NotifySubscriptionApplied) message).device, ((NotifySubscriptionApplied) message).subscription);
                }
            });
        } else if (message instanceof NotifyNoSubscriptionOrFreeTrial) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    notifyNoSubscriptionAndNoFreeTrial(((NotifyNoSubscriptionOrFreeTrial) message).device);
                }
            });
        } else if (message instanceof NotifySubscriptionNotApplied) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    notifySubscriptionNotApplied(((NotifySubscriptionNotApplied) message).device);
                }
            });
        } else if (message instanceof NotifySDCardRecordingApplied) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifySDCardRecordingApplied(((NotifySDCardRecordingApplied) message).device);
                }
            });
        } else if (message instanceof NotifySDCardRecordingNotApplied) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifySDCardRecordingNotApplied(((NotifySDCardRecordingNotApplied) message).device, ((NotifySDCardRecordingNotApplied) message).errorMessage);
                }
            });
        } else if (message instanceof NotifySubscriptionExceedMaxAllowedNumber) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    // This notification takes no arguments; nothing is read from the message.
                    notifySubscriptionExceedMaxAllowedNumber();
                }
            });
        }
        return result;
    }

    /**
     * Each ask method gets the promise the actor thread is blocked on; setting it to true or false
     * becomes the reply to the question message.
     */
    abstract public void askToApplySubscription(DeviceSubscription subscription, SettableFuture<Boolean> promise);

    abstract public void askToApplyFreeTrial(SettableFuture<Boolean> promise);

    abstract public void askToUseSDCardRecording(DeviceProfile deviceProfile, SettableFuture<Boolean> promise);

    abstract public void notifySubscriptionExceedMaxAllowedNumber();

    abstract public void notifySubscriptionApplied(DeviceProfile deviceProfile, DeviceSubscription subscription);

    abstract public void notifyFreeTrialApplied(DeviceProfile deviceProfile);

    abstract public void notifyFreeTrialNotApplied(DeviceProfile deviceProfile, String errorMessage);

    abstract public void notifyNoSubscriptionAndNoFreeTrial(DeviceProfile deviceProfile);

    abstract public void notifySubscriptionExpired(DeviceSubscription deviceSubscription);

    abstract public void notifySubscriptionNotApplied(DeviceProfile deviceProfile);

    abstract public void notifySDCardRecordingApplied(DeviceProfile deviceProfile);

    abstract public void notifySDCardRecordingNotApplied(DeviceProfile deviceProfile, String errorMessage);
}
