package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of deleting a device: the envelope only.
 */
public class DeviceDeleteStatus extends HubbleResponse {
}
