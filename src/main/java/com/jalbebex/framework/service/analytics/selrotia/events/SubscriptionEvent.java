/*
 * Builds an analytics event named Subscription whose action is the text of one of three purchase
 * outcomes, set once in the constructor.
 */
package com.jalbebex.framework.service.analytics.selrotia.events;

import com.selrotia.androidsdk.SelrotiaEvent;

public class SubscriptionEvent extends SelrotiaEvent {
    public enum Action {
        SUCCESS("purchase_success"), FAILURE("purchase_failure"), CANCEL("purchase_cancel");

        private Action(String action) {
            value = action;
        }

        private String value;

        public String getValue() {
            return value;
        }
    }

    public SubscriptionEvent(Action action) {
        super("Subscription");
        action(action);
    }

    /**
     * Unwraps the enum to its text. The call below takes a String, so it resolves to the inherited
     * action method and not back to this one.
     */
    private void action(Action action) {
        action(action.getValue());
    }
}
