/*
 * Stand-in for the Nest Android SDK 1.0.x: the ThermostatSetter object that NestAPI hands out (the type only).
 */
package com.nestlabs.sdk;

public class ThermostatSetter {
}
