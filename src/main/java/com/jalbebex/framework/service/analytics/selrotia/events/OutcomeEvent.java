package com.jalbebex.framework.service.analytics.selrotia.events;

import com.selrotia.androidsdk.SelrotiaEvent;

import java.util.Locale;

/**
 * An event whose action tells how something ended: "<prefix>_success" or "<prefix>_failure".
 */
public abstract class OutcomeEvent extends SelrotiaEvent {
    public enum Action {
        SUCCESS, FAILURE
    }

    OutcomeEvent(String eventType, String actionPrefix, Action action) {
        super(eventType);
        action(actionPrefix + "_" + action.name().toLowerCase(Locale.ROOT));
    }
}
