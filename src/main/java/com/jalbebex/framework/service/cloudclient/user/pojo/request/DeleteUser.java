/*
 * Request to delete the current account. It passes the auth token to HubbleRequest and sends a
 * free-text note under the "comment" key.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

/**
 * Delete the current user.
 */
public class DeleteUser extends HubbleRequest {
    /**
     * The field is public and also has a getter and setter, so either route changes what gets
     * sent.
     */
    @SerializedName("comment")
    public String mComments;

    public DeleteUser(String mAuthToken, String mComments) {
        super(mAuthToken);
        this.mComments = mComments;
    }

    public String getComments() {
        return mComments;
    }

    public void setComments(String mComments) {
        this.mComments = mComments;
    }
}
