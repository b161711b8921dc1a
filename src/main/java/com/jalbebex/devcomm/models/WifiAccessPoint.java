/*
 * Serializable record of one wireless network's frequency, ssid, authentication mode, key, level,
 * capabilities and bssid. Equality and hashing depend only on the ssid, so hash-based collections
 * treat entries with the same ssid but different bssid as duplicates.
 */
package com.jalbebex.devcomm.models;

import java.io.Serializable;

public class WifiAccessPoint implements Serializable {

    public int frequency;
    public String ssid, key, capabilities, bssid;
    public Constants.AuthenticationMode auth;
    public int level;

    public WifiAccessPoint(int frequency, String ssid, Constants.AuthenticationMode auth, String key,
                           int level, String capabilities, String bssid) {
        this.frequency = frequency;
        this.ssid = ssid;
        this.auth = auth;
        this.key = key;
        this.level = level;
        this.capabilities = capabilities;
        this.bssid = bssid;
    }

    public WifiAccessPoint() {
    }

    @Override
    public boolean equals(Object obj) {
        // The cast is unchecked and this.ssid is dereferenced, so an argument of another type, or
        // a null ssid on this side, throws.
        return this.ssid.equals(((WifiAccessPoint) obj).ssid);
    }

    @Override
    public int hashCode() {
        return ssid == null ? 0 : ssid.hashCode();
    }
}
