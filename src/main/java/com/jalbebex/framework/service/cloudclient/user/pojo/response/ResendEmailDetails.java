/*
 * Models the reply to a resend-email request, whose data object carries only the unique
 * registration id; the private nested class leaves that id reachable only through
 * getUniqueRegistrationNumber and toString.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class ResendEmailDetails extends HubbleResponse {

    private class ResendEmailResponse {
        @SerializedName("unique_registration_id")
        private String mUserRegistrationId;
    }

    @SerializedName("data")
    private ResendEmailResponse mResendEmailResponse;

    public ResendEmailDetails() {
        super();
    }

    public String getUniqueRegistrationNumber() {
        if (mResendEmailResponse != null && mResendEmailResponse.mUserRegistrationId != null) {
            return mResendEmailResponse.mUserRegistrationId;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // Returns null, not a string, when data is absent; a data object with no id prints the
        // text null.
        if(mResendEmailResponse !=null) {
            return "{ registration_id: " + mResendEmailResponse.mUserRegistrationId + " }";
        } else {
            return null;
        }
    }
}
