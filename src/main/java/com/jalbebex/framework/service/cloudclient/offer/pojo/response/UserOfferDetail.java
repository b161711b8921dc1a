package com.jalbebex.framework.service.cloudclient.offer.pojo.response;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of reading a user offer: the envelope.
 */
public class UserOfferDetail extends HubbleResponse {
}
