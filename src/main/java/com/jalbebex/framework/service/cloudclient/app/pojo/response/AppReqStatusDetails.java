package com.jalbebex.framework.service.cloudclient.app.pojo.response;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of an app request that carries only the envelope (unregister).
 */
public class AppReqStatusDetails extends HubbleResponse {
}
