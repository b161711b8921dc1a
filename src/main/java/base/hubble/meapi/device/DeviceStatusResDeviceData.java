/*
 * Mutable holder for the same device fields as DeviceStatusDetail, but with int battery values and
 * a setter for each field, so callers can build or change it directly.
 */
package base.hubble.meapi.device;

public class DeviceStatusResDeviceData {

		/**
		 * These battery fields are ints, so fractional readings cannot be held here, unlike the
		 * float fields in DeviceStatusDetail.
		 */
		private int battery_temperature;
		private int battery_level;
		private String network_strength;
		private String remote_ip;
		private String status;

		public int getBattery_temperature() {
			return battery_temperature;
		}

		public void setBattery_temperature(int battery_temperature) {
			this.battery_temperature = battery_temperature;
		}

		public int getBattery_level() {
			return battery_level;
		}

		public void setBattery_level(int battery_level) {
			this.battery_level = battery_level;
		}

		public String getNetwork_strength() {
			return network_strength;
		}

		public void setNetwork_strength(String network_strength) {
			this.network_strength = network_strength;
		}

		public String getRemote_ip() {
			return remote_ip;
		}

		public void setRemote_ip(String remote_ip) {
			this.remote_ip = remote_ip;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
 }
