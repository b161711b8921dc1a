/*
 * Stores the caller's list reference uncopied, so the sender and the holder of this message share
 * one list object.
 */
package com.jalbebex.devcomm.models.mdns.messages;

import base.hubble.devices.SerializableDeviceProfile;

import java.util.List;

/** The devices one mDNS scan found. */
public class MdnsScanCompleted {
    public List<SerializableDeviceProfile> devices;

    public MdnsScanCompleted(List<SerializableDeviceProfile> devices) {
        this.devices = devices;
    }
}
