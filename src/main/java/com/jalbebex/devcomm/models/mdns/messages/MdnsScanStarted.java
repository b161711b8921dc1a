/*
 * Message carrying one service type string, stored exactly as given.
 */
package com.jalbebex.devcomm.models.mdns.messages;

public class MdnsScanStarted {
    public String serviceType;

    public MdnsScanStarted(String serviceType) {
        this.serviceType = serviceType;
    }
}
