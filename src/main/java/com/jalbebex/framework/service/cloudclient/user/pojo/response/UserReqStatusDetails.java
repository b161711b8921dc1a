package com.jalbebex.framework.service.cloudclient.user.pojo.response;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of a user request that carries only the envelope (forgot password, session delete, log out).
 */
public class UserReqStatusDetails extends HubbleResponse {
}
