/*
 * Maps a status reply whose "data" array holds status records. Each record has a wakeup command,
 * creation and update times, a device block (network strength, remote IP, battery temperature and
 * level, status) and an environment block with a temperature. Times stay raw strings until a
 * getter converts them. toString summarises only the device block of the first record.
 */
package com.jalbebex.framework.service.cloudclient.device.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;
import com.jalbebex.framework.service.cloudclient.Config;

import java.util.Date;

public class StatusDetails extends HubbleResponse {

	public class StatusResponse {
		@SerializedName("wakeup_command")
		private String mWakeupCommand;

		@SerializedName("created_at")
		private String mCreatedAt;

		@SerializedName("updated_at")
		private String mUpdatedAt;

		@SerializedName("device")
		private DeviceStatusResponse mDeviceStatusResponse;

		@SerializedName("environment")
		private DeviceEnvResponse mDeviceEnvResponse;

		public String getWakeupCommand() {
			return mWakeupCommand;
		}

		public Date getCreatedAt() {
			// Converted from the raw string on every call; nothing is cached.
			return Config.getLocaleTime(mCreatedAt);
		}

		public Date getUpdatedAt() {
			return getLocaleTime(mUpdatedAt);
		}

		public DeviceEnvResponse getDeviceEnvResponse() {
			return mDeviceEnvResponse;
		}

		public DeviceStatusResponse getDeviceStatusResponse() {
			return mDeviceStatusResponse;
		}
	}

	public class DeviceStatusResponse {
		@SerializedName("network_strength")
		private String mNetworkStrength;

		@SerializedName("remote_ip")
		private String mRemoteIP;

		/**
		 * Absent JSON keys leave these floats at 0, which toString prints as 0.0.
		 */
		@SerializedName("battery_temperature")
		private float mBatteryTemperature;

		@SerializedName("battery_level")
		private float mBatteryLevel;

		@SerializedName("status")
		private String mDeviceStatus;

		public float getBatteryTemperature() {
			return mBatteryTemperature;
		}

		public float getBatteryLevel() {
			return mBatteryLevel;
		}

		public String getDeviceStatus() {
			return mDeviceStatus;
		}

		public String getNetworkStrength() {
			return mNetworkStrength;
		}

		public String getRemoteIP() {
			return mRemoteIP;
		}

	}

	public class DeviceEnvResponse {
		@SerializedName("temperature")
		private float mTemperature;

		public float getTemperature() {
			return mTemperature;
		}

	}

	@SerializedName("data")
	private StatusResponse[] mDeviceStatusResponse;

	public StatusResponse[] getDeviceStatusResponse() {
		return mDeviceStatusResponse;
	}

	@Override
	public String toString() {
		// Returns null, not an empty string, when there are no records or the first record lacks a
		// device block; later records are never shown.
		if (mDeviceStatusResponse != null && mDeviceStatusResponse.length > 0
				&& mDeviceStatusResponse[0].getDeviceStatusResponse() != null) {
			// This local shadows the array field, hence this.mDeviceStatusResponse on the right
			// side to reach the array.
			DeviceStatusResponse mDeviceStatusResponse = this.mDeviceStatusResponse[0]
					.getDeviceStatusResponse();
			return "{ Battery Temperature : "
					+ mDeviceStatusResponse.getBatteryTemperature()
					+ ", Level : " + mDeviceStatusResponse.getBatteryLevel()
					+ ", device status : "
					+ mDeviceStatusResponse.getDeviceStatus()
					+ " and remote ip : "
					+ mDeviceStatusResponse.getRemoteIP() + " }";
		}

		else
			return null;
	}

	

}
