/*
 * Two-outcome callback; a failure carries the SDK's NestException.
 */
package com.jalbebex.framework.service.Plugins.ThirdParty.Nest;

import com.nestlabs.sdk.NestException;

/**
 * Outcome of NestPluginManager.revokeToken.
 */
public interface RevokeCallback {
    void onSuccess();

    void onFailure(NestException exception);
}
