package com.jalbebex.framework.service.analytics.selrotia.events;

/**
 * Sent as a "SignUp" event whose action is signup_success or signup_failure.
 */
public class SignUpEvent extends OutcomeEvent {
    public SignUpEvent(Action action) {
        super("SignUp", "signup", action);
    }
}
