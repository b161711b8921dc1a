/*
 * Wraps a paged list of events. The "data" object carries the events array plus total event and
 * page counts, and the getters unwrap it. When "data" is absent they return null for the events
 * and -1 for each count. toString renders the counts followed by every event.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class DeviceEventDetail  extends HubbleResponse {


    /**
     * Null when the response has no "data" key, which is why every getter checks it first.
     */
    @SerializedName("data")
    private DeviceEventResponse mv2DeviceEventResponse;

    public EventResponse[] getEventResponse()
    {
        return mv2DeviceEventResponse != null ? mv2DeviceEventResponse.mEventResponse : null;
    }

    public int getTotalEvents()
    {
        // -1 marks missing data, so it can be told apart from a real count of zero.
        return mv2DeviceEventResponse != null ? mv2DeviceEventResponse.mTotalEvents : -1;
    }
    public int getTotalPages()
    {
        return mv2DeviceEventResponse != null ? mv2DeviceEventResponse.mTotalPages : -1;
    }


    /**
     * Holder for the "data" object; the outer class reads its private fields directly, which Java
     * allows for inner class members.
     */
    public class DeviceEventResponse
    {

        @SerializedName("events")
        private EventResponse[] mEventResponse;

        @SerializedName("total_events")
        private int mTotalEvents;

        @SerializedName("total_pages")
        private int mTotalPages;

    }

    @Override
    public String toString() {
        EventResponse[] eventResponsesList;
        String retString;

        // With no events array only the two counts are printed, for example " { Total Event :- -1
        // \n Total Page :- -1".
        if(getEventResponse() == null)
        {
            retString = " { Total Event :- "+getTotalEvents() + " \n Total Page :- " + getTotalPages();
        }
        else
        {
            retString = " { Total Event :- "+getTotalEvents() + " \n Total Page :- " + getTotalPages() + " Data :- [ ";
            eventResponsesList = getEventResponse();
            // Each event's toString is followed by a comma, so two events give "Data :- [
            // e1,e2,]", where e1 and e2 stand for each event's own text.
            for(int count=0; count < eventResponsesList.length; count++ )
            {
                retString+=eventResponsesList[count].toString() + ",";
            }

            retString+="]";
        }

        return retString;
    }
}
