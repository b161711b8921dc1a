package base.hubble.meapi.device;

/**
 * The "environment" part of a device status; nothing reads it.
 */
public class DeviceEnvironment {
}
