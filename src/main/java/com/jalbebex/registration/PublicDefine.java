package com.jalbebex.registration;

import android.util.Pair;

public class PublicDefine {

    private static final String ORBIT_MODEL = "0080";
    private static final String ORBIT_MODEL_SDK2_5 = "0180";
    private static final String TIME_SEPARATOR = "|";

    public static boolean isOrbitModel(String modelId) {
        return modelId != null && (modelId.equalsIgnoreCase(ORBIT_MODEL)
                || modelId.equalsIgnoreCase(ORBIT_MODEL_SDK2_5));
    }

    /** The preference key of a timestamped reading of one camera. */
    public static String getSharedPrefKey(String regId, String name) {
        return regId + "_" + name;
    }

    /** The value stored with its write time: "<millis>|<value>". */
    public static String setSharedPrefValue(String value) {
        return System.currentTimeMillis() + TIME_SEPARATOR + value;
    }

    /** The write time (first) and value (second) of a stored value; null when malformed. */
    public static Pair<Long, String> getSharedPrefValue(String stored) {
        int separator = stored == null ? -1 : stored.indexOf(TIME_SEPARATOR);
        if (separator < 0) {
            return null;
        }
        try {
            return new Pair<Long, String>(Long.parseLong(stored.substring(0, separator)), stored.substring(separator + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** True when more than windowMs have passed since writtenAt. */
    public static boolean isExpire(Long writtenAt, int windowMs) {
        return System.currentTimeMillis() - writtenAt > windowMs;
    }
}
