/*
 * Holds the v2 device path templates and query-parameter fragments, filled in with String.format
 * and joined by concatenation. Path templates start with "/v2/devices", and GET_API_KEY opens the
 * query string with '?'. The fragments begin with '&', so they are placed after a '?' is already
 * present. For example, GET_DEVICE_EVENTS_URI formatted with "d1", then GET_API_KEY with "K", then
 * DEVICE_EVENT_URI_PAGE_PARAM with 2 gives "/v2/devices/d1/events?api_key=K&page=2".
 */
package com.jalbebex.framework.networkinterface.v2;

public class EndPoint {

    public static final String GET_API_KEY                                = "?api_key=%s";
    public class Device {
        /**
         * The trailing slash lets a device identifier be appended directly.
         */
        public static final String GET_OWN_DEVICE_URI                     = "/v2/devices/";
        /**
         * The '?' is already part of this template, so anything appended after it has to start
         * with '&'.
         */
        public static final String UPLOAD_DEVICE_EVENT_URI                = "/v2/devices/events?device_token=%s";
        public static final String CREATE_SESSION_URI                     = "/v2/devices/%s/create_session";

        public static final String GET_DEVICE_EVENTS_URI                  = "/v2/devices/%s/events";
        public static final String GET_ALL_DEVICE_EVENT_URI               = "/v2/devices/events";
        public static final String DEVICE_EVENT_URI_REG_ID_PARAM          = "&reg_ids=%s";
        /**
         * %d takes an integer; String.format throws an IllegalFormatConversionException if it is
         * given a String here or in the page fragment below.
         */
        public static final String DEVICE_EVENT_URI_SIZE_PARAM            = "&size=%d";
        public static final String DEVICE_EVENT_URI_PAGE_PARAM            = "&page=%d";
        public static final String DEVICE_EVENT_URI_PROFILE_ID_PARAM      = "&profile_id=%s";
        public static final String DEVICE_EVENT_URI_BEFORE_START_TIME_PARAM = "&before_start_time=%s";
        public static final String DEVICE_EVENT_URI_AFTER_START_TIME_PARAM = "&after_start_time=%s";
        public static final String DEVICE_EVENT_URI_ALERT_PARAM           = "&alerts=%s";
        /**
         * These flags have no placeholder and are appended without formatting.
         */
        public static final String DEVICE_EVENT_URI_INCLUDE_CHILD_EVENT_PARAM      = "&include_child_events=true";
        public static final String DEVICE_EVENT_URI_EVENT_DATA_REQ_PARAM  = "&is_event_data_required=true";
        public static final String DEVICE_EVENT_URI_EVENT_CODE_PARAM      = "&event_code=%s";

        /**
         * The path string is the same as GET_DEVICE_EVENTS_URI.
         */
        public static final String DELETE_DEVICE_EVENT_URI                = "/v2/devices/%s/events";
        public static final String DELETE_DEVICE_EVENT_DELETE_CHILD_EVENT_PARAM = "&delete_child_events=%s";
        public static final String DELETE_DEVICE_EVENT_EVENT_ID_PARAM           = "&event_ids=%s";

        public static final String GET_USER_OFFER_OPTIN_INFO               = "/v2/devices/offers/user/%s/opt_info";
        public static final String GET_USER_OFFER_INFO                     = "/v2/devices/offers/user/%s";

        /**
         * The time-window, month, week and day fragments below are appended after this path and
         * the api key, in the same way as the event fragments.
         */
        public static final String GET_DEVICE_EVENT_SUMMARY_URI            = "/v2/devices/%s/events_summary";
        public static final String DEVICE_EVENT_SUMMARY_URI_TIME_WINDOW_PARAM = "&time_window=%s";
        public static final String DEVICE_EVENT_SUMMARY_URI_MONTH_PARAM        = "&month=%s";
        public static final String DEVICE_EVENT_SUMMARY_URI_WEEK_PARAM         = "&week=%s";

        public static final String DEVICE_EVENT_SUMMARY_URI_DAY_PARAM         = "&day=%s";

        public static final String DELETE_DEVICE_EVENT_SUMMARY_URI             = "/v2/devices/%s/events_summary";
        public static final String DELETE_DEVICE_EVENT_SUMMARY_DAY_PARAM       = "&day=%s";
    }
}
