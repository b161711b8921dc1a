package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of the device-exists check: the envelope only.
 */
public class DeviceExistDetails extends HubbleResponse {
}
