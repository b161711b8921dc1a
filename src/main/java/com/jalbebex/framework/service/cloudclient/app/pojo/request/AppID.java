/*
 * Request holding an auth value and a numeric app id.
 */
package com.jalbebex.framework.service.cloudclient.app.pojo.request;

import com.google.gson.annotations.Expose;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class AppID extends HubbleRequest {
    @Expose(serialize = false, deserialize = false)
    private int mID;

    public AppID(String auth, int id) {
        super(auth);
        mID = id;
    }

    public int getID() {
        return mID;
    }

    public void setID(int id) {
        mID = id;
    }
}
