package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of setting or reading a device's schedule: the envelope.
 */
public class DeviceReqStatusDetails extends HubbleResponse {
}
