/*
 * Keeps the app-wide device list as an actor and builds a LocalDevice for each listed device so it
 * can be reached on the local network. UpdateDeviceList and ReloadDeviceList messages reach
 * receive, which loads, syncs or reloads mDevices through DeviceFactory and then rebuilds the
 * localDevices map, picking each device's P2P key from the settings cache, the server or a
 * default. init must run first: with no factory, receive leaves the list untouched. The lookup
 * methods scan mDevices or localDevices, and getDevices blocks on an UpdateDeviceList(true) send
 * when the list is empty.
 */
package com.jalbebex.devcomm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Pair;

import base.hubble.Api;
import base.hubble.Models;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;
import com.jalbebex.actors.Actor;
import com.jalbebex.actors.ActorExecutionException;
import com.jalbebex.devcomm.impl.cvision.NightLightHelper;
import com.jalbebex.devcomm.impl.hubble.CameraAvailabilityManager;
import com.jalbebex.devcomm.models.device.ReloadDeviceList;
import com.jalbebex.devcomm.models.device.UpdateDeviceList;
import com.jalbebex.framework.common.BaseContext;
import com.jalbebex.tls.LocalDevice;
import com.localytics.android.Localytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class DeviceSingleton extends Actor {
	private static final String TAG = "DeviceSingleton";
	private static DeviceSingleton deviceSingleton = null;
	private Context context = null;
	/**
	 * getLocalDevice fetches server credentials only when more than this many milliseconds lie
	 * between now and lastTlsCheck; with lastTlsCheck at 0, any current clock time passes that
	 * test.
	 */
	private static final long TLS_CHECK_INTERVAL = 30 * 1000; //30s
	private static long lastTlsCheck = 0;
	/**
	 * Set by init only when the application context implements ISettings; while null,
	 * getLocalDevice neither reads nor stores cached P2P identifiers.
	 */
	private ISettings cache;
	
	private DeviceSingleton() {
		
	}
	public static DeviceSingleton getInstance() {
		if (deviceSingleton == null) {
			deviceSingleton = new DeviceSingleton();
		}
		return deviceSingleton;
	}
	private Device tempDeviceHolder = null;
	public DeviceFactory factory = null;
	public DeviceLocator locator = null;
	/**
	 * Null until the first UpdateDeviceList or addTempDevice; whether it is null decides which
	 * branch UpdateDeviceList takes in receive.
	 */
	public ArrayList<Device> mDevices = null;
	
	/**
	 * Keyed by registration id; setupLocalDeviceComm clears and refills it, and addLocalDevice
	 * never overwrites an existing key.
	 */
	private HashMap<String, LocalDevice> localDevices = new HashMap<String, LocalDevice>();
	private Device selectedDevice = null;
	

	@Override
	public void rescue(ActorExecutionException e) {
		// Retrofit errors are logged and tagged as a Localytics "Server Error" event with the
		// error message as Reason, and are not passed to super.rescue; every other failure goes to
		// the base handling.
		if ((e.getInnerException() instanceof RetrofitError)) {
			Log.e(TAG, Log.getStackTraceString(e.getInnerException()));
			
			Localytics.integrate(context);
			RetrofitError exception =  (RetrofitError) e.getInnerException();
			HashMap<String, String> s = new HashMap<String, String>();
			s.put("Reason", exception.getMessage());
			Localytics.tagEvent("Server Error", s);
		} else {
		super.rescue(e);
		
		}
	}
	public void removeTempDevice(){
		tempDeviceHolder = null;
	}
	
	public Device getTempDevice(){
		return tempDeviceHolder;
	}
	@Nullable
	@Override
	public Object receive(Object o) {
		// On the first UpdateDeviceList the list is loaded from cache or factory; afterwards
		// fromCache=true keeps the current list and fromCache=false merges it through factory.sync
		// and rechecks camera features. Both paths rebuild localDevices, and the result is
		// mDevices itself, which stays null if init has not set a factory.
		if (o instanceof UpdateDeviceList) {
			if ( null != factory) {
				if (mDevices == null) {
					Log.d(TAG, "((UpdateDeviceList) o).fromCache :- " + ((UpdateDeviceList) o).fromCache);
					if(((UpdateDeviceList) o).fromCache){
						// initialize cache devices
						mDevices = factory.getCacheDevices();
					} else {
						mDevices = factory.getDevices(((UpdateDeviceList) o).fromCache);
					}
					setupLocalDeviceComm();
				} else {
					// sync
					if (((UpdateDeviceList) o).fromCache) {
						Log.d(TAG, "UpdateDeviceList fromCahce=true");
					} else {
						Log.d(TAG, "UpdateDeviceList fromCahce=false");
						mDevices = factory.sync(mDevices);
						
						updateCamereFeatures();
					}
					setupLocalDeviceComm();
				}
			}
			return mDevices;
		} else if (o instanceof ReloadDeviceList) {
			if (factory != null) {
				ArrayList<Device> temp = factory.getDevices(((ReloadDeviceList) o).fromCache);
				// A null reload keeps the previous list, so a failed reload does not empty it.
				if (temp != null) {
					mDevices = temp;
				}
				
				Log.d(TAG, "ReloadDeviceList ->> check avail locally");
				
				if(mDevices != null){
					for (Device device : mDevices) {
						if(context != null){
							// Only sets the flag to true; devices no longer on the same network
							// keep whatever value they had.
							if(CameraAvailabilityManager.getInstance().isCameraInSameNetwork(context,device))
								device.setIsAvailableLocally(true);
						}else{
							Log.d(TAG, "ReloadDeviceList ->> context is NULL !!!");
						}//end if
					}//end for
				}//end if
			}
		}else {
			// Any other message is ignored and answers null.
			return null;
		}
		return mDevices;
	}
	
	/**
	 * Rebuilds localDevices, keyed by registration id, from copies of the listed devices. Null
	 * devices and devices without a profile or location are skipped. Only devices that support local TLS are
	 * tested.
	 */
	private void setupLocalDeviceComm(){
		Log.d(TAG, "Setup local device called");
		if(mDevices != null){
			
			// Work on copies of the devices when building the local devices.
			List<Device> tempDevices = new ArrayList<Device>();
			for (int i = 0; i < mDevices.size(); i++) {
				Device temp = mDevices.get(i);
				if(temp != null){
					Device t2 = new Device(temp.getProfile(), temp.getCommunicator());
					tempDevices.add(t2);
				}
			}
			// Cleared before refilling, so entries added through addLocalDevice and devices
			// dropped from mDevices both disappear here.
			localDevices.clear();
			BaseContext.getBaseContext().getApplicationContext();
			for (Device device : tempDevices) {
				if (device != null && device.profile != null && device.profile.deviceLocation != null) {
					String regId = device.profile.getRegistrationId();
					LocalDevice ld = getLocalDevice(device);
					// Devices without local TLS support still get a LocalDevice in the map, just
					// untested.
					if (device.profile.isDeviceSupportLocalTLSComm()) {
						ld.performTest();
					} else {
						Log.d(TAG, "Device " + device.profile.name + ", mac " + device.profile.macAddress + " do not support tls, do not test it");
					}
					Log.d(TAG, "Put device to list: " + regId);
					// If two devices share a registration id, the later one in the list replaces
					// the earlier entry.
					localDevices.put(regId, ld);
				}
			}
		}
	}
	
	public LocalDevice getLocalDeviceByRegId(String regId) {
		LocalDevice ret = localDevices.get(regId);
		return ret;
	}

	public void addLocalDevice(String regId, LocalDevice localDevice) {
		if (localDevices != null) {
			if (!localDevices.containsKey(regId)) {
				localDevices.put(regId, localDevice);
			}
		}
	}

	/**
	 * Matches by substring of the registration id key and returns the first hit in HashMap order,
	 * which is unspecified, so several matching keys give an arbitrary pick; an empty mac matches
	 * any key.
	 */
	public LocalDevice getLocalDeviceByMac(String mac) {
		LocalDevice ld = null;
		for (String k : localDevices.keySet()) {
			if (k.contains(mac)) {
				ld = localDevices.get(k);
				break;
			}
		}
		return ld;
	}
	/**
	 * Compares camIp case-insensitively against each device's trimmed local IP, then looks up
	 * localDevices by that device's registration id; null if no IP matches or the device was never
	 * mapped.
	 */
	public LocalDevice getLocalDeviceByIp(String camIp) {
		LocalDevice ld = null;
		if (camIp != null && mDevices != null) {
			for (Device d : mDevices) {
				if (d != null && d.profile != null && d.profile.deviceLocation != null) {
					if (camIp.equalsIgnoreCase(d.profile.deviceLocation.getLocalIp().trim())) {
						ld = localDevices.get(d.profile.registrationId);
						break;
					}
				}
			}
		}
		if (ld != null) {
			Log.w(TAG, "Found local device with IP: " + camIp);
		} else{
			Log.e(TAG, "Cannot find local device with IP " + camIp);
		}
		return ld;
	}
	/**
	 * An empty or missing list triggers a cache load by sending UpdateDeviceList(true) and waiting
	 * on the future; on interruption or failure the trace is printed and mDevices is left as it
	 * was. The empty fallback list is not stored, so items added to it are lost.
	 */
	public List<Device> getDevices() {
		if (mDevices == null || mDevices.size() == 0) {
			try {
				mDevices = (ArrayList<Device>) this.send(new UpdateDeviceList(true)).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		return mDevices != null ? mDevices : new ArrayList<Device>();
	}
	
	public void setSelectedDevice(Device device) {
		this.selectedDevice = device;
	}
	
	public Device getSelectedDevice() {
		return selectedDevice;
	}
	/**
	 * Expects mDevices loaded and every profile non-null; the result is a new list, so changes to
	 * it don't touch mDevices.
	 */
	public List<Device> getOnlineDevices() {
		ArrayList<Device> devices = new ArrayList<Device>();
		for(Device device : this.mDevices) {
			if (device.profile.isAvailable()) {
				devices.add(device);
			}
		}
		return devices;
		
	}
	/**
	 * After the profile is deleted the whole list is reloaded from cache; localDevices is not
	 * rebuilt here.
	 */
	public void remove(Device device) {
		device.profile.delete();
		mDevices = factory.getDevices(true);
	}
	/**
	 * The cache reload runs even when no device has that registration id.
	 */
	public void remove(String registrationId) {
		Device device = getDeviceByRegId(registrationId);
		if (device != null) {
			device.profile.delete();
		}
		mDevices = factory.getDevices(true);
	}
	/**
	 * A non-null list after this call makes getDevices skip loading and sends the next
	 * UpdateDeviceList down the sync branch.
	 */
	public void addTempDevice(Device device) {
		
		if(mDevices != null){
			mDevices.add(device);
		}else{
			mDevices = new ArrayList<Device>();
			mDevices.add(device);
		}
	}
	public ListenableFuture<Object> update(boolean fromCache) {
		ListenableFuture<Object> ret = send(new UpdateDeviceList(fromCache));
		return ret;
	}
	/**
	 * Waits up to 60000 ms (60 s); a timeout or any other failure is only printed, and the
	 * returned list is discarded.
	 */
	public void updateBlocked(boolean fromCache) {
		try {
			ListenableFuture<Object> ls = send(new UpdateDeviceList(fromCache)); 
			Object ret = ls.get(60000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void reload(boolean fromCache) {
		send(new ReloadDeviceList(fromCache));
	}
	/**
	 * factory and locator are built even when context is null; only cache depends on the context
	 * type.
	 */
	public void init(String apiKey, Context context) {
		this.context = context;
		if (context == null)
			Log.i(TAG, "null context in singleton");
		else{
			if(context.getApplicationContext() instanceof ISettings)
				this.cache = (ISettings)context.getApplicationContext();
			else
				Log.e(TAG, "Context is not HubbleApplication");
		}
		factory = new DeviceFactory(apiKey, context);
		locator = new DeviceLocator(context);
	}
	/**
	 * Empties the list in place without nulling it, so getDevices reloads it while receive still
	 * treats the next UpdateDeviceList as a sync.
	 */
	public void clearDevices() {
		if(mDevices != null){
			mDevices.clear();
		}
	}
	/**
	 * Loads the list (blocking) when it is still null; matching ignores case, and a null regId
	 * returns null without loading.
	 */
	public Device getDeviceByRegId(String regId) {
		if (regId != null) {
			if (mDevices == null) {
				mDevices = (ArrayList<Device>) getDevices();
			}
			for (Device d : mDevices) {
				if (d.profile.getRegistrationId().equalsIgnoreCase(regId)) {
					return d;
				}
			}
		}
		return null;
	}
	/**
	 * Exact, case-sensitive match; unlike getDeviceByRegId it never loads the list and returns
	 * null while it is null.
	 */
	public Device getDeviceByMAC(String mac) {
		if (mac != null && mDevices != null) {
			for (Device d : mDevices) {
				if (mac.equals(d.profile.getMacAddress())) {
					return d;
				}
			}
		}
		return null;
	}
	public Device getDeviceByName(String name) {
		if (name != null && mDevices != null) {
			for (Device d : mDevices) {
				if (name.equals(d.profile.getName())) {
					return d;
				}
			}
		}
		return null;
	}
	
	/**
	 * Checks current connection
	 */
	public boolean isConnected() {
		// Returns false both with no context and with no active network; a network that is still
		// connecting counts as connected.
		if (context != null) {
			ConnectivityManager cm = 
			        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null) {
				if (activeNetwork.isConnectedOrConnecting()) {
					return true;
				}
			} 
		}
		return false;
	}
	
	/**
	 * Checks whether deviceSingleton object has a device with registration id starting with 010086 or not
	 */
	public boolean isF86inList() {
		boolean ret = false;
		if (mDevices != null) {
			for (Device d : mDevices) {
				if ( d.profile.registrationId.startsWith("010086") ) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Checks whether deviceSingleton object has a device with registration id starting with 070004 or not
	 */
	public boolean isOpenSensorinList() {
		boolean ret = false;
		if (mDevices != null) {
			for (Device d : mDevices) {
				if ( d.profile.registrationId.startsWith("070004") ) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Rebuilds the device from its own profile, saves the location before the profile, and swaps
	 * the new object into mDevices and, when the registration id matches, into selectedDevice;
	 * localDevices keeps its old entry.
	 */
	public void updateDevice(Device d) {
		Log.i(TAG, "DeviceSingletone, updating device: " + d.profile.getRegistrationId() + ", ip: " + d.profile.deviceLocation.localIP);
		Device dev = factory.build(d.profile);
		dev.profile.deviceLocation.save();
		dev.profile.save();
		mDevices.remove(d);
		if (selectedDevice != null && dev.profile.getRegistrationId().equalsIgnoreCase(selectedDevice.profile.registrationId)) {
			Log.i(TAG, "Update selected device...");
			selectedDevice = dev;
		}
		// Appended at the end, so the device moves to the last position in the list.
		mDevices.add(dev);
		Log.i(TAG, "DeviceSingletone, update device: " + d.profile.getRegistrationId() + " DONE, ip: " + d.profile.deviceLocation.localIP);
	}
	
	public void updateCamereFeatures() {
		// query night light support on cameras with 010068 / 010168 registration ids and store the result
		final NightLightHelper hp = NightLightHelper.getInstance(context);
		for (Device device : mDevices) {
			final String regId = device.profile.registrationId;
			if (regId.startsWith("010068") || regId.startsWith("010168")) {
				if (hp.shouldCheckNightLightSupportOnDevice(regId)) {
					Log.i(TAG, "check night light support on device name " + device.profile.name + ", udid: " + regId);
					// Each query runs asynchronously; the loop does not wait, so results are
					// stored whenever callbacks arrive.
					device.sendCommandAsync("get_night_light_status", null, null, new FutureCallback<Object>() {
	
						@Override
						public void onSuccess(Object result) {
							boolean supported = false;
							if (result instanceof Pair) {
								Pair ret = (Pair)result;
								if (ret.second instanceof Integer) {
									int val = (int)ret.second;
									// Only an Integer of 0, 1 or 2 counts as support: Pair(x, 1)
									// stores true, while Pair(x, 3), Pair(x, "1") or a non-Pair
									// result store false.
									if (val==0 || val==1 || val==2) {
										supported = true;
									}
								}
							} else {
								Log.e(TAG, "get night light status" + result);
							}
							Log.i(TAG, "night light status support on device " + device.profile.name + ", udid " + regId + ", supported " + supported);
							if (supported) {
								hp.setNightLightSupportOnDevice(regId, true);
							} else {
								hp.setNightLightSupportOnDevice(regId, false);
							}
						}
	
						@Override
						public void onFailure(Throwable t) {
							// A failed query stores nothing, so the helper keeps its previous
							// state for this device.
							Log.e(TAG, "get night light status error");
							t.printStackTrace();
						}
					});
				} else {
					Log.i(TAG, "night light status checked on device " + device.profile.name + ", udid: " + regId + " tested result: " + hp.isSupportNightLight(regId));
				}
			}
		}
	}
	
	/**
	 * Starts from a default LocalDevice with IP and registration id, replaces it with one using
	 * the cached P2P key and id when the cache has them, and otherwise, for dynamic-key devices,
	 * fetches them from the server and caches them. Returns null for a null device or profile, and
	 * expects a non-null device location.
	 */
	private LocalDevice getLocalDevice(Device dev) {
		LocalDevice d = null;
		if (dev != null && dev.getProfile() != null) {
			final String regId = dev.getProfile().getRegistrationId();
			// first set default key
			d = new LocalDevice(context, dev.profile.deviceLocation.localIP, regId);
			
			JSONObject obj = null;
			if (cache != null) {
				obj = cache.getCachedP2PIdentifier(regId);
			}
			// found key and id from cache
			if (obj != null) {
				d = new LocalDevice(context, dev.profile.deviceLocation.localIP, regId, obj.optString("p2pKey"), obj.optString("p2pId"));
			} else {
				// get key and id from cloud
				if (dev.profile.isDeviceSupportTLSDynamicKey()) {
					Log.d(TAG, "Device " + dev.profile.name + ", mac " + dev.profile.macAddress + " fetch p2p key");
					// now test if passed last tls
					long now = System.currentTimeMillis();
					// With lastTlsCheck at 0, now - 0 exceeds 30000 for any current time, so the
					// fetch runs.
					if (now - lastTlsCheck > TLS_CHECK_INTERVAL) {
						try {
							// Blocking network call made on the actor; it uses factory.apiKey, so
							// init must have run.
							Models.P2PCredentialResponse res = Api.getInstance().getService().getP2PCredential(regId, factory.apiKey);
							d = new LocalDevice(context, dev.profile.deviceLocation.localIP, regId, res.p2pKey, res.p2pId);
							if (cache != null) {
								cache.cacheP2PIdentifier(regId, res.p2pKey, res.p2pId);
							}
						} catch (Exception e) {	
							e.printStackTrace();
							// On any fetch error the default LocalDevice built above is returned.
							return d;
						}
					} else {
						Log.d(TAG, "last tls check is not passed");
					}
				} else {
					Log.d(TAG, "Device " + dev.profile.name + ", mac " + dev.profile.macAddress + " did not support dynamic tls key. do not fetch it from server");
				}
			}
		}
		return d;
	}
}
