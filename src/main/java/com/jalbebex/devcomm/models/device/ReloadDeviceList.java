/*
 * Message with one primitive fromCache flag, so it is never null.
 */
package com.jalbebex.devcomm.models.device;

public class ReloadDeviceList {
    public boolean fromCache;

    public ReloadDeviceList(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
