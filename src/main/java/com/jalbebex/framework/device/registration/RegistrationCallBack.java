package com.jalbebex.framework.device.registration;

/**
 * Callback handed to DeviceManager.initializeDeviceRegistration for the registration of a device.
 */
public interface RegistrationCallBack {
}
