package com.jalbebex.framework.service.cloudclient.offer.pojo.response;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

/**
 * Reply of opting in to a user offer, or reading its opt-in info: the envelope.
 */
public class UserOfferOptInDetail extends HubbleResponse {
}
