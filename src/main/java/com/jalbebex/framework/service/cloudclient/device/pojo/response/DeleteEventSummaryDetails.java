package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of deleting a day of a device's event summary: the envelope only.
 */
public class DeleteEventSummaryDetails extends HubbleResponse {
}
