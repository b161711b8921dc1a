/*
 * A request that holds an auth token, passed to the HubbleRequest base, and an offer type. Callers
 * can read or replace the offer type after construction.
 */
package com.jalbebex.framework.service.cloudclient.offer.pojo.request;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class UserOffer extends HubbleRequest {
    private String mOfferType;

    public UserOffer(String authToken, String mOfferType) {
        super(authToken);
        this.mOfferType = mOfferType;
    }

    public String getOfferType() {
        return mOfferType;
    }

    public void setOfferType(String mOfferType) {
        this.mOfferType = mOfferType;
    }
}
