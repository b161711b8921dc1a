package com.jalbebex.framework.service.p2p;

/**
 * Small P2P helpers.
 */
public class Utils {

    /**
     * The app shows JPEG previews (P2pManager.setJpegOutput), so an idle channel runs in preview
     * mode 0 rather than keep-alive mode 4.
     */
    public static boolean supportPreviewMode() {
        return true;
    }

    /**
     * The value of key in a session response such as "error=200,key=..&sip=..&sp=..&rn=..", or
     * def when it has none.
     */
    public static String getValueFromString(String src, String key, String def) {
        if (src != null && key != null) {
            for (String item : src.split("[&,]")) {
                item = item.trim();
                if (item.startsWith(key + "=")) {
                    return item.substring(key.length() + 1);
                }
            }
        }
        return def;
    }
}
