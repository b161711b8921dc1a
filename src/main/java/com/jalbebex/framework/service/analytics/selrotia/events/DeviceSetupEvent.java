package com.jalbebex.framework.service.analytics.selrotia.events;

import com.selrotia.androidsdk.SelrotiaEvent;

public class DeviceSetupEvent extends SelrotiaEvent {
    public enum Action {
        SUCCESS("device_setup_success"), FAILURE("device_setup_failure");

        private final String value;

        Action(String action) {
            value = action;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Sent as a "DeviceSetup" event whose action is device_setup_success or device_setup_failure.
     */
    public DeviceSetupEvent(Action action) {
        super("DeviceSetup");
        action(action.getValue());
    }
}
