/*
 * Groups the framework's negative response codes: -1 for general errors, the -100s for missing
 * permissions, and the -200s for missing or undefined parameters.
 */
package com.jalbebex.framework.common.util;

/**
 * Error codes used by the framework.
 */
public class ResponseCode {
    public static final int GENERAL_ERROR = -1;
    public static final int UNDEFINED_WIFI_STATE_PERMISSION = -100;
    public static final int UNDEFINED_ACCESS_COARSE_LOCATION_PERMISSION = -101;
    public static final int UNDEFINED_ACCESS_FINE_LOCATION_PERMISSION = -102;
    public static final int UNDEFINED_ACCESS_NETWORK_STATE_PERMISSION = -103;
    public static final int UNDEFINED_OR_MISSING_PARAMETER = -200;
    public static final int UNDEFINED_REGISTRATION_CALLBACK_PARAMETER = -201;
}
