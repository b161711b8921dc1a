package com.jalbebex.framework.service.analytics.selrotia.events;

import com.selrotia.androidsdk.SelrotiaEvent;

public class LogoutEvent extends SelrotiaEvent {
    public enum Action {
        SUCCESS("logout_success"), FAILURE("logout_failure");

        private final String value;

        Action(String action) {
            value = action;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Sent as a "Logout" event whose action is logout_success or logout_failure.
     */
    public LogoutEvent(Action action) {
        super("Logout");
        action(action.getValue());
    }
}
