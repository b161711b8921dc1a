package com.jalbebex.framework.service.cloudclient.profile.pojo.response;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of updating a profile: the envelope only.
 */
public class ProfileUpdateStatus extends HubbleResponse {
}
