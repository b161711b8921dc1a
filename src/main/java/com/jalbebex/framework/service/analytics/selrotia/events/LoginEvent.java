package com.jalbebex.framework.service.analytics.selrotia.events;

/**
 * Sent as a "Login" event whose action is login_success or login_failure.
 */
public class LoginEvent extends OutcomeEvent {
    public LoginEvent(Action action) {
        super("Login", "login", action);
    }
}
