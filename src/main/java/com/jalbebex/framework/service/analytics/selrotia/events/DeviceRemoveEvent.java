package com.jalbebex.framework.service.analytics.selrotia.events;

/**
 * Sent as a "DeviceRemove" event whose action is device_remove_success or device_remove_failure.
 */
public class DeviceRemoveEvent extends OutcomeEvent {
    public DeviceRemoveEvent(Action action) {
        super("DeviceRemove", "device_remove", action);
    }
}
