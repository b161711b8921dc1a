/*
 * Holds a set of event results: the total page count, the total event count and the list of
 * EventResponse items, with plain getters and setters. EventSharedpref converts instances to JSON
 * with Gson and reads them back.
 */
package com.jalbebex.ui;

import com.jalbebex.framework.service.cloudclient.device.pojo.response.EventResponse;

import java.util.ArrayList;

public class EventDetail {
    private int mTotalPages;
    private int mTotalEvents;
    private ArrayList<EventResponse> mEvents;

    /**
     * Gson rebuilds this class by reflection, so the field names become the JSON keys; renaming a
     * field makes entries stored earlier load that field as 0 or null.
     */
    public EventDetail(int aTotalPages, int aTotalEvents, ArrayList<EventResponse> aEvents) {
        mTotalPages = aTotalPages;
        mTotalEvents = aTotalEvents;
        mEvents = aEvents;
    }

    public ArrayList<EventResponse> getEvents() {
        return mEvents;
    }

    public void setEvents(ArrayList<EventResponse> aEvents) {
        this.mEvents = aEvents;
    }

    public int getTotalEvents() {
        return mTotalEvents;
    }

    public void setTotalEvents(int aTotalEvents) {
        this.mTotalEvents = aTotalEvents;
    }

    public int getTotalPages() {
        return mTotalPages;
    }

    public void setTotalPages(int aTotalPages) {
        this.mTotalPages = aTotalPages;
    }

}
