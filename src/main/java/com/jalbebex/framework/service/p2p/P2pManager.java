/*
 * Holds one process-wide manager for the current P2P camera session. `init` stores the singleton,
 * and `getInstance` returns it. One of the three `create*Session` methods fills the session fields
 * and installs a `P2pClient` under the write lock. `initP2pSession` then optionally switches that
 * client's channel mode, and `destroyP2pSession` detaches the client and closes it on a background
 * thread. Separately, `startP2pTimer` schedules a one-minute cleanup of `P2pService` clients, and
 * the `switchAll*` methods wait three seconds before running a `SwitchP2pModeTask` over every
 * registered client.
 */
package com.jalbebex.framework.service.p2p;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageView;

import com.calrizo.jstun_android.P2pClient;
import com.calrizo.jstun_android.RmcChannel;
import com.jalbebex.devcomm.impl.hubble.P2pCommunicationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class P2pManager {

	private static final String TAG = "P2pManager";
	/*
	 * 12 hrs in ms
	 */
	public static final long P2P_RETRY_TIMEOUT = 60 * 60 * 12 * 1000;

	public static final int P2P_NAT_TYPE_UNKNOWN = -1;
	public static final int P2P_NAT_TYPE_UNSUPPORTED = 0;
	public static final int P2P_NAT_TYPE_SUPPORTED = 1;

	/**
	 * The three mode templates take the port as %d and then the IP and stream name as %s, in that
	 * order; the relay template takes no arguments.
	 */
	public static final String OPEN_P2P_REMOTE = "get_session_key&mode=remote&port1=%d&ip=%s&streamname=%s";
	public static final String OPEN_P2P_LOCAL = "get_session_key&mode=local&port1=%d&ip=%s&streamname=%s";
	public static final String OPEN_P2P_COMBINE = "get_session_key&mode=combine&port1=%d&ip=%s&streamname=%s";
	public static final String OPEN_P2P_RELAY = "get_session_key&mode=relay";
	public static final String CLOSE_P2P_CMD = "close_p2p_rtsp_stun&streamname=%s";
	/**
	 * Argument order here is reversed from the open templates: IP string first, then port number.
	 */
	public static final String CLOSE_P2P_RELAY_CMD = "https://relay.example/stream/end.json?app_ip=%s&app_port=%d";
	public static final String PREFS_P2P_KEEP_ALIVE_SETTING = "boolean_keep_alive_enabled";
	public static final boolean P2P_KEEP_ALIVE_SETTING_DEFAULT = false;

	/**
	 * These values are stored in `mP2pSessionType` and passed straight to `P2pClient.setP2pMode`,
	 * so they must stay aligned with the client's mode numbers.
	 */
	public static final int P2P_SESSION_TYPE_LOCAL = 0;
	public static final int P2P_SESSION_TYPE_REMOTE = 1;
	public static final int P2P_SESSION_TYPE_RELAY = 2;
	public static final int P2P_SESSION_TYPE_COMBINE = 3;
	public static final String ACTION_CAMERA_LIST_CHANGED = "P2pManager_action_camera_list_changed";

	public static final int HUBBLE_P2P_MAX_TRY = 1;
	public static final int P2P_LOCAl_TRIES_MAX = 1;
	public static final int P2P_MAX_TRY = 5;

	public static final int P2P_KEY_FRAME_MIN = 3;

	/**
	 * One minute, the delay before the task scheduled by `startP2pTimer` runs.
	 */
	private static final long P2P_TIMER_DURATION = 60000;

	/*
	 * how long it should wait for p2p till it stops
	 */
	public static final long MAX_P2P_WAITING_TIME = 10000;

	private Context mContext = null;
	private String mac = null;
	// control variables
	private int mP2pSessionType = P2P_SESSION_TYPE_REMOTE;
	private String mCameraIp = null;
	private String mUserToken = null;
	private String mRegistrationId = null;
	private boolean mDoesSupportRelayP2p = false;
	/**
	 * True when the current client was obtained from `P2pService`'s list; `destroyP2pSession` then
	 * leaves that client in place for relay-capable sessions.
	 */
	private boolean mIsExistInP2pList = false;

	/**
	 * Replaced in the create methods and cleared in `destroyP2pSession` under `mWl`;
	 * `getCurrP2pClients` and `initP2pSession` read it under `mRl`.
	 */
	private P2pClient mCurrP2pClients = null;
	private Map<String, Bitmap> mPreviewBitmaps = new HashMap<String, Bitmap>();

	private static P2pManager sP2pManager = null;

	private boolean shouldUseP2pRelay = false;
	private int mGlobalRmcChannelMode = 4;
	private Timer mP2pTimer;

	private ReentrantReadWriteLock mRwl = new ReentrantReadWriteLock();
	private ReentrantReadWriteLock.ReadLock mRl = mRwl.readLock();
	private ReentrantReadWriteLock.WriteLock mWl = mRwl.writeLock();
	/**
	 * The countdown delays creation of the task; `cancelSwitchP2pModeTask` stops both, so a new
	 * switch request supersedes a pending one.
	 */
	private SwitchP2pModeTask mSwitchP2pModeTask = null;
	private CountDownTimer mSwitchP2pModeTimer = null;

	/**
	 * Only the first call creates the instance; later calls keep the first context.
	 */
	public static void init(Context context) {
		if(sP2pManager == null) {
			sP2pManager = new P2pManager(context);
		}
	}

	/**
	 * Returns null until `init` has run.
	 */
	public static synchronized P2pManager getInstance() {
		return sP2pManager;
	}

	public boolean isRtmpStreamingEnabled() {
		return true;
	}

	public boolean isCombineModeEnabled() {
		return true;
	}

	public boolean isForceRelayP2pEnabled() {
		return false;
	}

	public boolean isP2pFrameFilteringEnabled() {
		return true;
	}

	public int getGlobalRmcChannelMode() {
		return mGlobalRmcChannelMode;
	}

	public void updateP2pWaitingStartTime() {
	}

	public boolean isP2pWaitingTimeout() {
		return true;
	}

	private P2pManager(Context context) {
		mContext = context;
		mac = P2pUtils.getWifiMacAddressFromHardware();
	}

	public void setGlobalRmcChannelMode(int rmcChannelMode) {
		mGlobalRmcChannelMode = rmcChannelMode;
	}

	/**
	 * Stores the parameters, then looks up an existing client for the registration id in
	 * `P2pService`. `mIsExistInP2pList` becomes true whenever a client is found, even an invalid
	 * one. In that case the method returns false, but the found client is still installed as
	 * current.
	 */
	public boolean createNewP2pSession(int sessionType, String cameraIp,
			String userToken, String registrationId,
			boolean doesSupportRelayP2p) {
		mac = P2pUtils.getWifiMacAddressFromHardware();
		boolean isSuccess = false;
		mP2pSessionType = sessionType;
		mCameraIp = cameraIp;
		mUserToken = userToken;
		mRegistrationId = registrationId;
		mDoesSupportRelayP2p = doesSupportRelayP2p;
		if (mCurrP2pClients != null && mCurrP2pClients.isValid()) {
		}

		mWl.lock();
		try {
			mCurrP2pClients = P2pService.getP2pClient(mRegistrationId);
			mIsExistInP2pList = (mCurrP2pClients != null);
			isSuccess = (mCurrP2pClients != null && mCurrP2pClients.isValid());
			Log.d(TAG, "Create new p2p session, isSuccess? " + isSuccess);
		} finally {
			mWl.unlock();
		}

		return isSuccess;
	}

	/**
	 * Clears `mIsExistInP2pList`, so `destroyP2pSession` will always detach the client built here.
	 * Returns false if no reserved client is available or its STUN client is invalid.
	 */
	public boolean createOldP2pSession(int sessionType, String cameraIp,
			String userToken, String registrationId,
			boolean doesSupportRelayP2p) {
		mac = P2pUtils.getWifiMacAddressFromHardware();
		boolean isSuccess = false;
		mP2pSessionType = sessionType;
		mCameraIp = cameraIp;
		mUserToken = userToken;
		mRegistrationId = registrationId;
		mIsExistInP2pList = false;
		mDoesSupportRelayP2p = doesSupportRelayP2p;
		mWl.lock();
		try {
			Log.d(TAG, "Create old p2p session, mDoesSupportRelayP2p? "
					+ mDoesSupportRelayP2p + ", mIsExistInP2pList? "
					+ mIsExistInP2pList);
			Log.d(TAG, "Create old p2p session, session_type? "
					+ P2pManager.getP2pSessionTypeName(mP2pSessionType));
			if (mP2pSessionType == P2P_SESSION_TYPE_LOCAL) {
				mCurrP2pClients = P2pUtils.initP2pClient(0);
				mCurrP2pClients.setRegistrationId(mRegistrationId);
				mCurrP2pClients.setDestIp(mCameraIp);
			} else {
				mCurrP2pClients = P2pService.getReservedP2pClients();
				if (mCurrP2pClients != null) {
					mCurrP2pClients.setRegistrationId(mRegistrationId);
					mCurrP2pClients.getRmcChannel().setSockFd(
							mCurrP2pClients.getSockFd());
					// Combine and remote both map to remote mode on the client; for example,
					// session type 3 gives `setP2pMode(1)`.
					if (mP2pSessionType == P2P_SESSION_TYPE_RELAY) {
						mCurrP2pClients.setP2pMode(P2P_SESSION_TYPE_RELAY);
					} else {
						mCurrP2pClients.setP2pMode(P2P_SESSION_TYPE_REMOTE);
					}
				}
			}

			// The local IP is set on the STUN client before the session is opened with the user
			// token.
			if (mCurrP2pClients != null && mCurrP2pClients.isStunClientValid()) {
				String local_ip = P2pUtils.getLocalIpAddress(mContext);
				mCurrP2pClients.getStunClient().setLocal_ip(local_ip);
				isSuccess = P2pUtils.openP2pSession(mCurrP2pClients, mUserToken);

				// Applied whether or not the open succeeded.
				if (mDoesSupportRelayP2p) {
					mCurrP2pClients.getRmcChannel()
							.setAlwaysSendAccessStream(true);
				}

				// The RMC client is only initialised after a successful open, and its result
				// becomes the return value.
				if (isSuccess) {
					isSuccess = mCurrP2pClients.initRmcClient();
					Log.d(TAG, "Init old p2p session, isSuccess? " + isSuccess);
				}
			}
			Log.d(TAG, "Create old p2p session, isSuccess? " + isSuccess);
		} finally {
			mWl.unlock();
		}

		return isSuccess;
	}

	/**
	 * Builds a new client without consulting P2pService and opens it from a response already
	 * obtained, not by sending a request. It holds the write lock while doing so.
	 */
	public boolean createRelaySession(String registrationId, String response) {
		mac = P2pUtils.getWifiMacAddressFromHardware();
		boolean isSuccess = false;
		// Camera IP, token and the relay and list flags keep whatever values an earlier create
		// call left, and `destroyP2pSession` decides from those flags.
		mP2pSessionType = P2P_SESSION_TYPE_RELAY;
		mRegistrationId = registrationId;

		mWl.lock();
		try {
			mCurrP2pClients = new P2pClient(null);
			mCurrP2pClients.setP2pMode(P2P_SESSION_TYPE_RELAY);
			mCurrP2pClients.initStunClient();

			if (mCurrP2pClients != null) {
				mCurrP2pClients.setRegistrationId(mRegistrationId);
				mCurrP2pClients.getRmcChannel().setSockFd(
						mCurrP2pClients.getSockFd());
			}
			// The session is opened from the given response text rather than by sending a request
			// with the user token.
			isSuccess = P2pUtils
					.openP2pSessionWithResponse(mCurrP2pClients, response);
			Log.d(TAG, "Create p2p session, isSuccess? " + isSuccess);
			if (isSuccess) {
				isSuccess = mCurrP2pClients.initRmcClient();
				Log.d(TAG, "Init p2p session, isSuccess? " + isSuccess);
			}
		} finally {
			mWl.unlock();
		}

		return isSuccess;
	}

	/**
	 * Checks the `P2pService` registry, not the current session, and takes no lock.
	 */
	public boolean isP2pClientConnected(String registrationId) {
		boolean isP2pClientConnected = false;

		P2pClient p2pClient = P2pService.getP2pClient(registrationId);
		if (p2pClient != null && p2pClient.isValid()) {
			isP2pClientConnected = true;
		}

		return isP2pClientConnected;
	}

	/**
	 * False when no client is registered for the id.
	 */
	public boolean isPreviewSucceeded(String registrationId) {
		boolean isPreviewConnected = false;

		P2pClient p2pClient = P2pService.getP2pClient(registrationId);
		if (p2pClient != null) {
			isPreviewConnected = p2pClient.isPreviewSuccess();
		}

		return isPreviewConnected;
	}

	/**
	 * Does nothing when no client is registered for the id.
	 */
	public void setJpegOutput(String registrationId, ImageView imageView) {
		P2pClient p2pClient = P2pService.getP2pClient(registrationId);
		if (p2pClient != null) {
			p2pClient.setJpegOut(imageView);
		}
	}

	/**
	 * Maps RMC channel type 0, 1 and 2 to "PL", "PR" and "PS"; any other type, or no current
	 * client, gives an empty string. Reads the field without a lock.
	 */
	public String getCurrConnectionMode() {
		String channelModeStr = "";
		if (mCurrP2pClients != null) {
			switch (mCurrP2pClients.getRmcChannel().getRmcChannelType()) {
			case 0:
				channelModeStr = "PL";
				break;
			case 1:
				channelModeStr = "PR";
				break;
			case 2:
				channelModeStr = "PS";
				break;
			default:
				channelModeStr = "";
				break;
			}
		}

		return channelModeStr;
	}

	/**
	 * Tests the client's own mode, not `mP2pSessionType`.
	 */
	public boolean isP2pLocalStreaming() {
		boolean isInLocal = false;
		if (mCurrP2pClients != null
				&& mCurrP2pClients.getP2pMode() == P2pManager.P2P_SESSION_TYPE_LOCAL) {
			isInLocal = true;
		}
		return isInLocal;
	}

	/**
	 * The read lock only guards fetching the reference; the returned client can be detached and
	 * destroyed by `destroyP2pSession` afterwards.
	 */
	public P2pClient getCurrP2pClients() {
		P2pClient currP2pClients = null;
		mRl.lock();
		try {
			currP2pClients = mCurrP2pClients;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mRl.unlock();
		}

		return currP2pClients;
	}

	/**
	 * The client is detached unless relay is supported and it came from `P2pService`'s list; with
	 * both flags true it stays current. Closing and destroying happen in the background under the
	 * write lock, so they wait for any create call holding it.
	 */
	public void destroyP2pSession() {
		P2pCommunicationManager.getInstance().updateP2pCommHandler(null);
		P2pClient client = null;
		mWl.lock();
		try {
			if (mCurrP2pClients != null
					&& (!mDoesSupportRelayP2p || !mIsExistInP2pList)) {
				client = mCurrP2pClients;
				mCurrP2pClients = null;
			}
		} finally {
			mWl.unlock();
		}
		final P2pClient closingClient = client;
		// Captured now so the close uses this session's token even if a new session replaces
		// `mUserToken` first.
		final String userToken = mUserToken;
		AsyncPackage.doInBackground(new Runnable() {
			@Override
			public void run() {
				mWl.lock();
				try {
					if (closingClient != null) {
						P2pUtils.closeP2pSession(closingClient, userToken);
						closingClient.destroy();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mWl.unlock();
				}
			}
		});
	}

	/**
	 * Returns false when there is no current client. Without relay support it returns true without
	 * switching. With relay support it cancels any pending switch-all and sets the current client
	 * to mode 3. `shouldSendViaStun` is only logged.
	 */
	public boolean initP2pSession(boolean shouldSendViaStun) {
		Log.d(TAG, "Init p2p session, type: " + getP2pSessionTypeName(mP2pSessionType)
				+ ", supportP2pRelay? " + mDoesSupportRelayP2p
				+ ", shouldSendViaStun? " + shouldSendViaStun);
		boolean isSuccess = false;
		mRl.lock();
		try {
			if (mCurrP2pClients != null) {
				if (mDoesSupportRelayP2p) {
					cancelSwitchP2pModeTask();
					isSuccess = switchToFullMode();
				} else {
					isSuccess = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mRl.unlock();
		}

		return isSuccess;
	}

	public static String getP2pSessionTypeName(int mode) {
		String result = "";
		switch (mode) {
		case P2pManager.P2P_SESSION_TYPE_LOCAL:
			result = "p2p local";
			break;
		case P2pManager.P2P_SESSION_TYPE_REMOTE:
			result = "p2p remote";
			break;
		case P2pManager.P2P_SESSION_TYPE_RELAY:
			result = "p2p relay";
			break;
		case P2pManager.P2P_SESSION_TYPE_COMBINE:
			result = "p2p combine";
			break;
		default:
			result = "unknown";
			break;
		}
		return result;
	}

	/**
	 * Cancels any earlier timer and schedules one run after `P2P_TIMER_DURATION` on the timer's
	 * own thread. That run either destroys every `P2pService` client except the one for
	 * `backgroundMonitoringRegId`, or stops the whole P2P service.
	 */
	public void startP2pTimer(final boolean shouldEnabledBg,
			final String backgroundMonitoringRegId) {
		Log.d(TAG, "Start p2p timer, shouldEnableBg? " + shouldEnabledBg
				+ ", regId? " + backgroundMonitoringRegId);
		if(mP2pTimer != null) {
			mP2pTimer.cancel();
		}
		mP2pTimer = new Timer();
		mP2pTimer.schedule(new TimerTask() {
			// stop p2p client 1min after there is no p2p device in background monitoring mode
			// if it is in background monitoring mode
			@Override
			public void run() {
				if(shouldEnabledBg) {
					P2pService.destroyP2pClientsExcludeDevice(backgroundMonitoringRegId);
				} else {
					Log.w(TAG, "There is no device in background monitoring mode. " +
							"Destroy p2p service to avoid data consumption");
					P2pUtils.stopP2pService(mContext);
				}
			}
		}, P2P_TIMER_DURATION);
	}
	
	/**
	 * A cancelled `Timer` cannot schedule again, which is why `startP2pTimer` always builds a new
	 * one.
	 */
	public void stopP2pTimer() {
		if(mP2pTimer != null) {
			Log.d(TAG, "Stop p2p timer");
			mP2pTimer.cancel();
		}
	}

	/**
	 * Runs on a background thread; the boolean result is discarded.
	 */
	public void switchToModeAsync(final int rmcChannelMode) {
		AsyncPackage.doInBackground(new Runnable() {
			@Override
			public void run() {
				switchToMode(rmcChannelMode);
			}
		});
	}

	/**
	 * Each call restarts the three-second wait; calls at 0 s and 2 s give one switch at 5 s using
	 * the second mode. The client list is read when the wait ends, not when the call is made.
	 */
	public void switchAllToModeAsync(final int rmcChannelMode) {
		cancelSwitchP2pModeTask();
		mSwitchP2pModeTimer = new CountDownTimer(
				3000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				Log.d(TAG,
						"Switch all p2p sessions to mode: "
								+ RmcChannel
										.getRmcChannelModeName(rmcChannelMode));
				List<P2pClient> p2pClients = P2pService.getP2pClients();
				mSwitchP2pModeTask = new SwitchP2pModeTask();
				mSwitchP2pModeTask.setP2pClients(p2pClients);
				mSwitchP2pModeTask.setRmcMode(rmcChannelMode);
				mSwitchP2pModeTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
			}
		};
		mSwitchP2pModeTimer.start();
	}

	/**
	 * Same delay and restart behaviour as `switchAllToModeAsync`; the task skips the client with
	 * `regId`.
	 */
	public void switchAllToModeAsyncExcludeDevice(final int rmcChannelMode,
			final String regId) {
		cancelSwitchP2pModeTask();
		mSwitchP2pModeTimer = new CountDownTimer(
				3000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				Log.d(TAG,
						"Switch all p2p sessions to mode: "
								+ RmcChannel
										.getRmcChannelModeName(rmcChannelMode)
								+ " exclude device " + regId);
				List<P2pClient> p2pClients = P2pService.getP2pClients();
				mSwitchP2pModeTask = new SwitchP2pModeTask();
				mSwitchP2pModeTask.setP2pClients(p2pClients);
				mSwitchP2pModeTask.setRmcMode(rmcChannelMode);
				mSwitchP2pModeTask.setExcludeDevice(regId);
				mSwitchP2pModeTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
			}
		};
		mSwitchP2pModeTimer.start();
	}

	/**
	 * Cancelling the countdown prevents its `onFinish` from creating a task; a task already
	 * started is cancelled with interruption unless finished.
	 */
	public void cancelSwitchP2pModeTask() {
		if (mSwitchP2pModeTimer != null) {
			mSwitchP2pModeTimer.cancel();
		}
		if (mSwitchP2pModeTask != null
				&& mSwitchP2pModeTask.getStatus() != AsyncTask.Status.FINISHED) {
			mSwitchP2pModeTask.cancel(true);
		}
	}

	/**
	 * Passes mode 3 to `switchToMode`.
	 */
	public boolean switchToFullMode() {
		return switchToMode(3);
	}

	/**
	 * Uses the current client without taking the lock; the result comes from
	 * `P2pUtils.switchToMode`.
	 */
	public boolean switchToMode(int rmcChannelMode) {
		return P2pUtils.switchToMode(mCurrP2pClients, rmcChannelMode);
	}
}
