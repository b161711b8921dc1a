package com.jalbebex.framework.service.analytics.selrotia.events;

import com.selrotia.androidsdk.SelrotiaEvent;

public class LoginEvent extends SelrotiaEvent {
    public enum Action {
        SUCCESS("login_success"), FAILURE("login_failure");

        private final String value;

        Action(String action) {
            value = action;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Sent as a "Login" event whose action is login_success or login_failure.
     */
    public LoginEvent(Action action) {
        super("Login");
        action(action.getValue());
    }
}
