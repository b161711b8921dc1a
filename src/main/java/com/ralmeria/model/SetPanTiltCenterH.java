/*
 * Empty message type with no fields and only a no-argument constructor.
 */
package com.ralmeria.model;

public class SetPanTiltCenterH {

    public SetPanTiltCenterH() {
    }
}
