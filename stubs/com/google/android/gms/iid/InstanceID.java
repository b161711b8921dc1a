/*
 * Stand-in for GCM's InstanceID: one instance per process, handing out one token per authorized
 * entity (the sender's project id) and scope, made at random on first request. As GCM does, it
 * refuses a request without a sender.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class InstanceID {
    private static final InstanceID INSTANCE = new InstanceID();

    private final Map<String, String> mTokens = new ConcurrentHashMap<>();

    public static InstanceID getInstance(Context context) {
        return INSTANCE;
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        return mTokens.computeIfAbsent(authorizedEntity + "/" + scope,
                key -> "gcm-" + UUID.randomUUID());
    }
}
