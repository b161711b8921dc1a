/*
 * Keeps one shared manager per process and checks the inputs to device registration. getInstance
 * must be called first, because it creates the manager and stores the Context that later error
 * messages are read from.
 */
package com.jalbebex.framework.device;

import android.content.Context;
import android.net.wifi.WifiConfiguration;

import com.jalbebex.framework.R;
import com.jalbebex.framework.common.exception.IllegalArgumentException;
import com.jalbebex.framework.device.registration.LocalDevice;
import com.jalbebex.framework.device.registration.RegistrationCallBack;

/**
 * Device manager class to control the device register process.
 */

public class DeviceManager {

	private static DeviceManager mDeviceManager = null;
	/**
	 * Static, so the Context from the first getInstance call is kept for as long as the class
	 * stays loaded.
	 */
	private static Context mContext = null;
	private RegistrationCallBack mRegistrationCallBack = null;

	private DeviceManager() {

	}

	/**
	 * Only the first call stores its context; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static DeviceManager getInstance(Context context) {
		if (mDeviceManager == null) {
			mContext = context;
			mDeviceManager = new DeviceManager();
		}
		return mDeviceManager;
	}

	/**
	 * @param deviceType
	 *            Device type which need to be registered.
	 * 
	 *            Type of the device can be Monitor, Tracker, Sensor or Audio.
	 */

	public void initializeDeviceRegistration(long deviceType,
			RegistrationCallBack registrationCallBack)
			throws IllegalArgumentException {
		// Throws the framework's own IllegalArgumentException, not the java.lang one, with code
		// -201 and a message read from the app's string resources. A non-null callback returns
		// with no further effect.
		if (registrationCallBack == null) {
			throw new IllegalArgumentException(
					-201,
					mContext.getResources().getString(
							R.string.exception_registration_callback_missing));

		}
	}

	public boolean startRegistrationProcess(LocalDevice localDevice,
			WifiConfiguration accessConfig) {
		boolean isStarted = false;
		return isStarted;

	}

	public boolean startRegistrationProcess(LocalDevice localDevice) {
		boolean isStarted = false;
		return isStarted;

	}

	public boolean startDiscoveryProcess() {
		boolean isStarted = false;
		return isStarted;

	}

}
