/*
 * Wraps the Device to patrol, which stays null under the no-argument constructor.
 */
package com.ralmeria.model;

import com.jalbebex.devcomm.Device;

public class StartPatrolling {
    public Device device;

    public StartPatrolling() {
    }

    public StartPatrolling(Device device) {
        this.device = device;
    }
}
