/*
 * Carries the filters for reading one device's events: an event code, an after/before time window,
 * alerts, paging, a profile ID, and flags for child events and event data. These sit next to the
 * auth token. Only the registration ID is set in the constructor, and every other filter keeps its
 * default until its setter runs.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class DeviceEvent extends HubbleRequest {

    private String mRegistrationID;
    private String mEventCode;
    /**
     * The two times are separate strings, so either bound of the window may be set alone; neither
     * is parsed or checked against the other here.
     */
    private String mAfterTime, mBeforeTime;
    private String mAlerts;
    /**
     * Page and size start at -1 rather than 0, so a value that was never set can be told apart
     * from page zero or size zero.
     */
    private int mPage = -1;
    private int mSize = -1;
    private String mProfileID;
    /**
     * Both flags start false, so child events and event data are off unless a caller turns them
     * on.
     */
    private boolean includeChildEvents = false;
    private boolean isEventDataRequired = false;

    public DeviceEvent(String authToken, String registrationID) {
        super(authToken);
        this.mRegistrationID = registrationID;
    }

    public String getBeforeStartTime() {
        return mBeforeTime;
    }

    public void setBeforeStartTime(String startTime) {
        this.mBeforeTime = startTime;
    }

    public String getAfterStartTime() {
        return mAfterTime;
    }

    public void setAfterStartTime(String startTime) {
        this.mAfterTime = startTime;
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


    public String getRegistrationID() {
        return mRegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        this.mRegistrationID = registrationID;
    }

    /**
     * The getter and setter share one name: the no-argument form returns the flag and the boolean
     * form sets it.
     */
    public boolean includeChildEvent() {
        return includeChildEvents;
    }

    public void includeChildEvent(boolean childEvent) {
        this.includeChildEvents = childEvent;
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

    public String getProfileID() {
        return mProfileID;
    }

    public void setProfileID(String profileID) {
        this.mProfileID = profileID;
    }

    public boolean isEventDataRequired() {
        return isEventDataRequired;
    }

    public void setEventDataRequired(boolean eventData) {
        isEventDataRequired = eventData;
    }
}
