/*
 * Keeps one P2pClient per camera registration id inside an Android service, building,
 * re-initialising and tearing down those clients as the device list, the network and the channel
 * status change. Device lists arrive through the start intent or onCameraStatusChanged and go to
 * syncChannels, which reconciles the shared client list and hands each connection attempt to
 * initP2pClient on a background task. When initP2pClient fails, it posts to the static handler,
 * and handleMessage then schedules another attempt, asks the server for the device status, or
 * drops the client; it broadcasts the channel state where its cases do so. A spare client with a
 * prepared stun client is kept so a caller can take one at once. The client list, device list and
 * spare client are static and guarded by separate locks, so they outlive a single service
 * instance.
 */
package com.jalbebex.framework.service.p2p;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import base.hubble.meapi.Device;
import base.hubble.meapi.device.DeviceStatusResponse;
import base.hubble.meapi.device.DeviceStatusResponseData;

import com.calrizo.jstun_android.P2pClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Acts as its own Handler.Callback, so messages 0, 1 and 2 posted to sHandler are dispatched to
 * handleMessage.
 */
public class P2pService extends Service implements IP2pHandler, Handler.Callback {

	private static final String TAG = "P2pService";
	public static final int MAX_CONCURRENT_P2P_SESSION = 1;

	public static final String ACTION_P2P_CHANNEL_STATUS_CHANGED = "com_jalbebex_p2p_P2pService_action_p2p_channel_status_changed";
	public static final String EXTRA_P2P_CHANNEL_REG_ID = "com_jalbebex_p2p_P2pService_extra_p2p_channel_reg_id";
	public static final String EXTRA_P2P_CHANNEL_STATUS = "com_jalbebex_p2p_P2pService_extra_p2p_channel_status";

	public static final String EXTRA_P2P_DEVICES = "com_jalbebex_p2p_P2pService_extra_p2p_devices";
	
	public static final String EXTRA_USER_TOKEN = "com_jalbebex_p2p_P2pService_extra_user_token";
	
	private static Service sService = null;
	/**
	 * Guarded by mRwl: lookups take mRl and structural changes take mWl. The lock is reentrant, so
	 * code already holding mWl may call getP2pClient or addP2pClient.
	 */
	private static List<P2pClient> mP2pClients = new ArrayList<P2pClient>();
	/**
	 * Holds the last non-empty device list given to syncChannels. It is replaced wholesale under
	 * mP2pDevicesLock and searched by getP2pDevice.
	 */
	private static List<P2pDevice> mP2pDevices = new ArrayList<P2pDevice>();
	/**
	 * Passed to session open/close and device-status calls; replaced by each start intent and by
	 * onCameraStatusChanged.
	 */
	private static String mApiKey = null;
	
	private static final Object mP2pDevicesLock = new Object();
	
	private static final String DEVICE_STATUS_OFFLINE = "offline";
	/**
	 * Spare client guarded by mReservedLock; null once taken by getReservedP2pClients or cleaned
	 * up.
	 */
	private static P2pClient mReservedClient = null;
	
	private static final ReentrantReadWriteLock mRwl = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock.ReadLock mRl = mRwl.readLock();
	private static final ReentrantReadWriteLock.WriteLock mWl = mRwl.writeLock();
	/**
	 * Static so the static initP2pClient can post retry and offline messages; created only once,
	 * by the first onCreate.
	 */
	private static Handler sHandler;
	private static final long DELAY_BETWEEN_P2P_RETRIES = 5 * 1000;
	
	private static final String DEVICE_STATUS_STAND_BY = "standby";
	/**
	 * -1 means no network change has been seen yet; see onNetworkChangeCompleted.
	 */
	private long last_nw_status_changed = -1;
	// 3s
	private static final long MIN_NW_STATUS_CHANGED_TIME = 3000;
	
	private static final ReentrantReadWriteLock mReservedLock = new ReentrantReadWriteLock();
	private NetworkChangeReceiver mP2pServiceReceiver = null;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "P2p service on created");
		if (sHandler == null) {
			// Handler(Callback) binds to the creating thread's looper, and onCreate runs on the
			// main thread, so handleMessage runs there too and must hand slow work to background
			// tasks.
			sHandler = new Handler(this);
		}

		// initP2pClient reads the application context from here to look up the local IP.
		sService = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "P2p service destroyed");
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; that case is ignored.
		if (mP2pServiceReceiver != null) {
			try {
				unregisterReceiver(mP2pServiceReceiver);
				mP2pServiceReceiver = null;
			} catch (IllegalArgumentException e) {
				// do nothing
			}
		}
		// destroy all the p2p clients
		AsyncPackage.doInBackground(new Runnable() {
			
			@Override
			public void run() {
				// Spare client first, then every channel client; done in the background because
				// both take write locks and close sessions.
				cleanupReservedClients();
				destroyP2pClients();		
			}
		});

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.d(TAG, "P2p service on started");
		// Overwritten on every start, even when the extra is absent.
		mApiKey = intent.getStringExtra(P2pService.EXTRA_USER_TOKEN);

		// create all the p2p clients
		final List<P2pDevice> p2pDevices = intent.getParcelableArrayListExtra(EXTRA_P2P_DEVICES);
		
		if (p2pDevices != null) {
			for (P2pDevice p2pDevice : p2pDevices) {
				Log.d(TAG, "onStartCommand, p2p device: " + p2pDevice);
			}
		}
		// Registered only on the first start of this instance, so repeated starts do not stack
		// receivers.
		if (mP2pServiceReceiver == null) {
			mP2pServiceReceiver = new NetworkChangeReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			// The receiver is registered on the first start and unregistered in onDestroy.
			intentFilter.addAction("P2pManager_action_camera_list_changed");
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(mP2pServiceReceiver, intentFilter);
		}
		
		
		AsyncPackage.doInBackground(new Runnable() {
			
			@Override
			public void run() {
				// Run in one task so the spare client's stun set-up, which can take about ten
				// seconds, finishes before syncChannels begins.
				initReservedClients();
				syncChannels(p2pDevices);
			}
		});
		

		// START_NOT_STICKY: the system does not recreate the service after killing it; it runs
		// again only on the next explicit start.
		return Service.START_NOT_STICKY;
	}

	public static P2pDevice getP2pDevice(String registrationId) {
		P2pDevice result = null;
		synchronized (mP2pDevicesLock) {
			// Matches ignoring case and returns the first hit; returns null when nothing matches
			// or registrationId is null.
			if (mP2pDevices != null && mP2pDevices.size() > 0) {
				for (P2pDevice p2pDevice : mP2pDevices) {
					if (p2pDevice.getRegistrationId().equalsIgnoreCase(registrationId)) {
						result = p2pDevice;
						break;
					}
				}
			}
		}
		return result;
	}

	public static List<P2pClient> getP2pClients() {
		List<P2pClient> result = null;
		mRl.lock();
		try {
			// Hands out the shared list object itself, so the read lock covers only taking the
			// reference.
			result = mP2pClients;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			mRl.unlock();
		}
		return result;
	}

	public static P2pClient getP2pClient(String registrationId) {
		P2pClient result = null;
		// These checks run before the read lock; an empty list or empty id gives null without
		// locking.
		if (mP2pClients == null || mP2pClients.size() <= 0) {
			// list empty
			Log.d(TAG, "getP2pClient mP2pClients is empty");
			return result;
		}
		
		if (TextUtils.isEmpty(registrationId)) {
			return result;
		}
		
		mRl.lock();
		try {
			for (P2pClient p2pClient : mP2pClients) {
				if (registrationId.equalsIgnoreCase(p2pClient.getRegistrationId())) {
					Log.d(TAG, "Found p2p client! :- " + p2pClient.getRegistrationId());
					result = p2pClient;
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			mRl.unlock();
		}
		return result;
	}

	/**
	 * Recreates the list if it is null; a null client is ignored.
	 */
	public static void addP2pClient(P2pClient p2pClient) {
		mWl.lock();
		try {
			if (mP2pClients == null) {
				mP2pClients = new ArrayList<P2pClient>();
			}
			if (p2pClient != null) {
				mP2pClients.add(p2pClient);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			mWl.unlock();
		}
	}

	/**
	 * If anything sharing the same resource with this function should be sure to make it valid and synchronized code
	 */
	public static void cleanupP2pClients() {
		// Destroys every client but leaves it in the list, unlike destroyP2pClients, so later
		// getP2pClient lookups and re-init messages still find these entries.
		mWl.lock();
		try {
			if (mP2pClients != null && mP2pClients.size() > 0) {
				for (P2pClient p2pClient : mP2pClients) {
					destroyP2pClientAsync(p2pClient);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			mWl.unlock();
		}
	}

	/**
	 * If anything sharing the same resource with this function should be sure to make it valid and synchronized code
	 */
	public static void destroyP2pClients() {
		mWl.lock();
		Log.d(TAG, "Destroy all p2p clients");
		try {
			if (mP2pClients != null && mP2pClients.size() > 0) {
				for (P2pClient p2pClient : mP2pClients) {
					destroyP2pClientAsync(p2pClient);
				}
				// Cleared only after every entry has been passed to destroyP2pClientAsync.
				mP2pClients.clear();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			mWl.unlock();
		}
	}

	/**
	 * Keeps only clients whose id equals deviceId, ignoring case. With ids A, B, C and deviceId
	 * "b", A and C are destroyed and removed. Removal goes through the iterator so the list can
	 * change mid-loop.
	 */
	public static void destroyP2pClientsExcludeDevice(String deviceId ) {
		mWl.lock();
		try {
			if (mP2pClients != null && mP2pClients.size() > 0) {
				Iterator<P2pClient> iterator = mP2pClients.iterator();
				while (iterator.hasNext()) {
					P2pClient p2pClient = iterator.next();
					Log.w(TAG, "device id " + p2pClient.getRegistrationId() + " device 2 " + deviceId );
					if (!p2pClient.getRegistrationId().equalsIgnoreCase(deviceId)) {
						Log.i(TAG, "Destroy p2pclient on " + p2pClient.getRegistrationId());
						destroyP2pClientAsync(p2pClient);
						iterator.remove();

					} else {
						Log.i(TAG, "p2p keep alive is on " + p2pClient.getRegistrationId() + " still live");
					}
				}
			} else {
				Log.e(TAG, "p2pclients collection is null or size is zero");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mWl.unlock();
		}
	}
	
	/**
	 * The reverse of destroyP2pClientsExcludeDevice: only clients whose id equals regId, ignoring
	 * case, are destroyed and removed.
	 */
	public static void destroyP2pClientsDevice(String regId) {
		mWl.lock();
		try {
			if (mP2pClients != null && mP2pClients.size() > 0) {
				Iterator<P2pClient> iterator = mP2pClients.iterator();
				while (iterator.hasNext()) {
					P2pClient p2pClient = iterator.next();
					Log.w(TAG, "device id " + p2pClient.getRegistrationId() + " device 3 " + regId);
					if (p2pClient.getRegistrationId().equalsIgnoreCase(regId)) {
						Log.i(TAG, "Destroy p2pclient on " + p2pClient.getRegistrationId());
						destroyP2pClientAsync(p2pClient);
						iterator.remove();
					} else {
						Log.i(TAG, "p2p keep alive is on " + p2pClient.getRegistrationId() + " still live");
					}
				}
			} else {
				Log.e(TAG, "p2pclients collection is null or size is zero");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mWl.unlock();
		}
	}
	
	
	/**
	 * Asks P2pUtils to close the session and then destroys the client straight away; null is
	 * ignored.
	 */
	public static void destroyP2pClientAsync(P2pClient p2pClient) {
		if (p2pClient != null) {
			P2pUtils.closeP2pSessionAsync(p2pClient);
			p2pClient.destroy();
		}
	}
	
	/**
	 * Blocking: stun set-up alone can take about ten seconds, so callers run it on background
	 * tasks. If no client exists for the id it only logs, so syncChannels adds a client before
	 * scheduling this.
	 */
	public static void initP2pClient(final P2pDevice p2pDevice, final boolean isInLocal) {
		P2pClient p2pClient = getP2pClient(p2pDevice.getRegistrationId());
		if(p2pClient == null) {
			Log.i(TAG, "Init new p2p client " + p2pDevice.getRegistrationId());
		} else {
			Log.i(TAG, "Re-init old p2p client " + p2pDevice.getRegistrationId());
			// Destroyed before it is reconfigured, so every attempt starts from a torn-down
			// client.
			p2pClient.destroy();
		}
		if (p2pClient != null) {
			// Mode 0 with the camera's local IP when on the same network; when remote, mode 2 if
			// forced relay is on, else mode 1.
			if(isInLocal)	{
				p2pClient.setDestIp(p2pDevice.getLocalIp());
				p2pClient.setP2pMode(0);

			} else {
				if(P2pManager.getInstance().isForceRelayP2pEnabled()) {
					p2pClient.setP2pMode(2);
				}else {
					p2pClient.setP2pMode(1);
				}
			}
			// check its status, make sure it can be play
			if (p2pClient.shouldTryP2p()) {
				// re-init the p2p client
				boolean isSuccess = false;
				boolean stunClientValid = false;
				// Tries are counted before the attempt. syncChannels resets them to 0, so the
				// first call makes 1 and the next retry makes 2, the point where a failed RMC init
				// marks the device offline.
				p2pClient.increaseP2pTries();
				p2pClient.setP2pClientState(1);
				
				// Ten-second window with 3 s sleeps: when initStunClient returns quickly, attempts
				// land near 0, 3, 6 and 9 s, so up to four. An interrupted sleep only shortens the
				// wait.
				final long initStunEndTime = System.currentTimeMillis() + 10000L;
				
				
				while(System.currentTimeMillis() < initStunEndTime) {
					p2pClient.initStunClient();
					stunClientValid = p2pClient.isStunClientValid();
					if (stunClientValid) {
						break;
					}
					Log.d(TAG, "Init P2P client failed, can't init stun client -> retry");
					// A stun client that failed validation is destroyed before the next attempt.
					p2pClient.destroyStunClient();
					try {
						// sleep 3s 
						Thread.sleep(3000L);
					} catch (InterruptedException e) {
					}
				}
				if (stunClientValid) {

					p2pClient.setP2pClientState(2);
					// init the stun client, create stun session
					if (!TextUtils.isEmpty(p2pClient.getRegistrationId())) {
						
						// The phone's local IP is set on the stun client before any session is
						// opened.
						String local_ip = P2pUtils.getLocalIpAddress(sService.getApplicationContext());
						p2pClient.getStunClient().setLocal_ip(local_ip);
						// Forced relay always opens a plain session. Combine mode opens a plain
						// session aimed at the camera's local IP when local, and a combine session
						// when remote. Otherwise it opens a plain session.
						if (P2pManager.getInstance().isForceRelayP2pEnabled()) {
							isSuccess = P2pUtils.openP2pSession(p2pClient, mApiKey);
						} else if (P2pUtils.combineModeEnabled()) {
							if(isInLocal) {
								p2pClient.setDestIp(p2pDevice.getLocalIp());
								isSuccess = P2pUtils.openP2pSession(p2pClient, mApiKey);
							}else {
								isSuccess = P2pUtils.openP2pCombineSession(p2pClient, mApiKey);
							}
						} else {
							isSuccess = P2pUtils.openP2pSession(p2pClient, mApiKey);
						}
						if (isSuccess) {
							p2pClient.setP2pClientState(3);
							// State 3 is set only after a session opened; from here isSuccess
							// reflects RMC init.
							isSuccess = p2pClient.initRmcClient();
							Log.d(TAG, "P2P Tries :- " + p2pClient.getP2pTries());
							if (!isSuccess) {
								if (p2pClient.getP2pTries() >= 2) {
									// mark the device offline
									p2pClient.setDeviceStatus(0);
								}
							}
						}
					}
				} else {
					Log.e(TAG, "Can't init stun client for: " + p2pClient.getRegistrationId());
				}
				
				// Reached on any failure (no stun client, empty id, session or RMC failure); the
				// session is always closed first.
				if (!isSuccess) {
					// init RMC failed -> close p2p session, retry later
					Log.d(TAG, "Init RMC client failed, close P2P session :- " + p2pClient.getDeviceStatus());
					P2pUtils.closeP2pSession(p2pClient, mApiKey);
					// Status not 0: message 0 retries after DELAY_BETWEEN_P2P_RETRIES (5 s).
					// Status 0: the next branch is reached with status 0, its test passes, and
					// message 2 at once drops the client and broadcasts offline.
					if (p2pClient.getDeviceStatus() != 0) {
						if (sHandler != null) {
							Log.i(TAG, "Init p2p client failed, retry after 5s");
							// 0: RMC status disconnected
							sHandler.sendMessageDelayed(Message.obtain(sHandler, 0, p2pDevice.getRegistrationId()), DELAY_BETWEEN_P2P_RETRIES);
							
						} else {
							Log.i(TAG, "Init p2p client failed, sHandler is null");
						}
						
					} else if (p2pClient.getDeviceStatus() != 1) {
						if (sHandler != null) {
							Log.i(TAG, "Init p2p client failed, offline");
							// 2: RMC status offline
							sHandler.sendMessage(Message.obtain(sHandler, 2, p2pDevice.getRegistrationId()));
						}
					}
					
				}
			} else {
				Log.i(TAG, "P2p client " + p2pClient.getRegistrationId() + " should try p2p? false, device status? "
						+ p2pClient.getDeviceStatus() + ", shouldStop? " + p2pClient.isShouldStop()
						+ ", don't re-init it");
			}
		} else {
			Log.i(TAG, "initP2pClient, p2p client doesn't exist");
		}
	}
	
	
	// Client can't send any commands to this class, this interface helps us get the broadcast message
	@Override
	public void onNetworkDisconnected() {
		// Run in the background because cleanupP2pClients takes the write lock and closes
		// sessions.
		AsyncPackage.doInBackground(new Runnable() {
			
			@Override
			public void run() {
				cleanupP2pClients();
			}
		});
	}

	@Override
	public void onNetworkChangeCompleted() {
		long curr_time = System.currentTimeMillis();
		// The first call only records a timestamp. After that, a call more than 3000 ms later
		// re-initialises: for example 0 ms is recorded, 2000 ms is ignored, 3500 ms triggers.
		if (last_nw_status_changed == -1) {
			Log.d(TAG, "onNetworkChangeCompleted, just save timestamp for the first time");
			last_nw_status_changed = curr_time;
		} else if (curr_time - last_nw_status_changed > MIN_NW_STATUS_CHANGED_TIME) {
			// Updated only when a re-init happens, so ignored calls do not push the window
			// forward.
			last_nw_status_changed = System.currentTimeMillis();
			
			Log.d(TAG, "onNetworkChangeCompleted, reinit p2p clients for all cameras");
			// Two separate tasks with no ordering between them. The reserved task cleans up before
			// re-initialising because initReservedClients overwrites the field.
			AsyncPackage.doInBackground(new Runnable() {				
				@Override
				public void run() {
					cleanupP2pClients();
				}
			});
			AsyncPackage.doInBackground(new Runnable() {
				
				@Override
				public void run() {
					cleanupReservedClients();
					initReservedClients();	
				}
			});
		} else {
			Log.d(TAG, "onNetworkChangeCompleted, maybe duplicate broadcast message");
		}

	}

	@Override
	public void onCameraStatusChanged(final String apiKey, final List<P2pDevice> p2pDevices) {
		Log.i(TAG, "P2pService, on camera status changed");
		// Set before the background sync so the new key is used by the sessions it opens.
		mApiKey = apiKey;
		
		if (p2pDevices != null) {
			for (P2pDevice p2pDevice : p2pDevices) {
				Log.d(TAG, "onCameraStatusChanged, p2p device: " + p2pDevice);
			}
		}
		AsyncPackage.doInBackground(new Runnable() {
			
			@Override
			public void run() {
				syncChannels(p2pDevices);	
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message posted in this file carries the registration id as obj.
		final String registrationId = (String) msg.obj; 
		switch (msg.what) {
		// Tells listeners the channel for this id is up.
		case 1: // RMC status connected
			Log.i(TAG, "Received P2P_CLIENT_RMC_STATUS_CONNECTED" + ", regId: " + registrationId);
			Intent i1 = new Intent(ACTION_P2P_CHANNEL_STATUS_CHANGED);
			i1.putExtra(EXTRA_P2P_CHANNEL_REG_ID, registrationId);
			i1.putExtra(EXTRA_P2P_CHANNEL_STATUS, true);
			sendBroadcast(i1);
			break;

		case 0: // RMC status disconnected
			Log.i(TAG, "Received P2P_CLIENT_RMC_STATUS_DISCONNECTED, regId: " + registrationId);
			// Network and device lookups run in the background because this handler runs on the
			// main thread.
			AsyncPackage.doInBackground(new Runnable() {
				
				@Override
				public void run() {
					// substring(2, 6) runs before the try, so the id must have at least six
					// characters.
					if (P2pUtils.isOrbitModel(registrationId.substring(2, 6))){
						try{
							DeviceStatusResponse deviceStatusRespone = Device.getDeviceStatus(mApiKey, registrationId);
							if (deviceStatusRespone != null && deviceStatusRespone.getData() != null && deviceStatusRespone.getData().length > 0){
								DeviceStatusResponseData deviceStatusResponseData = deviceStatusRespone.getData()[0];
								if (deviceStatusResponseData != null && deviceStatusResponseData.getDevice() != null){	
									String status = deviceStatusResponseData.getDevice().getStatus();
									// Standby or offline: the client is destroyed, marked status 0
									// and reported down, and no re-init is tried.
									if (status.equalsIgnoreCase(DEVICE_STATUS_STAND_BY) || status.equalsIgnoreCase(DEVICE_STATUS_OFFLINE)){
										P2pClient p2pClient = getP2pClient(registrationId);
										if (p2pClient != null) {
											p2pClient.destroy();
											p2pClient.setDeviceStatus(0);
											Intent i = new Intent(ACTION_P2P_CHANNEL_STATUS_CHANGED);
											i.putExtra(EXTRA_P2P_CHANNEL_REG_ID, registrationId);
											i.putExtra(EXTRA_P2P_CHANNEL_STATUS, false);
											sendBroadcast(i);
										}
										// Returns whether or not a client existed, skipping the
										// re-init below.
										return;
									}
								}	
							}										
						}catch (Exception exception){
							// Any failure of the status query falls through to the normal re-init.
							Log.e(TAG, exception.getMessage());
						}
					}
					P2pDevice p2pDevice = getP2pDevice(registrationId);
					
					P2pClient p2pClient = P2pService.getP2pClient(registrationId);
					
					if (p2pDevice != null) {
						
						// check if camera is in the same network or not
						boolean isInLocal = P2pUtils.isCameraInSameNetwork(P2pService.this.getApplicationContext(), p2pDevice);
						
						// With no client, initP2pClient only logs. A client whose P2P succeeded
						// before keeps local-network detection; one whose P2P failed is forced to
						// the remote path.
						if(p2pClient == null ||p2pClient.isP2pSuccess()) {
							
							initP2pClient(p2pDevice, isInLocal);
							
						} else {
							Log.d(TAG, "P2P has failed, switch to P2P remote, regId: " + registrationId );
							initP2pClient(p2pDevice, false);
						}

						
					} else {
						Log.d(TAG, "Don't reinit, cannot find device: " + registrationId);
						// The device is no longer in the cached list: its client is destroyed and
						// marked offline, with no broadcast.
						if (p2pClient != null) {// destroy it and mark the device offline
							p2pClient.destroy();
							p2pClient.setDeviceStatus(0);
						}
						
					}
				}
			});
			break;

		case 2: // RMC status offline
			// release resource
			if (registrationId != null) {
				// Removed under the write lock; the offline broadcast below is sent even when the
				// id is null.
				destroyP2pClientsDevice(registrationId);
			}
			Log.i(TAG, "Received P2P_CLIENT_RMC_STATUS_OFFLINE" + ", regId: " + registrationId);
			Intent i2 = new Intent(ACTION_P2P_CHANNEL_STATUS_CHANGED);
			i2.putExtra(EXTRA_P2P_CHANNEL_REG_ID, registrationId);
			i2.putExtra(EXTRA_P2P_CHANNEL_STATUS, false);
			sendBroadcast(i2);
			break;
		}
		// Returns false for every message.
		return false;
	}
	
	private void syncChannels(List<P2pDevice> newP2pDevices) {
		if (newP2pDevices != null) {
			for (P2pDevice p2pDevice : newP2pDevices) {
				Log.d(TAG, "p2p device :-" + p2pDevice.getRegistrationId());
			}
		}
		
		Log.d(TAG, "Synchronizing channels...");
		// Duplicates are dropped by the list's contains, which relies on P2pDevice.equals.
		final List<P2pDevice> filterDevices = new ArrayList<P2pDevice>();
		if (newP2pDevices != null && newP2pDevices.size() > 0) {
			for (P2pDevice newP2pDevice : newP2pDevices) {
				if (!filterDevices.contains(newP2pDevice)) {
					Log.d(TAG, "added filter device: " + newP2pDevice.getRegistrationId());
					filterDevices.add(newP2pDevice);
				}
			}
			// The cache is replaced only for a non-empty list. A null or empty list keeps the old
			// cache but leaves filterDevices empty, so every client is removed below.
			synchronized (mP2pDevicesLock) {
				mP2pDevices = new ArrayList<P2pDevice>(newP2pDevices);
			}
		}
		mWl.lock();
		try {
			// loop to old p2p clients
			// if the new list doesn't have the device of an old client -> remove that client
			Iterator<P2pClient> iterator = mP2pClients.iterator();
			while (iterator.hasNext()) {
				P2pClient p2pClient = iterator.next();
				boolean isExisted = false;
				for (P2pDevice aDevice : filterDevices) {
					// A client with an empty id never matches any device, so it is always removed.
					if (TextUtils.isEmpty(p2pClient.getRegistrationId())) {
						continue;
					}
					
					if (p2pClient.getRegistrationId().equalsIgnoreCase(aDevice.getRegistrationId())) {
						// found in new list
						isExisted = true;
						break;
					}
				}
				if (isExisted == false) {
					// not found, so delete it from the cached list
					Log.d(TAG, "Remove p2p client: " + p2pClient.getRegistrationId());
					// Only destroy is called here; P2pUtils is not asked to close the session.
					p2pClient.destroy();
					iterator.remove();
				}
			}
			
			// insert new p2p client to the list
			for (final P2pDevice p2pDevice : filterDevices) {
				String aRegId = p2pDevice.getRegistrationId();
				String cameraLocalIp = p2pDevice.getLocalIp();
				if (TextUtils.isEmpty(aRegId)) {
					Log.d(TAG, "New device registration id is empty, don't need to build p2p client");
					continue;
				}
				// getP2pClient takes the read lock while this thread holds the write lock, which
				// ReentrantReadWriteLock permits.
				P2pClient p2pClient = getP2pClient(aRegId);
				if (p2pClient != null) {
					Log.d(TAG, "p2pClient found :- " + p2pClient.getRegistrationId());
					// Existing clients go down one of four branches. Not trying but now available:
					// reset and re-init. Unavailable: mark offline without re-init. Local IP
					// changed: reset and re-init. Otherwise only the retry count is adjusted.
					if (!p2pClient.shouldTryP2p() && p2pDevice.isAvailable()) {
						// check p2p RMC state of this device
						Log.d(TAG, "Device status has changed, old status? " + p2pClient.getDeviceStatus() + ", new status? " + p2pDevice.isAvailable());
						
						p2pClient.setCameraLocalIp(cameraLocalIp);
						
						p2pClient.setP2pTries(0);
						p2pClient.setShouldStop(false);
						p2pClient.setDeviceStatus(1);
						
						//	Initialize the p2p session online.
						AsyncPackage.doInBackground(new Runnable() {
							
							@Override
							public void run() {
								boolean isInLocal = P2pUtils.isCameraInSameNetwork(P2pService.this.getApplicationContext(), p2pDevice);
								initP2pClient(p2pDevice, isInLocal);
							}
						});

					} else if (!p2pDevice.isAvailable()) {
						Log.d(TAG, "Device: " + aRegId + " is offline, stop p2p channel of this device now");
						p2pClient.setP2pTries(0);
						p2pClient.setDeviceStatus(0);
						
					} else if (!TextUtils.isEmpty(cameraLocalIp) && !cameraLocalIp.equalsIgnoreCase(p2pClient.getCameraLocalIp())) {
						Log.d(TAG, "Device status has changed, old local ip: " + p2pClient.getCameraLocalIp() + ", new local ip: " + cameraLocalIp);
						
						p2pClient.setP2pTries(0);
						p2pClient.setCameraLocalIp(cameraLocalIp);
						p2pClient.setShouldStop(false);

						// Initialize the p2p session online.
						AsyncPackage.doInBackground(new Runnable() {
							
							@Override  
							public void run() {
								boolean isInLocal = P2pUtils.isCameraInSameNetwork(P2pService.this.getApplicationContext(), p2pDevice);
								initP2pClient(p2pDevice, isInLocal);
								
							}
						});
						
					} else {
						Log.d(TAG, "Device status has not changed, old status? " + p2pClient.getDeviceStatus() + ", new status? " + p2pDevice.isAvailable());
						// State 0 resets tries to 0. Any other state sets 1, so the next failed
						// attempt in initP2pClient reaches 2 and can mark the device offline.
						if (p2pClient.getP2pClientState() == 0) {
							p2pClient.setP2pTries(0);
						}else {
							p2pClient.setP2pTries(1);
						}
					}
				} else {
					// new device, init a new p2p connection
					Log.d(TAG, "New device, build a new p2p client for it, isAvailable? " + p2pDevice.isAvailable());
					// Unavailable new devices get no entry in the list and no connection attempt.
					p2pClient = new P2pClient(sHandler);
					p2pClient.getRmcChannel().setAlwaysSendAccessStream(true);
					p2pClient.setRegistrationId(aRegId);
					p2pClient.setCameraLocalIp(cameraLocalIp);
					int deviceStatus = p2pDevice.isAvailable() ? 1 : 0;
					if (deviceStatus == 1) {
						p2pClient.setDeviceStatus(deviceStatus);
						
						// Added before the background task because initP2pClient looks the client
						// up by id and does nothing without it.
						addP2pClient(p2pClient);
						
						// create the p2p channel here

						AsyncPackage.doInBackground(new Runnable() {
							
							@Override
							public void run() {
								boolean isInLocal = P2pUtils.isCameraInSameNetwork(P2pService.this.getApplicationContext(), p2pDevice);
								initP2pClient(p2pDevice, isInLocal);
							}
						});

					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mWl.unlock();
		}
		
		Log.d(TAG, "Synchronizing channels...DONE");
	}
	static public P2pClient getReservedP2pClients() {
		P2pClient p2pClient = null;
		// Write lock because the field is taken and cleared in one step; callers get null if none
		// is ready or another caller took it.
		mReservedLock.writeLock().lock();
		try {
			p2pClient = mReservedClient;
			mReservedClient = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			mReservedLock.writeLock().unlock();
		}
		
		// A replacement is built in the background, which holds the reserved lock for up to about
		// ten seconds.
		AsyncPackage.doInBackground(new Runnable() {
			
			@Override
			public void run() {
				initReservedClients();
			}
		});
		return p2pClient;
	}
	
	public static void cleanupReservedClients() {
		mReservedLock.writeLock().lock();
		try {
			if (mReservedClient != null) {
				
				// Destroyed before the reference is dropped.
				mReservedClient.destroy();
				mReservedClient = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			mReservedLock.writeLock().unlock();
		}
	}
	public static void  initReservedClients() {
		Log.i(TAG, "Init reserved p2p clients");
		// The write lock is held through the whole stun loop, so getReservedP2pClients and
		// cleanupReservedClients wait until it ends. The field is overwritten without destroying
		// its old value.
		mReservedLock.writeLock().lock();
		try {
				// Built with no handler and mode 1, the same mode initP2pClient uses for a remote
				// device without forced relay.
				mReservedClient = new P2pClient(null);
				mReservedClient.setP2pMode(1);
				
				final long initStunEndTime = System.currentTimeMillis()	+ 10000L;

				while (System.currentTimeMillis() < initStunEndTime) {
					mReservedClient.initStunClient();
					if (mReservedClient.isStunClientValid()) {
						break;
					}
					Log.d(TAG, "Init reserved clients failed, can't init stun client -> retry");
					mReservedClient.destroyStunClient();
					try {
						// sleep 3s
						Thread.sleep(3000L);
					} catch (InterruptedException e) {
					}
				}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			mReservedLock.writeLock().unlock();
		}
	}

}
