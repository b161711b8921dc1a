/*
 * Stand-in for the Nest Android SDK 1.0.x: a SmokeCOAlarm of the account (the type only; a run adds them with NestAPI.addToAccount).
 */
package com.nestlabs.sdk;

public class SmokeCOAlarm {
}
