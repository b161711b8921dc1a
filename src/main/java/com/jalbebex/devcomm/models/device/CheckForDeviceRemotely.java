/*
 * Message with a single boxed force flag; being a Boolean, it may be null.
 */
package com.jalbebex.devcomm.models.device;

public class CheckForDeviceRemotely {
    public Boolean force;

    public CheckForDeviceRemotely(Boolean force) {
        this.force = force;
    }
}
