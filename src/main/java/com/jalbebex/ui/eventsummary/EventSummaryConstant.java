/*
 * Shared constants for the event summary screens: status text, share and download codes, view-type
 * and dialog codes, an offer type, and extra keys.
 */
package com.jalbebex.ui.eventsummary;

public class EventSummaryConstant {
    public static final String EVENT_SUMMARY_UNDER_CONSTRUCTION = "SUMMARY UNAVAILABLE AS IT IS OPTED IN TODAY";

    public static final String EVENT_SUMMARY_NOT_COMPUTED = "SUMMARY NOT COMPUTED";

    /**
     * SHARE_INFO and DOWNLOAD_INFO must stay distinct so the two actions can be told apart.
     */
    public static final int SHARE_INFO = 4;
    public static final int DOWNLOAD_INFO = 3;
    public static final String WINDOW_DAILY = "daily";
    /**
     * The three view-type codes 0, 1 and 2 must stay distinct and start at zero.
     */
    public static final int MOTION_SUMMARY_VIEW = 0;
    public static final int NO_MOTION_SUMMARY_VIEW = 1;
    public static final int NO_SUMMARY_VIEW = 2;

    public static final String VA_OFFER_TYPE = "VIDEO_ANALYTICS";
    /**
     * Key names for passing the camera regid and the summary detail as extras.
     */
    public static final String EVENT_SUMMARY_CAMERA_REGID_EXTRA = "es_camera_regid_extra";
    public static final String EVENT_SUMMARY_DETAIL_EXTRA = "es_detail_extra";

    /**
     * The dialog codes 0 and 1 tell the offer dialog from the hint dialog.
     */
    public static final int VA_OFFER_DIALOG = 0;
    public static final int VA_HINT_DIALOG = 1;

}
