/*
 * Stand-in for the Nest Android SDK 1.0.x: the CameraSetter object that NestAPI hands out (the type only).
 */
package com.nestlabs.sdk;

public class CameraSetter {
}
