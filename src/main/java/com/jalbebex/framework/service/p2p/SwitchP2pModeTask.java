/*
 * Asks each client in a copied list to switch to one RMC mode on a background thread. It skips
 * null and invalid clients and, for mode 4 only, the device whose registration id matches the
 * excluded one. Callers set the clients, the mode and, optionally, the excluded id before execute.
 * The task returns true when at least one client was asked to switch.
 */
package com.jalbebex.framework.service.p2p;

import android.os.AsyncTask;
import android.util.Log;

import com.calrizo.jstun_android.P2pClient;
import com.calrizo.jstun_android.RmcChannel;

import java.util.ArrayList;
import java.util.List;

public class SwitchP2pModeTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = SwitchP2pModeTask.class.getSimpleName();

    private List<P2pClient> mP2pClients = null;
    private int mRmcMode = -1;

    /**
     * Compared ignoring case; while unset it matches no device.
     */
    private String excludeRegId;

    public void setExcludeDevice(String regId) {
        excludeRegId = regId;
    }

    public SwitchP2pModeTask() {
    }

    public List<P2pClient> getP2pClients() {
        return mP2pClients;
    }

    /**
     * Clears the previous list in place, which also empties any list obtained earlier from
     * getP2pClients. It then stores a new copy of the given list; a null argument throws.
     */
    public void setP2pClients(List<P2pClient> p2pClients) {
        if (mP2pClients != null) {
            mP2pClients.clear();
        }
        mP2pClients = new ArrayList<P2pClient>(p2pClients);
    }

    public int getRmcMode() {
        return mRmcMode;
    }

    public void setRmcMode(int rmcMode) {
        mRmcMode = rmcMode;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;

        if (mP2pClients != null) {
            for (P2pClient p2pClient : mP2pClients) {

                if (isCancelled()) {
                    break;
                }

                if (p2pClient != null) {

                    String regId = p2pClient.getRegistrationId();
                    if (p2pClient.isValid()) {

                        // the excluded device is skipped only for mode 4
                        if ((mRmcMode == 4) && regId.equalsIgnoreCase(excludeRegId)) {

                            Log.i(TAG, "Do not switching mode on device " + regId);

                        } else {
                            if (mRmcMode == 3) {
                                p2pClient.setPreviewSuccess(false);
                            }

                            P2pUtils.switchToModeAsync(p2pClient, mRmcMode);
                            Log.i(TAG, "Switching to mode: "
                                    + RmcChannel.getRmcChannelModeName(mRmcMode) + " DONE");
                            // Set as soon as any client is asked to switch; the outcome of the
                            // asynchronous switch is not awaited.
                            result = true;
                        }

                    } else {
                        Log.i(TAG, "Switching to mode "
                                + RmcChannel.getRmcChannelModeName(mRmcMode)
                                + " failed, p2p client is not valid");
                    }

                } else {
                    Log.i(TAG, "Switching to mode "
                            + RmcChannel.getRmcChannelModeName(mRmcMode)
                            + " failed, p2p client is null");
                }
            }
        }

        return result;
    }
}
