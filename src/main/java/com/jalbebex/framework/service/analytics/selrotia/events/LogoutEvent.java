package com.jalbebex.framework.service.analytics.selrotia.events;

/**
 * Sent as a "Logout" event whose action is logout_success or logout_failure.
 */
public class LogoutEvent extends OutcomeEvent {
    public LogoutEvent(Action action) {
        super("Logout", "logout", action);
    }
}
