/*
 * Describes a request to delete events from one device. The event ID string goes out as event_ids
 * and the child-event flag as delete_child_events, while the registration ID is kept apart from
 * the JSON fields.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class DeleteEvent extends HubbleRequest {

    /**
     * Held as one string, so several IDs must already be joined by the caller before setEventCode
     * is called.
     */
    @SerializedName("event_ids")
    private String mEventList;

    /**
     * A primitive, so it stays false unless setDeleteChildEvents(true) is called.
     */
    @SerializedName("delete_child_events")
    private boolean mDeleteChildEvents;

    @Expose(deserialize = false, serialize = false)
    private String mRegistrationID;

    public DeleteEvent(String authToken, String registrationID) {
        super(authToken);
        this.mRegistrationID = registrationID;
    }

    /**
     * Reads mEventList, the field sent as event_ids; setEventCode writes the same field.
     */
    public String getEventCode() {
        return mEventList;
    }

    public void setEventCode(String eventCodeList) {
        this.mEventList = eventCodeList;
    }

    public boolean isDeleteChildEvents() {
        return mDeleteChildEvents;
    }

    public void setDeleteChildEvents(boolean deleteChildEvents) {
        this.mDeleteChildEvents = deleteChildEvents;
    }

    public String getRegistrationID() {
        return mRegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        this.mRegistrationID = registrationID;
    }
}
