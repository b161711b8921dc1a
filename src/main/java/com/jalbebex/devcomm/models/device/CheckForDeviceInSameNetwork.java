/*
 * Message holding one boxed force flag, which can therefore be null.
 */
package com.jalbebex.devcomm.models.device;

public class CheckForDeviceInSameNetwork {
    public Boolean force;

    public CheckForDeviceInSameNetwork(Boolean force) {
        this.force = force;
    }
}
