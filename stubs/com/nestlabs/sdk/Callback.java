/*
 * Stand-in for the Nest Android SDK 1.0.x: the outcome of a request such as revokeToken.
 */
package com.nestlabs.sdk;

public interface Callback {
    void onSuccess();

    void onFailure(NestException exception);
}
