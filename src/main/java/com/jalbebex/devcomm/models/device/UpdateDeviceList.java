/*
 * Message carrying one primitive fromCache flag, which cannot be null.
 */
package com.jalbebex.devcomm.models.device;

public class UpdateDeviceList {
    public boolean fromCache;

    public UpdateDeviceList(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
