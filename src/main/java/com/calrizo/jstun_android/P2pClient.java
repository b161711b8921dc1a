/*
 * Runs one peer-to-peer session with a camera by pairing a StunClient, which provides the socket,
 * with an RmcChannel, which carries commands, JPEG frames and talkback audio over that socket.
 * Callers first store the connection details and call initStunClient, which hands the STUN socket
 * to the channel, and then call initRmcClient to open and start it. The channel calls back into
 * this object, which updates the client state and reports results. Live-streaming clients send
 * Handler message what=1 on connect and what=0 on failure, while other clients report only through
 * P2pEventHandler. When a channel of type 1 drops and relay info exists, the session is rebuilt
 * once as channel type 2.
 */
package com.calrizo.jstun_android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.cvision.stun.StunClient;
import com.jalbebex.devcomm.impl.hubble.IP2pCommunicationHandler;
import com.jalbebex.framework.service.p2p.P2pEventHandler;
import com.jalbebex.framework.service.p2p.P2pManager;
import com.jalbebex.framework.service.p2p.P2pTalkbackHandler;
import com.jalbebex.framework.service.p2p.P2pUtils;
import com.jalbebex.framework.service.p2p.Utils;

import java.util.Locale;

public class P2pClient implements IRmcChannelListener, IP2pCommunicationHandler {

    private static final String TAG = "P2pClient";
	/**
	 * Only gates the invalid-bitmap log in onRmcJpegUpdated; it has no setter.
	 */
	private static boolean DEBUG = false;
    
	public static final int DEVICE_STATUS_OFFLINE = 0;
	public static final int DEVICE_STATUS_ONLINE = 1;

    public static final int MAX_RETRY_P2P_SESSION = 2;
	
	// P2P option
	public static final int P2P_MODE_LOCAL = 0;
	public static final int P2P_MODE_REMOTE = 1;
	public static final int P2P_MODE_RELAY = 2;
	public static final int P2P_MODE_COMBINE = 3;
	public static final int P2P_MODE_UNKNOWN = -1;
    
    // Type of P2P client's notification
    public static final int P2P_CLIENT_TYPE_LIVE_STREAMING = 1;
    public static final int P2P_CLIENT_TYPE_SDCARD_STREAMING = 2;
    
    // Status of P2P client
    public static final int P2P_CLIENT_STATE_INITIAL       = 0;
    public static final int P2P_CLIENT_STATE_CREATE_SOCKET = 1;    // After creating STUN socket
    public static final int P2P_CLIENT_STATE_EXCHANGE_INFO = 2;
    public static final int P2P_CLIENT_STATE_CONNECTING    = 3;
    public static final int P2P_CLIENT_STATE_CONNECTED     = 4;    // After connecting to remote client

	// Status of RMC client
	public static final int P2P_CLIENT_RMC_STATUS_DISCONNECTED = 0;
	public static final int P2P_CLIENT_RMC_STATUS_CONNECTED = 1;
	public static final int P2P_CLIENT_RMC_STATUS_OFFLINE = 2;

	// Handler
	private Handler mHandler = null;
    /**
     * Gets open, failure and timeout events for every client type, while mHandler gets messages
     * only for live streaming.
     */
    private P2pEventHandler mEventHandler;

	// P2P info
	private int mP2pVer = 2;
	private int mDeviceStatus = DEVICE_STATUS_OFFLINE;
	/**
	 * Stays UNKNOWN until setP2pMode runs. isStunClientValid treats every value other than RELAY
	 * as a direct mode.
	 */
	private int mP2pMode = P2P_MODE_UNKNOWN;
	private int mUpnp = 0;
	private int mMobileNatType = -1;
    private boolean mHasPsInfoInResponse;

    /**
     * Set by processP2pOptimizationFlow when a channel of type 1 fails, and cleared when any
     * channel connects.
     */
    private boolean mPrFailed;
    /**
     * Set by processP2pOptimizationFlow when a channel of type 2 fails, and cleared when any
     * channel connects.
     */
    private boolean mPsFailed;
	
	private String mRegistrationId = ""; // register id
	private String mCameraLocalIp = "";  // Local IP address of camera
    	
	// Stun client
	private StunClient stunClient;

	// RMC channel
	private RmcChannel rmcChannel;

	private boolean mShouldStop = false;
	private int mP2pTries = 0;

    private boolean mIsPreviewSuccess = false;
	private boolean mIsP2pSuccess = false;

	private ImageView mJpegOut = null;

    private int mClientType = P2P_CLIENT_TYPE_LIVE_STREAMING;
    private String mStreamName = null;

    private P2pTalkbackHandler mP2pTalkbackHandler = null;

    /**
     * Changed only through setP2pClientState, so notifyP2pStateChanged runs only on a real
     * transition.
     */
    private int mP2pClientState = P2P_CLIENT_STATE_INITIAL;
	
	
	/**
	 * Constructor
	 * @param handler
	 */
	public P2pClient(Handler handler) {

		// The channel gets this object as its listener, so its connect, disconnect, frame and
		// talkback callbacks come back to the methods below.
		mHandler = handler;

		stunClient =  new StunClient();
        rmcChannel = new RmcChannel(this);
	}

	public void setHandler(Handler handler) {
        mHandler = handler;
	}

    /**
     * Set P2P event handler
     * @param eventHandler
     */
    public void setP2pEventHandler(P2pEventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    /**
     * Set P2P talkback handler
     * @param talkbackHandler
     */
    public void setP2pTalkbackHandler(P2pTalkbackHandler talkbackHandler) {
        mP2pTalkbackHandler = talkbackHandler;
    }

	public void initStunClient() {
		
	    // Picks the STUN mode from the channel type already set, so setP2pMode or
	    // setRmcChannelType must run first. Types 0 and 2 use STUN mode 0, and every other type
	    // uses 1.
	    setP2pClientState(P2P_CLIENT_STATE_CREATE_SOCKET);

		if (rmcChannel.getRmcChannelType() == 0
                || rmcChannel.getRmcChannelType() == 2) {
		    stunClient.setP2pMode(0);
		} else {
			stunClient.setP2pMode(1);
		}
		stunClient.init();
        // The socket is read after init and handed to the channel, so both objects use the same
        // descriptor.
        rmcChannel.setSockFd(stunClient.get_sock());
	}

	/**
	 * Same as the no-argument version, but the caller picks the STUN mode instead of having it
	 * come from the channel type.
	 */
	public void initStunClient(int p2pMode) {
		
	    setP2pClientState(P2P_CLIENT_STATE_CREATE_SOCKET);

		stunClient.setP2pMode(p2pMode);
		stunClient.init();
        rmcChannel.setSockFd(stunClient.get_sock());
	}
	
	public boolean isStunClientValid() {
		boolean isStunClientValid = false;
		if (stunClient != null) {
			// A relay session only needs an open socket. A direct session needs a usable local
			// port, or a public IP with a usable public port. Ports are accepted only in 1..65534.
			// For example, local port 0 with public IP set and public port 5000 gives ret1 false,
			// ret2 true, and so returns true.
			if (mP2pMode == P2P_MODE_RELAY) {
				isStunClientValid = stunClient.get_sock() > 0 ? true : false;
			} else {
				boolean ret1 = stunClient.getLocal_port() > 0 && stunClient.getLocal_port() < 65535 ? true:false;
				boolean ret2 = !TextUtils.isEmpty(stunClient.getPublic_ip()) 
						       && stunClient.getPublic_port() > 0 && stunClient.getPublic_port() < 65535 ? true: false;
				
				isStunClientValid = (ret1 || ret2) ? true : false;
			}
		}
		return isStunClientValid;
	}

	/**
	 * Init RMC client
	 */
    public boolean initRmcClient() {
        Log.i(TAG, "Initializing rmc client...client type: " + mClientType);

        boolean isSuccess = false;

        // Clears both success flags so a retried session cannot report the last session's result.
        // onRmcChannelConnected and onRmcJpegUpdated set them again.
        mIsPreviewSuccess = false;
        mIsP2pSuccess = false;

        // Channel mode 0 is used when preview mode is supported, and 4 otherwise.
        // onRmcChannelConnected may switch the mode again once connected.
        if (Utils.supportPreviewMode()) {
            rmcChannel.setChannelMode(0);
        } else {
            rmcChannel.setChannelMode(4);
        }
        rmcChannel.setRmcSessionType(0);

        // Direct info takes priority. Without it, only a non-local channel that has relay info can
        // go on, and it is switched to type 2 first. A type 0 channel without direct info fails
        // here without calling init.
        if (shouldTryDirectSession()) {
            isSuccess = rmcChannel.init();
        } else {
            if (rmcChannel.getRmcChannelType() != 0) {
                if (rmcChannel.hasP2pRelayInfo()) {
                    // Switch to relay type
                    rmcChannel.setRmcChannelType(2);
                    // Init relay session
                    isSuccess = rmcChannel.init();
                }
                else {
                    Log.d(TAG, "Doesn't have P2P server info, can't switch to relay");
                }
            } else {
                Log.d(TAG, "Can't try local session");
            }
        }

        if (isSuccess) {
            // Only live streaming uses the global frame-filtering setting. An
            // IllegalStateException from the manager is caught, so start still runs after a
            // successful init and filtering is left as it was.
            try {
                if (mClientType == P2P_CLIENT_TYPE_LIVE_STREAMING) {
                    rmcChannel.setFrameFilteringEnabled(P2pManager.getInstance().isP2pFrameFilteringEnabled());
                } else {
                    rmcChannel.setFrameFilteringEnabled(false);
                }
            }
            catch (IllegalStateException exception) {
                exception.printStackTrace();
            }

            // The result of start replaces the init result, so true means the channel was both
            // initialised and started.
            isSuccess = rmcChannel.start();
        }

        Log.i(TAG, "Initializing rmc client...DONE, isSuccess? " + isSuccess);

        return isSuccess;
    }

	
	/**
	 * Destroy all objects
	 */
	public void destroy() {
        // The state is reset before teardown, so any state notification fires while the sockets
        // still exist. Both success flags are cleared afterwards.
        setP2pClientState(P2P_CLIENT_STATE_INITIAL);
	    destroyStunClient();
        destroyRmcClient();

        mIsPreviewSuccess = false;
		mIsP2pSuccess = false;
    }
	
	public void destroyStunClient() {
		if (stunClient != null) {
			stunClient.destroy();
		}
	}
	
	public void destroyRmcClient() {
		if (rmcChannel != null) {
			// The channel is stopped before it is destroyed.
			rmcChannel.stop();
            rmcChannel.destroy();
		}				
	}

	public int getP2pClientState() {
        return mP2pClientState;
    }

    public void setP2pClientState(int state) {
        // Setting the same state again does nothing and sends no notification.
        if (mP2pClientState != state) {
            mP2pClientState = state;
            notifyP2pStateChanged();
        }
    }

    public int getClientType() {
        return mClientType;
    }

    public void setClientType(int type) {
        mClientType = type;
    }

	public int getP2pMode() {
		return mP2pMode;
	}

    /**
     * The mode is stored exactly as given, but the channel type is derived from it: LOCAL to 0,
     * REMOTE to 1, RELAY to 2. Every other value, including COMBINE and UNKNOWN, gives type 1.
     */
    public void setP2pMode(int p2pMode) {
        this.mP2pMode = p2pMode;
        switch (mP2pMode) {
            case P2P_MODE_LOCAL:
                setRmcChannelType(0);
                break;

            case P2P_MODE_REMOTE:
                setRmcChannelType(1);
                break;

            case P2P_MODE_RELAY:
                setRmcChannelType(2);
                break;

            default:
                setRmcChannelType(1);
                break;
        }
    }

	public boolean isP2pSuccess() {
		return mIsP2pSuccess;
	}

	public boolean isPreviewSuccess() {
		return mIsPreviewSuccess;
	}

	public void setPreviewSuccess(boolean previewSuccess) {
		this.mIsPreviewSuccess = previewSuccess;
	}

    public boolean hasPsInfoInResponse() {
        return mHasPsInfoInResponse;
    }

    public void setHasPsInfoInResponse(boolean hasPsInfoInResponse) {
        this.mHasPsInfoInResponse = hasPsInfoInResponse;
    }
	
	public int getP2pVersion() {
		return mP2pVer;
	}
	
	public void setP2pVersion(int p2pVer) {
		mP2pVer = p2pVer;
	}

	public int getDeviceStatus() {
		return mDeviceStatus;
	}

	public void setDeviceStatus(int mP2pDeviceStatus) {
		this.mDeviceStatus = mP2pDeviceStatus;
	}

	public StunClient getStunClient() {
		return stunClient;
	}

    public void setStunClient(StunClient stunClient) {
        this.stunClient = stunClient;
    }

    public RmcChannel getRmcChannel() {
        return rmcChannel;
    }

    public void setRmcChannel(RmcChannel rmcChannel) {
        this.rmcChannel = rmcChannel;
    }

	public String getDestIp() {
		return rmcChannel.getDestIp();
	}

	public void setDestIp(String destIp) {
		rmcChannel.setDestIp(destIp);
	}

	public int getDestPort() {
		return rmcChannel.getDestPort();
	}

    public void setServerIp(String serverIp) {
        rmcChannel.setServerIp(serverIp);
    }

	public String getServerIp() {
		return rmcChannel.getServerIp();
	}

    public void setServerPort(int serverPort) {
        rmcChannel.setServerPort(serverPort);
    }

	public int getServerPort() {
		return rmcChannel.getServerPort();
	}

	public void setDestPort(int destPort) {
	    rmcChannel.setDestPort(destPort);
	}

	public String getRandomNumber() {
		return rmcChannel.getRandomNumber();
	}

	public void setRandomNumber(String randomNumber) {
	    rmcChannel.setRandomNumber(randomNumber);
	}

	public String getEncKey() {
		return rmcChannel.getAesKey();
	}

    public void setEncKey(String encKey) {
        rmcChannel.setAesKey(encKey);
    }

	public String getMac() {
		return rmcChannel.getCameraMac();
	}

	public void setCameraMac(String mac) {
		rmcChannel.setCameraMac(mac);
	}

	public int getUpnp() {
		return mUpnp;
	}

	public void setUpnp(int upnp) {
		mUpnp = upnp;
	}

    public void setRmcChannelType(int channelType) {
	    rmcChannel.setRmcChannelType(channelType);
    }

    public int getSockFd() {
	    return stunClient.get_sock();
    }

    /**
     * Get mobile NAT type
     */
    public int getMobileNatType() {
        return mMobileNatType;
    }

    public void setMobileNatType(int mobileNatType) {
        this.mMobileNatType = mobileNatType;
    }

    /**
     * Get registration id of camera
     */
    public String getRegistrationId() {
	    return mRegistrationId;
    }

	public ImageView getJpegOut() {
		return mJpegOut;
	}

    public void setJpegOut(ImageView jpegOut) {
        this.mJpegOut = jpegOut;
    }
	
    /**
     * Also sets the camera MAC from the id. When the id is too short or null, getMacFromRegId
     * returns null and that null is what reaches setCameraMac.
     */
    public void setRegistrationId(String registrationId) {
        this.mRegistrationId = registrationId;

        setCameraMac(getMacFromRegId(mRegistrationId));
    }

	public String getCameraLocalIp() {
		return mCameraLocalIp;
	}
	
	public void setCameraLocalIp(String mCameraLocalIp) {
		this.mCameraLocalIp = mCameraLocalIp;
	}

	/**
	 * Returns 0 when no channel exists, so callers get a number instead of an exception.
	 */
	public long getRmcChannelPtr() {
	    long rmcChannelPtr = 0;
	    if (rmcChannel != null) {
            rmcChannelPtr = rmcChannel.getRmcChannelInfoPtr();
        }
        return rmcChannelPtr;
	}

    public boolean isShouldStop() {
        return mShouldStop;
    }

	public void setShouldStop(boolean shouldStop) {
		mShouldStop = shouldStop;
	}

	public int getP2pTries() {
		return mP2pTries;
	}
	
	public void setP2pTries(int p2pTries) {
		this.mP2pTries = p2pTries;
	}

	public void increaseP2pTries() {
		mP2pTries++;
	}
	
	/**
	 * Only the device status decides this. mP2pTries and MAX_RETRY_P2P_SESSION are not consulted
	 * here.
	 */
	public boolean shouldTryP2p() {
		boolean shouldTry = false;
        System.currentTimeMillis();
        if (mDeviceStatus == DEVICE_STATUS_ONLINE) {
            shouldTry = true;
        }
		return shouldTry;
	}
    /**
     * Get stream name for talkback client using for AAC stream over RTP & UDP
     * @return streamname
     */

    public String getStreamName() {
        return mStreamName;
    }
    /**
     * Set stream name for talkback client using for AAC stream over RTP & UDP
     * @param streamName - stream name to set
     */

    public void setStreamName(String streamName) {
        this.mStreamName = streamName;
    }

	public boolean isConnected() {
		boolean isConnected = false;
		// The channel is asked only if a destination or a server endpoint has both a non-empty IP
		// and a positive port. For example, an empty destination IP and a server IP with port 0
		// return false without asking the channel.
		if ((!TextUtils.isEmpty(getDestIp()) && getDestPort() > 0)
				|| (!TextUtils.isEmpty(getServerIp()) && getServerPort() > 0)) {
			isConnected = true;
		}

        if (isConnected) {
            isConnected = rmcChannel.isConnected();
        }

		return isConnected;
	}

    /**
     * return true if RmcChannel is valid to send request or receive response
     */
    public boolean isValid() {
        // Returns false when no channel exists, instead of throwing.
        boolean isValid = false;
        if (rmcChannel != null) {
            isValid = rmcChannel.isValid();
        }
        return isValid;
    }

	/**
	 * Send command to camera over P2P channel
	 * @param cmd
	 * @return Response data
	 */
	@Override
	public String sendCommand(String cmd) {
		// Delegates directly to the channel and returns its response unchanged.
		return rmcChannel.sendCommand(cmd);
	}

	/**
	 * Send talkback audio to camera over P2P channel
	 */
	@Override
	public void sendTalkbackData(byte[] data, int offset, int length) {
		rmcChannel.sendTalkbackData(data, offset, length);
	}

	/**
	 * Set RMC channel mode
	 * @param mode
	 */
	public void setRmcChannelMode(int mode) {
		rmcChannel.setChannelMode(mode);
	}

    /**
     * Indicate that whether object can try direct session
     */
    public boolean shouldTryDirectSession() {
        boolean shouldTry = false;
        // True only when the channel exists and holds direct-connection info. initRmcClient uses
        // this to choose between direct and relay.
        if (rmcChannel != null &&
	        rmcChannel.hasP2pDirectInfo()) {
            shouldTry = true;
        }
        return shouldTry;
    }

    /**
     * Indicate that whether object can try relay session or not
     */
    public boolean shouldTryPsSession() {
        boolean shouldTry = false;
        if (rmcChannel != null &&
	        rmcChannel.hasP2pRelayInfo()) {
            shouldTry = true;
        }
        return shouldTry;
    }

    private boolean shouldRetryCombineSession() {
        boolean shouldTry = false;
        // A retry happens only when a type 1 channel has dropped, is no longer valid, and has
        // relay info to fall back on.
        if (rmcChannel != null
                && rmcChannel.getRmcChannelType() == 1
                && rmcChannel.hasP2pRelayInfo()
                && !rmcChannel.isValid()) {
            shouldTry = true;
        }
        return shouldTry;
    }

    private void retryCombineSession() {

        Log.d(TAG, "Retry p2p combine session");

        // Tears down both clients and resets the state to INITIAL, then rebuilds the session as
        // type 2. With that type, initStunClient selects STUN mode 0.
        destroy();

        rmcChannel.setRmcChannelType(2);

        setP2pClientState(P2P_CLIENT_STATE_CREATE_SOCKET);

        boolean isStunClientValid = false;
        // Keep trying to init the STUN client for up to 10 seconds
        long elapsedTime = System.currentTimeMillis() + 10000L;
        while (System.currentTimeMillis() < elapsedTime) {
            initStunClient();
            isStunClientValid = isStunClientValid();

            Log.d(TAG, "Retry combine session, init stun client success? " + isStunClientValid);

            if (!isStunClientValid) {
                destroyStunClient();

                try {
                    Thread.sleep(3000);
                }
                catch(InterruptedException exception) {

                }
            }
            else {
                break;
            }
        }

        if (isStunClientValid) {
            // The state moves to CONNECTING before the channel is opened. A successful open is
            // reported later through onRmcChannelConnected.
            setP2pClientState(P2P_CLIENT_STATE_CONNECTING);
            boolean isInitRmcClientSuccess = initRmcClient();
            if (!isInitRmcClientSuccess) {
                Log.d(TAG, "Init RMC client failed, close P2P session");
                // Notify
                if (mClientType == P2P_CLIENT_TYPE_LIVE_STREAMING) {
                    if (mHandler != null) {
                        mHandler.sendMessage(Message.obtain(mHandler, 0, mRegistrationId));
                    }
                }
                else {
                    if (mEventHandler != null) {
                        mEventHandler.onP2pSessionOpenFailed(mRegistrationId);
                    }
                }
            }
        }
        else {
            Log.i(TAG, "retryP2pRelayClient failed, cannot init stun client");

            // Notify
            if (mClientType == P2P_CLIENT_TYPE_LIVE_STREAMING) {
                if (mHandler != null) {
                    mHandler.sendMessage(Message.obtain(mHandler, 0, mRegistrationId));
                }
            }
            else {
                if (mEventHandler != null) {
                    mEventHandler.onP2pSessionOpenFailed(mRegistrationId);
                }
            }
        }
    }

	/**
     * This method is called whenever the state of the P2P client is changed
     */
    private void notifyP2pStateChanged() {
    }
	
	
	@Override
	public String toString() {
		// Reads the channel and STUN client directly, so both must be non-null. It also calls
		// isValid and isConnected, which query the channel.
		return String.format(Locale.US, "P2pClient: registrationId %s, "
				+ "camera_ip %s, camera_port %d, public_ip %s, public_port %d, "
				+ "local_ip %s, local_port %d, upnp %d, streamName %s, nat_type %d, "
				+ "isValid %s, isConnected %s",
					mRegistrationId, rmcChannel.getDestIp(), rmcChannel.getDestPort(),
							stunClient.getPublic_ip(), stunClient.getPublic_port(),
									stunClient.getLocal_ip(), stunClient.getLocal_port(),
											mUpnp, mStreamName, mMobileNatType,
													isValid() ? "true" : "false",
                                                            isConnected() ? "true" : "false");
	}


    @Override
    public void onRmcChannelHandshakeFailed() {

    }

    /**
     * Called when RMC channel is connected
     */
    @Override
    public void onRmcChannelConnected() {

        Log.d(TAG, "onRmcChannelConnected, regId: " + mRegistrationId);

        // Marks the session as successful before any notification, so listeners that check
        // isP2pSuccess see true.
        mIsP2pSuccess = true;

        if (mClientType == P2P_CLIENT_TYPE_LIVE_STREAMING) {

            // Live streaming clears both failure flags, sets the state to CONNECTED, and switches
            // to the global channel mode when preview is supported. It then notifies both the
            // Handler (what=1) and the event handler.
            processP2pOptimizationFlow(true);

            setP2pClientState(P2P_CLIENT_STATE_CONNECTED);

            if (Utils.supportPreviewMode()) {
                P2pUtils.switchToModeAsync(this, P2pManager.getInstance().getGlobalRmcChannelMode());
            }

            if (mHandler != null) {
                mHandler.sendMessage(Message.obtain(mHandler, 1, mRegistrationId));
            }

            if (mEventHandler != null) {
                mEventHandler.onP2pSessionOpenSucceeded(mRegistrationId);
            }
        }
        else {
            // Other client types always switch to channel mode 3 and notify only the event
            // handler. They do not update the client state.
            P2pUtils.switchToModeAsync(this, 3);
            if (mEventHandler != null) {
                mEventHandler.onP2pSessionOpenSucceeded(mRegistrationId);
            }
        }

    }

    /**
     * Called when RMC channel is disconnected
     */
    @Override
    public void onRmcChannelDisconnected() {

        Log.d(TAG, "onRmcChannelDisconnected, regId: " + mRegistrationId);

        if (mClientType == P2P_CLIENT_TYPE_LIVE_STREAMING) {

            // The failure flag is recorded using the channel type that just failed, before any
            // retry changes the type to 2.
            processP2pOptimizationFlow(false);

            setP2pClientState(P2P_CLIENT_STATE_INITIAL);

            // When a retry is chosen, no timeout is reported here. Any later failure is reported
            // by retryCombineSession itself.
            if (shouldRetryCombineSession()) {
                retryCombineSession();
            }
            else {
                // Without a retry, live streaming sends Handler message what=0, reports a timeout
                // to the event handler, and tells the talkback handler to close.
                if (mHandler != null) {
                    mHandler.sendMessage(Message.obtain(mHandler, 0, mRegistrationId));
                }

                if (mEventHandler != null) {
                    mEventHandler.onP2pSessionTimeout(mRegistrationId);
                }

                // Close talkback if need
                if (mP2pTalkbackHandler != null) {
                    mP2pTalkbackHandler.onTimeout(mRegistrationId);
                }
            }
        }
        else {
            // Other client types follow the same retry rule, but on failure only the event handler
            // gets a timeout.
            if (shouldRetryCombineSession()) {
                retryCombineSession();
            }
            else {
                if (mEventHandler != null) {
                    mEventHandler.onP2pSessionTimeout(mRegistrationId);
                }
            }
        }
    }

	private String getMacFromRegId(String registrationId) {
		
		// Takes the 12 characters at indices 6 to 17. For example, a 20-character id gives its
		// characters 7 through 18. An id shorter than 18 characters, or a null id, throws inside
		// the try, and the method returns null.
		int startIndex = 6;
		int endIndex = startIndex + 12;
		String mac = null;
		try {
			mac = registrationId.substring(startIndex, endIndex);
		}
		catch (Exception ex) {
			Log.e("mbp", Log.getStackTraceString(ex));
		}
		return mac;
	}

    private void processP2pOptimizationFlow(boolean success) {
        // Does nothing unless optimization is enabled. Success clears both flags. Failure sets the
        // flag that matches the channel type (1 or 2), and other types leave both flags unchanged.
        if (P2pUtils.p2pOptimizationEnabled()) {

            Log.d(TAG, "processP2pOptimizationFlow success? " + success + ", RMC channel mode? " + rmcChannel.getRmcConnectionTypeAnalytic() + ", PR failed? " + mPrFailed + ", PS failed? " + mPsFailed);

            if (success) {
                Log.d(TAG, "Clear PR failed - PS failed flags");

                mPrFailed = false;
                mPsFailed = false;
            }
            else {
                if (rmcChannel.getRmcChannelType() == 1) {
                    if (mPrFailed && mPsFailed) {
                    }

                    Log.d(TAG, "P2P remote failed, set PR failed flag");
                    mPrFailed = true;
                }
                else
                if (rmcChannel.getRmcChannelType() == 2) {
                    Log.d(TAG, "P2P server failed, set PS failed flag");
                    mPsFailed = true;
                }

                Log.d(TAG, "processP2pOptimizationFlow, PRfailed? " + mPrFailed + ", PS failed? " + mPsFailed);
            }
        }
    }

    /**
     * Called when a JPEG frame is received
     */
    @Override
    public void onRmcJpegUpdated(byte[] jpegData, int jpegLen) {

        // Frames are ignored when no Handler is set or when they are 200 bytes or shorter, so tiny
        // payloads are never decoded.
        if (mHandler != null) {
			if(jpegLen > 200)
            {
				final Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegLen);

				if (bitmap != null) {
                    // Copies the view into a local before posting, so the Runnable updates the
                    // view that was set when the frame arrived, on the Handler's thread.
                    final ImageView jpegOut = mJpegOut;
                    if (jpegOut != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                jpegOut.setImageBitmap(bitmap);
                            }
                        });
                    }
                    // Frames that arrive in channel mode 3, the mode non-live clients switch to on
                    // connect, do not count as a successful preview.
                    if (rmcChannel.getChannelMode() != 3) {
                        mIsPreviewSuccess = true;
                    }
                } else {
                    if (DEBUG) {
                        Log.d(TAG, "Invalid jpeg bitmap, camera: " + mRegistrationId);
                    }
                }
            }
        }
    }

    @Override
    public void onRmcTalkbackDataReceived(byte[] data, int dataLength) {
        // Received audio is dropped when no talkback handler is set.
        if (mP2pTalkbackHandler != null) {
            mP2pTalkbackHandler.onP2pTalkbackReceived(data, dataLength);
        }
    }
}
