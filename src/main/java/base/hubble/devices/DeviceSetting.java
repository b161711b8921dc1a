package base.hubble.devices;

import java.io.Serializable;

/**
 * One element of a device profile's "device_settings"; no setting is read from it.
 */
public class DeviceSetting implements Serializable {
}
