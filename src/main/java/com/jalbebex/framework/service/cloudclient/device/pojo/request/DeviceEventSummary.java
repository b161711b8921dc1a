/*
 * Carries the options for one device's event summary: a window plus day, week and month strings,
 * next to the auth token. The constructor sets only the registration ID. The other four fields
 * stay null until their setters are called, and nothing here checks that they agree with each
 * other.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.request;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class DeviceEventSummary extends HubbleRequest {

    private String mRegistrationID;
    /**
     * Each of these four is a free-form string with no format check in this class.
     */
    private String mWindow;
    private String mDay;
    private String mWeek;
    private String mMonth;

    public DeviceEventSummary(String authToken, String registrationID) {
        super(authToken);
        this.mRegistrationID = registrationID;
    }

    public String getRegistrationID() {
        return mRegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        this.mRegistrationID = registrationID;
    }

    public String getWindow() {
        return mWindow;
    }

    public void setWindow(String mWindow) {
        this.mWindow = mWindow;
    }

    public String getDay() {
        return mDay;
    }

    public void setDay(String mDay) {
        this.mDay = mDay;
    }

    public String getWeek() {
        return mWeek;
    }

    public void setWeek(String mWeek) {
        this.mWeek = mWeek;
    }

    public String getMonth() {
        return mMonth;
    }

    public void setMonth(String mMonth) {
        this.mMonth = mMonth;
    }

}
