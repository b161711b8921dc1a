package com.jalbebex.framework.service.cloudclient.user.pojo.request;

import com.google.gson.annotations.Expose;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

/**
 * Request used when re-activating or cancelling user plan subscription.
 * An Expose annotation is used to exclude sending these info to json object.
 */
public class CancelReActiveSubscription extends HubbleRequest {

    @Expose(serialize = false, deserialize = false)
    private String mSubscriptionUUID;

    public CancelReActiveSubscription(String mAuthToken, String mSubscriptionUUID) {
        super(mAuthToken);
        this.mSubscriptionUUID = mSubscriptionUUID;
    }

    public String getSubscriptionUUID() {
        return mSubscriptionUUID;
    }

    public void setSubscriptionUUID(String mSubscriptionUUID) {
        this.mSubscriptionUUID = mSubscriptionUUID;
    }
}
