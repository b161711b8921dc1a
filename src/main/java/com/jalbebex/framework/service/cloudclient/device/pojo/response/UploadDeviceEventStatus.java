package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of uploading events as the device: the envelope only.
 */
public class UploadDeviceEventStatus extends HubbleResponse {
}
