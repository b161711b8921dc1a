/*
 * Keeps the caller's list of NsdServiceInfo entries uncopied, so both sides share one list object.
 */
package com.jalbebex.devcomm.models.mdns.messages;

import android.net.nsd.NsdServiceInfo;

import java.util.List;

/** The services one mDNS scan resolved. */
public class MdnsScanResult {
    public List<NsdServiceInfo> services;

    public MdnsScanResult(List<NsdServiceInfo> services) {
        this.services = services;
    }
}
