package com.jalbebex.framework.service.analytics.selrotia.events;

import com.selrotia.androidsdk.SelrotiaEvent;

public class SignUpEvent extends SelrotiaEvent {
    public enum Action {
        SUCCESS("signup_success"), FAILURE("signup_failure");

        private final String value;

        Action(String action) {
            value = action;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Sent as a "SignUp" event whose action is signup_success or signup_failure.
     */
    public SignUpEvent(Action action) {
        super("SignUp");
        action(action.getValue());
    }
}
