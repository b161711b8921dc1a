package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of deleting a device's events: the envelope only.
 */
public class DeleteEventDetails extends HubbleResponse {
}
