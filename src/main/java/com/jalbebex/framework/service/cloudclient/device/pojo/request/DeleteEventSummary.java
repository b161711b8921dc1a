/*
 * Describes a request to delete one day's event summary for a device. The day string is sent under
 * the key day, and the registration ID is held outside the JSON fields. The constructor takes the
 * token and registration ID, while the day comes from setEventSummaryDay.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class DeleteEventSummary extends HubbleRequest {

    @Expose(deserialize = false, serialize = false)
    private String mRegistrationID;
    /**
     * Null until setEventSummaryDay is called; the string is stored as passed, with no format
     * check here.
     */
    @SerializedName("day")
    private String mEventSummaryDay;
    
    public DeleteEventSummary(String authToken, String registrationID) {
        super(authToken);
        this.mRegistrationID = registrationID;
    }

    public String getRegistrationID() {
        return mRegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        this.mRegistrationID = registrationID;
    }

    public String getEventSummaryDay() {
        return mEventSummaryDay;
    }

    public void setEventSummaryDay(String mEventSummaryDay) {
        this.mEventSummaryDay = mEventSummaryDay;
    }
}
