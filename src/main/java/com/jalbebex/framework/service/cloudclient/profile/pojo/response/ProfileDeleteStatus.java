package com.jalbebex.framework.service.cloudclient.profile.pojo.response;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of deleting a profile or its picture: the envelope only.
 */
public class ProfileDeleteStatus extends HubbleResponse {
}
