/*
 * Models the reply to a user update, holding id, email and name from the data object and returning
 * them through getters that check for data first.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class UpdatedUserDetails extends HubbleResponse {
    public class UpdateUserResponse {
        @SerializedName("id")
        private int id;

        @SerializedName("email")
        private String mEmail;

        @SerializedName("name")
        private String mName;
    }

    @SerializedName("data")
    private UpdateUserResponse mUpdateUserResponse;

    public UpdatedUserDetails() {
        super();
    }

    /**
     * Returns -1 only when data is absent; if data exists but lacks id, the int field keeps its
     * default, so the result is 0, not -1.
     */
    public int getId() {
        if (mUpdateUserResponse != null) {
            return mUpdateUserResponse.id;
        } else {
            return -1;
        }
    }

    public String getEmail() {
        if(mUpdateUserResponse !=null ) {
            return mUpdateUserResponse.mEmail;
        } else {
            return null;
        }
    }

    public String getName(){
        if(mUpdateUserResponse !=null) {
            return mUpdateUserResponse.mName;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // Prints email and name but leaves out id; null when data is absent.
        if(mUpdateUserResponse !=null) {
            return "{ email: " + mUpdateUserResponse.mEmail + " Name:- " + mUpdateUserResponse.mName + " }";
        } else {
            return null;
        }
    }
}
