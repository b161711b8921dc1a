package com.jalbebex.framework.core.connectivityManager;

import com.jalbebex.framework.common.exception.BaseException;
import com.jalbebex.framework.device.Configuration;
import com.jalbebex.framework.service.connectivity.NetworkStatusManager;
import com.jalbebex.framework.service.connectivity.RemoteDevice;

/**
 * TransportManager class provides common api for all possible type of 
 * transport
 * 
 *
 */

public interface TransportManager {

	/**
	 * Discover nearby devices
	 * @throws BaseException
	 */
	public void discoverNearByDevices(long timeout) throws BaseException;
	
	/**
	 * Initiate Device authentication to avoid malicious device
	 */
	public void authorizeDevice(Configuration configuration);
	
	/**
	 * Pair and connect to device
	 */
	public void connectToDevice(RemoteDevice device);
	
	/**
	 * While Setting up Hubble / Camera, this will help to pass necessary wifi settings
	 */
	public void configureDevice(Configuration configuration);
		
	/**
	 * Service discovery of connected device
	 */
	public void discoverConnectedServices(); 

	/**
	 * Register for getting called back from the underneath transport manager
	 * @param statusCallBack
	 */
	public void registerCallBack(NetworkStatusManager statusCallBack);
	
	/**
	 * unRegister for getting called back from the underneath transport manager
	 */
	public void unRegisterCallBack();
	
	/**
	 * Disconnect device from the connected device
	 * @param remoteDevice
	 */
	public void disconnectDevice(RemoteDevice remoteDevice);

	/**
	 * Stop discovering nearby devices
	 */
	public void stopDiscoveryProcess();
}
