package com.jalbebex.framework.service.cloudclient.profile.pojo.response;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of uploading a profile picture: the envelope only.
 */
public class ProfileImageStatus extends HubbleResponse {
}
