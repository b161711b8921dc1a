/*
 * Opens a relay session through the P2pManager singleton from two string arguments on a background
 * thread and keeps the client P2pManager then holds. On the main thread, success registers that
 * client with P2pCommunicationManager and passes it to the listener; failure only notifies the
 * listener.
 */
package com.jalbebex.framework.service.p2p;

import android.content.Context;
import android.os.AsyncTask;

import com.calrizo.jstun_android.P2pClient;
import com.jalbebex.devcomm.impl.hubble.P2pCommunicationManager;

public class RelayStreamTask extends AsyncTask<String, String, Boolean> {
    private Context mContext;
    private P2pClient mP2pClients = null;
    private P2pManager mP2pMan = null;
    protected IP2pListener mP2pListener;

    public RelayStreamTask(Context context, IP2pListener p2pListener) {
        mContext = context;
        mP2pMan = P2pManager.getInstance();
        mP2pListener = p2pListener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean result;
        result = mP2pMan.createRelaySession(params[0], params[1]);
        // Read even when creation fails; only the success path uses it.
        mP2pClients = mP2pMan.getCurrP2pClients();
        return result;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (aBoolean) {
            P2pCommunicationManager.getInstance().updateP2pCommHandler(mP2pClients);
            mP2pListener.onP2pSessionOpenSucceeded(mP2pClients);
        } else {
            mP2pListener.onP2pSessionOpenFailed();
        }
        super.onPostExecute(aBoolean);
    }
}
