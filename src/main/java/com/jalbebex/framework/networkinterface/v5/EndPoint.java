/*
 * Holds the v5 create-session path, whose %s takes a device identifier, and the "?api_key=%s"
 * opener.
 */
package com.jalbebex.framework.networkinterface.v5;

public class EndPoint {

    public static final String GET_API_KEY                                = "?api_key=%s";
    public class Device {
        public static final String CREATE_SESSION_URI                     = "/v5/devices/%s/create_session";
    }
}
