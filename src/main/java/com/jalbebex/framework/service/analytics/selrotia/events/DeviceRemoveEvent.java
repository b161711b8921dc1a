package com.jalbebex.framework.service.analytics.selrotia.events;

import com.selrotia.androidsdk.SelrotiaEvent;

public class DeviceRemoveEvent extends SelrotiaEvent {
    public enum Action {
        SUCCESS("device_remove_success"), FAILURE("device_remove_failure");

        private final String value;

        Action(String action) {
            value = action;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Sent as a "DeviceRemove" event whose action is device_remove_success or device_remove_failure.
     */
    public DeviceRemoveEvent(Action action) {
        super("DeviceRemove");
        action(action.getValue());
    }
}
