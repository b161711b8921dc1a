/*
 * Carries the token that Gson writes under the JSON key "api_key" when a request is serialized;
 * the no-argument constructor leaves it null until setAuthToken is called.
 */
package com.jalbebex.framework.networkinterface.v1.pojo;

import com.google.gson.annotations.SerializedName;

public class HubbleRequest {
	@SerializedName(value="api_key")
    private String mAuthToken;

    public HubbleRequest() {
    }

    public HubbleRequest(String authToken) {
        this.mAuthToken = authToken;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }
    
}
