/*
 * Collects string constants for talking to devices over HTTP: a scheme and port fragment, a named
 * key, fixed network names, and command query strings grouped under Camera.
 */
package com.jalbebex.framework.common;

public class ConfigConstants {

    /**
     * The scheme and port fragments include their own separators, so they can be joined to a host
     * with no extra punctuation.
     */
    public static final String TRANSFER_PROTOCOL = "http://";

    public static final String GLOBAL_PORT = ":80";


    public static final String MQTT_P2P_ENABLE = "mqtt_p2p_enable";


    /**
     * These network names contain literal double quotes. CAM_FOCUS_1_SSID is built from the
     * unquoted name, so changing that name updates both constants.
     */
    public static final String CAM_FOCUS_SSID = "\"CameraHD-00661214b0\"";
    public static final String CAM_FOCUS_1_SSID_NAME="CameraHD-006611d724";
    public static final String CAM_FOCUS_1_SSID = "\""+CAM_FOCUS_1_SSID_NAME+"\"";

    /**
     * Each query string follows HTTP_URI_SEPARATOR. Those ending in "value=" or "setup=" need
     * their argument appended, while SET_CITY_TIME_ZONE takes it through String.format.
     */
    public class Camera {

        // list of query string used for communicate with camera
        public static final String HTTP_URI_SEPARATOR = "/?";

        public static final String GET_MAC_COMMAND = "action=command&command=get_mac_address";

        public static final String GET_VERSION = "action=command&command=get_version";


        public static final String ACCESS_TOKEN_COMMAND = "action=command&command=set_server_auth&value=";

        public static final String AP_INFO_COMMAND = "action=command&command=setup_wireless_save&setup=";

        public static final String GET_UDID_COMMAND = "action=command&command=get_udid";

        public static final String RESTART_DEVICE_COMMAND = "action=command&command=restart_system";

        public static final String WIFI_LIST_COMMAND = "action=command&command=get_rt_list";

        public static final String WIFI_CONNECTION_STATE_COMMAND = "action=command&command=get_wifi_connection_state";

        public static final String SET_CITY_TIME_ZONE = "action=command&command=set_city_timezone&value=%s";


    }
}
