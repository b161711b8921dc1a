package com.jalbebex.framework.service.device;

/**
 * <code>NetworkDevice</code> device class have the network operation and device command data
 * This class doesn't have the device attibutes. It is completely network specific attributes like
 * ID, Name and UUID
 */

public class NetworkDevice {

    private int mID = 0;
    private String mName = null;
    private String mUUID = null;
    private long deviceCommand;

    /**
     * A command code; setDeviceCommand stores the code it is given in the long deviceCommand field.
     */
    int CMD_WEIGHING_SCALE_GET = 0;

    public void setDeviceCommand(int devicecommand) {
        deviceCommand = devicecommand;
    }
}
