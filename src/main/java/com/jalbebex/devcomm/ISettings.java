package com.jalbebex.devcomm;

import org.json.JSONObject;

/**
 * Settings the device layer keeps through the app: each camera's P2P key and id.
 */
public interface ISettings {

    /** The cached {"p2pKey", "p2pId"} of a camera, or null when none is cached. */
    JSONObject getCachedP2PIdentifier(String regId);

    void cacheP2PIdentifier(String regId, String p2pKey, String p2pId);
}
