/*
 * A DeviceRequestForStatus built without a sender: the constructor passes null as its from actor.
 */
package com.jalbebex.devcomm.models.device;

import com.jalbebex.devcomm.models.IIpDevice;

public class SendCommandForStatus extends IIpDevice.DeviceRequestForStatus {

    public SendCommandForStatus(String commandName, String value, String setup) {
        super(null, commandName, value, setup);
    }
}
