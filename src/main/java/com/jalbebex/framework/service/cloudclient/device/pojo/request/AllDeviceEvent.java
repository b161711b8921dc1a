/*
 * Carries the filters for an event query that is not tied to one device: an event code,
 * registration IDs, a before time, alerts, paging, and whether event data is wanted. These sit
 * alongside the auth token handed to the superclass. Callers build it with just the token and set
 * only the filters they need, and any field they leave alone keeps its default.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class AllDeviceEvent extends HubbleRequest {
    private String mEventCode;
    /**
     * Starts null, so no registration filter is held until setRegistrationID is called.
     */
    private String mRegistrationIDs = null;
    private String mBeforeTime;
    private String mAlerts;
    /**
     * Page and size start at -1 rather than 0, so a value that was never set can be told apart
     * from page zero or size zero.
     */
    private int mPage = -1;
    private int mSize = -1;
    private boolean isEventDataRequired = false;


    public AllDeviceEvent(String authToken) {
        super(authToken);
    }

    public String getBeforeStartTime() {
        return mBeforeTime;
    }

    public void setBeforeStartTime(String startTime) {
        this.mBeforeTime = startTime;
    }

    public String getEventCode() {
        return mEventCode;
    }

    public void setEventCode(String eventCode) {
        this.mEventCode = eventCode;
    }

    public String getAlerts() {
        return mAlerts;
    }

    public void setAlerts(String mAlerts) {
        this.mAlerts = mAlerts;
    }

    public String getRegistrationIDs() {
        return mRegistrationIDs;
    }

    /**
     * Stores the string as given; it is read back through getRegistrationIDs.
     */
    public void setRegistrationID(String registrationIDs) {
        this.mRegistrationIDs = registrationIDs;
    }

    public boolean isEventDataRequired() {
        return isEventDataRequired;
    }

    public void setEventDataRequired(boolean eventData) {
        isEventDataRequired = eventData;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        this.mPage = page;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        this.mSize = size;
    }

}
