/*
 * Carries a single stop flag, which is false under the no-argument constructor.
 */
package com.ralmeria.model;

public class SetStop {
    public boolean stop;

    public SetStop() {
    }

    public SetStop(boolean stop) {
        this.stop = stop;
    }
}
