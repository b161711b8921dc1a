package com.jalbebex.devcomm.models;

import com.jalbebex.actors.Actor;

/**
 * The actor that carries a device's commands, over the LAN or the cloud, and knows where the device
 * can be reached.
 */
public abstract class IDeviceCommunicator extends Actor {

    public abstract void setIsAvailableLocally(boolean isLocal);

    public abstract boolean isAvailableLocally();

    public abstract boolean isAvailableRemotely();

    public abstract void forceLocalCheck();

    public abstract void forceRemoteCheck();
}
