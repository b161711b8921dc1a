/*
 * Request that passes the auth token to HubbleRequest and carries a single recurly_secret value.
 * The value is set at construction and can be replaced with setRecurlySecreat before the request
 * is serialized.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

/***
 * POJO class for the update billing information request.
 * mRecurlySecreat - holds the Recurly secret.
 */

public class UpdateBillingInfo extends HubbleRequest{

    @SerializedName("recurly_secret")
    private String mRecurlySecreat;

    /**
     * The JSON key stays recurly_secret whatever the Java field is called.
     */
    public UpdateBillingInfo(String mAuthToken, String mRecurlySecreat) {
        super(mAuthToken);
        this.mRecurlySecreat = mRecurlySecreat;
    }

    public String getRecurlySecreat() {
        return mRecurlySecreat;
    }

    public void setRecurlySecreat(String mRecurlySecreat) {
        this.mRecurlySecreat = mRecurlySecreat;
    }
}
