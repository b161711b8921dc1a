package com.jalbebex.framework.service.analytics.selrotia.events;

/**
 * Sent as a "DeviceSetup" event whose action is device_setup_success or device_setup_failure.
 */
public class DeviceSetupEvent extends OutcomeEvent {
    public DeviceSetupEvent(Action action) {
        super("DeviceSetup", "device_setup", action);
    }
}
