/*
 * Models the reply to an upload-token reset and exposes the query_message text of its data object
 * as a status message.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class ResetUploadTokenDetails extends HubbleResponse {

    /**
     * Holder for the data object; it has no getters, so the outer getter is its only reader.
     */
    public class ResetUploadTokenResponse {
        @SerializedName("query_message")
        private String mMessage;
    }

    @SerializedName("data")
    private ResetUploadTokenResponse mResetUploadTokenResponse;

    public ResetUploadTokenDetails() {
        super();
    }

    /**
     * Null both when data is missing and when data lacks query_message.
     */
    public String getStatusMessage() {
        if (mResetUploadTokenResponse != null) {
            return mResetUploadTokenResponse.mMessage;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // Gives null rather than text when data is absent.
        if(mResetUploadTokenResponse !=null) {
            return "{ statusMessage :- " + mResetUploadTokenResponse.mMessage + " } ";
        } else {
            return null;
        }
    }
}
