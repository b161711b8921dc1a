/*
 * Opens a P2P stream session to one camera on a background thread and reports the outcome to a
 * listener on the main thread. doInBackground parses its string arguments into fields, then runs
 * the short flow when relay P2P is supported and the full flow otherwise, both through the shared
 * P2pManager singleton. Each flow polls against fixed deadlines and stops early on cancellation.
 * onPostExecute passes the client stored in mP2pClient to P2pCommunicationManager and the
 * listener.
 */
package com.jalbebex.framework.service.p2p;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calrizo.jstun_android.P2pClient;
import com.jalbebex.devcomm.impl.hubble.P2pCommunicationManager;

/**
 * 
 * This class is for P2P stream task
 * 
 * 
 * 
 */
public class P2pStreamTask extends AsyncTask<String, String, Boolean> {

    private static final String TAG = "P2pStreamTask";

    private int p2pErrCode = -1;
    /**
     * Set from P2pManager by the flows. It stays null when a flow never reaches that read, and
     * onPostExecute treats that as a failure.
     */
    private P2pClient mP2pClient = null;

    /**
     * A value of 0 selects a local session that uses a camera IP; any other value takes the
     * API-key path.
     */
    private int mP2pSessionType = -1;
    private String mCameraIp = null;
    private String mApiKey = null;
    private String mRegistrationId = null;
    private boolean mIsSupportRelayP2p = false;
    private boolean mUsingMobileNetwork = false;
    private int mMobileNatType = -1;
    private P2pManager mP2pMan = null;

    protected Context mContext;
    protected IP2pListener mP2pListener;

    public P2pStreamTask(Context context, IP2pListener p2pListener) {

        this.mContext = context;
        mP2pMan = P2pManager.getInstance();
        mP2pListener = p2pListener;

    }

    /**
     * Expects params in this order: [0] relay support flag, [1] session type, [2] camera IP for
     * type 0 or API key otherwise, [3] registration id, and for non-local sessions [4] mobile
     * network flag. Boolean.parseBoolean yields false for anything but "true", ignoring case,
     * while a non-numeric [1] throws NumberFormatException.
     */
    @Override
    protected Boolean doInBackground(String... params) {

        this.mIsSupportRelayP2p = Boolean.parseBoolean(params[0]);
        Log.d(TAG,"Start p2p stream task, doesSupportRelayP2p? " + this.mIsSupportRelayP2p);

        this.mP2pSessionType = Integer.parseInt(params[1]);

        // session type 0: local session
        if (this.mP2pSessionType == 0) {

            this.mCameraIp = params[2];
            this.mRegistrationId = params[3];

        } else {

            this.mApiKey = params[2];
            this.mRegistrationId = params[3];
            this.mUsingMobileNetwork = Boolean.parseBoolean(params[4]);
        }

        P2pService.getP2pClient(mRegistrationId);

        boolean result;
        if (mIsSupportRelayP2p) {
            result = doShortP2pFlow();
        } else {
            result = doFullP2pFlow();
        }

        return result;
    }

    /**
     * Creates a new-style session, retrying for up to 30 seconds. It then checks that the client
     * is valid and calls initP2pSession(false) for up to another 30 seconds. It returns true only
     * when every step succeeds; a missing or invalid client leaves false.
     */
    private boolean doShortP2pFlow() {

        Log.d(TAG, "Do new P2P flow...");
        boolean result = false;

        boolean createP2pSessionSuccess = mP2pMan.createNewP2pSession(this.mP2pSessionType,
                this.mCameraIp, this.mApiKey, this.mRegistrationId, this.mIsSupportRelayP2p);

        if (!createP2pSessionSuccess) {
            // retry connection
            P2pService.getP2pClient(mRegistrationId);
            // The 30 second deadline is counted from here, with a 2 second pause after each failed
            // attempt. If calls return quickly, about 15 more attempts fit.
            long retryTime = System.currentTimeMillis() + 30000L;
            boolean isInitSucceeded = createP2pSessionSuccess;
            while (!isCancelled() && !isInitSucceeded && System.currentTimeMillis() < retryTime) {

                isInitSucceeded = mP2pMan.createNewP2pSession(this.mP2pSessionType,
                        this.mCameraIp, this.mApiKey, this.mRegistrationId, this.mIsSupportRelayP2p);

                if(isInitSucceeded)
                    break;

                // An interrupt only cuts the pause short; the deadline and the isCancelled check
                // decide when the loop ends.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }

                Log.d(TAG, "P2p clients is still not ready, waiting...");
            }

            createP2pSessionSuccess = isInitSucceeded;
        }

        if (createP2pSessionSuccess) {

            mP2pClient = mP2pMan.getCurrP2pClients();

            if(!isCancelled()){

                boolean isInitSucceeded = false;
                if (mP2pClient != null) {
                    isInitSucceeded = mP2pClient.isValid();
                }

                Log.d(TAG,"Start p2p stream task, succeed? " + isInitSucceeded + ", mIsSupportRelayP2p? " + mIsSupportRelayP2p);
                if (isInitSucceeded) {

                    long endTime = System.currentTimeMillis()
                            + 30000L;
                    int retries = 0;
                    // As a do-while, initP2pSession runs at least once before any deadline or
                    // cancellation check. It then repeats every 2 seconds until it succeeds, 30
                    // seconds pass or the task is cancelled.
                    do {

                        isInitSucceeded = P2pManager.getInstance().initP2pSession(false);

                        if (isInitSucceeded) {
                            break;
                        }

                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                        }

                        retries++;

                    } while (System.currentTimeMillis() < endTime && !isCancelled());

                    Log.d(TAG,"Init p2p stream task, succeed? " + isInitSucceeded);

                    // When init fails and RTMP streaming is enabled, the camera is switched
                    // asynchronously to mode 0 if Utils reports preview support, else to mode 4.
                    // The result stays false in both cases.
                    if (!isInitSucceeded) {

                        if (P2pManager.getInstance().isRtmpStreamingEnabled()) {

                            Log.d(TAG,"Switching to full mode failed -> switch back to jpeg mode");

                            if (Utils.supportPreviewMode()) {
                                P2pManager.getInstance().switchToModeAsync(0);
                            } else {
                                P2pManager.getInstance().switchToModeAsync(4);
                            }

                        } else {
                            Log.d(TAG,"Rtmp streaming is disabled, don't need to switch back to jpeg mode");
                        }

                        result = isInitSucceeded;
                    } else {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Creates an old-style session, then polls the client's validity once a second within a 10 or
     * 20 second window. When a client exists, the validity result replaces the creation result as
     * the return value.
     */
    private boolean doFullP2pFlow() {

        Log.d(TAG,"Do full P2P flow...");
        boolean result = mP2pMan.createOldP2pSession(this.mP2pSessionType, this.mCameraIp, this.mApiKey, this.mRegistrationId, this.mIsSupportRelayP2p);

        if (result) {

            P2pClient p2pClient = mP2pMan.getCurrP2pClients();
            if (p2pClient != null) {

                long currentTime = System.currentTimeMillis();
                long endTime = 0;
                boolean isInitSucceeded = result;

                // p2p mode 1: wait longer when both direct and relay info are available
                if (p2pClient.getP2pMode() == 1) {

                    // Example: mode 1 with both direct and relay info gives a 20 second window;
                    // mode 1 missing either, or any other mode, gives 10 seconds.
                    boolean isReceivedPrInfo = p2pClient.getRmcChannel().hasP2pDirectInfo();
                    boolean isReceivedPsInfo = p2pClient.getRmcChannel().hasP2pRelayInfo();
                    if (isReceivedPrInfo && isReceivedPsInfo) {
                        endTime = currentTime + 20000L;
                    } else {
                        endTime = currentTime + 10000L;
                    }
                } else {
                    endTime = currentTime + 10000L;
                }

                // With a 10 second window this makes about ten checks, ending early once isValid
                // turns true or the task is cancelled.
                while (!isCancelled() && System.currentTimeMillis() < endTime) {

                    isInitSucceeded = false;
                    if (p2pClient != null) {
                        isInitSucceeded = p2pClient.isValid();
                    }

                    Log.d(TAG,"Waiting P2P session success? " + isInitSucceeded);
                    if (isInitSucceeded) {
                        break;
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }

                    Log.d(TAG,"P2p clients is still not ready, waiting...");
                }

                result = isInitSucceeded;
                if (this.mIsSupportRelayP2p && isInitSucceeded) {

                    currentTime = System.currentTimeMillis();
                    endTime = currentTime + 10000L;

                    while (!isCancelled() && System.currentTimeMillis() < endTime) {

                        isInitSucceeded = P2pManager.getInstance().initP2pSession(false);
                        Log.d(TAG,"Init P2P session success? " + isInitSucceeded);

                        if (isInitSucceeded) {
                            break;
                        }

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }

                        Log.d(TAG,"P2p clients is still not ready, waiting...");
                    }
                }
            }
        }

        // On cancellation mP2pClient stays null. Otherwise the current client is stored for
        // onPostExecute and destroyed if the flow failed.
        if (!isCancelled()) {

            mP2pClient = mP2pMan.getCurrP2pClients();
            if (!result && mP2pClient != null) {
                mP2pClient.destroy();
            }
        }

        Log.d(TAG,"Start p2p stream task, succeed? " + result);
        return result;
    }

    /**
     * AsyncTask runs this on the main thread only when the task was not cancelled. A true result
     * with no stored client is still reported as a failure.
     */
    @Override
    protected void onPostExecute(Boolean result) {

        if(result){

            if(this.mP2pClient != null)
            {
                // Commands and talkback for the camera now go through this session.
                P2pCommunicationManager.getInstance().updateP2pCommHandler(mP2pClient);
                if(this.mP2pListener != null){
                    this.mP2pListener.onP2pSessionOpenSucceeded(mP2pClient);
                }else{
                    Log.i(TAG, "P2p listener is null");
                }

            }else{
                if(this.mP2pListener != null){
                    this.mP2pListener.onP2pSessionOpenFailed();
                }
            }

        }else{

            if(this.mP2pListener != null){
                this.mP2pListener.onP2pSessionOpenFailed();
            }else{
                Log.i(TAG, "P2p listener is null");
            }
        }
    }

    /**
     * Only logs, so a cancelled task sends neither a success nor a failure callback.
     */
    @Override
    protected void onCancelled() {
        Log.d(TAG,"P2pStreamTask onCancelled");
    }

}
