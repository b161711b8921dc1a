/*
 * Stand-in for the Nest Android SDK 1.0.x: a SmokeCOAlarm of the account (the type only; the stand-in's account has none).
 */
package com.nestlabs.sdk;

public class SmokeCOAlarm {
}
