/*
 * A VariadicDeviceRequest whose constructor sets from to null and passes the varargs array
 * through.
 */
package com.jalbebex.devcomm.models.device;

import com.jalbebex.devcomm.models.IIpDevice;

public class SendVariadicCommand extends IIpDevice.VariadicDeviceRequest {

    public SendVariadicCommand(String commandName, Object... params) {
        super(null, commandName, params);
    }
}
