/*
 * Carries one preset value as a string, which stays null under the no-argument constructor.
 */
package com.ralmeria.model;

public class SendPanTiltPreset {
    public String value;
    public SendPanTiltPreset(String value) {
        this.value = value;
    }

    public SendPanTiltPreset() {
    }
}
