/*
 * Request for switching a subscription plan. It holds a subscription UUID, an optional plan id and
 * a device registration id. Every field is marked to be skipped by Gson in both directions, so on
 * a Gson set up to honour Expose annotations none of them appear in the serialized body.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.request;

import com.google.gson.annotations.Expose;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

/**
 * Request to switch subscription plan.
 */

public class UpdateSubscription extends HubbleRequest{

    /**
     * Expose with both flags false only takes effect when the Gson instance is built to respect
     * Expose annotations.
     */
    @Expose(serialize = false, deserialize = false)
    private String mDeviceRegID;
    @Expose(serialize = false, deserialize = false)
    private String mSubscriptionUUID;
    @Expose(serialize = false, deserialize = false)
    private String mPlanID;

    /**
     * This constructor leaves mPlanID null, and both constructors leave mDeviceRegID null until
     * its setter runs.
     */
    public UpdateSubscription(String mAuthToken, String mSubscriptionUUID) {
        super(mAuthToken);
        this.mSubscriptionUUID = mSubscriptionUUID;
    }

    public UpdateSubscription(String mAuthToken, String mSubscriptionUUID, String mPlanID) {
        super(mAuthToken);
        this.mSubscriptionUUID = mSubscriptionUUID;
        this.mPlanID = mPlanID;
    }

    /**
     * Sets the registration ID.
     *
     * @param deviceRegID the new registration ID.
     */
    public void setDeviceRegID(String deviceRegID) {
        this.mDeviceRegID = deviceRegID;
    }

    /**
     * Gets the registration ID.
     *
     * @return the registration ID.
     */
    public String getDeviceRegID() {
        return mDeviceRegID;
    }

    public String getPlanID() {
        return mPlanID;
    }

    public void setPlanID(String mPlanID) {
        this.mPlanID = mPlanID;
    }

    public String getSubscriptionUUID() {
        return mSubscriptionUUID;
    }

    public void setSubscriptionUUID(String mSubscriptionUUID) {
        this.mSubscriptionUUID = mSubscriptionUUID;
    }
}
