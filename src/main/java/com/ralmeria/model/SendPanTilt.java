package com.ralmeria.model;

/**
 * One pan-tilt step, as PanTiltSuccess and PanTiltFailure carry it.
 */
public class SendPanTilt {
}
