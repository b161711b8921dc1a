/*
 * Creating a P2P channel returns 0; sending to a channel does nothing.
 */
package com.jalbebex.framework.core.connectivityManager;

public class ChannelManager {
    int createP2PChannel()
    {
        return 0;
    }

    void senddatatoChannel(int Channelid)
    {

    }
}
