/*
 * Classifies a camera by the leading characters of its UDID and returns an integer model code.
 */
package com.syvalia;

public class CameraModel {

    public static final int MODEL_UNKNOWN = -1;
    public static final int MODEL_66 = 0x00000001;
    private static final String MODEL_66_STR = "010066";
    public static final int MODEL_83 = 0x00000002;
    private static final String MODEL_83_STR = "010083";

    public CameraModel() {

    }

    /**
     * Matches prefixes in order, so a udid that starts with "010083" yields MODEL_83 (2), and one
     * that matches neither prefix yields MODEL_UNKNOWN (-1). A null udid throws
     * NullPointerException.
     */
    public static int getCameraModelFromUDID(String udid) {
        int ret = MODEL_UNKNOWN;
        if(udid.startsWith(MODEL_66_STR)) {
            ret = MODEL_66;
        } else if(udid.startsWith(MODEL_83_STR)) {
            ret = MODEL_83;
        }

        return ret;
    }
}
