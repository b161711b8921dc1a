/*
 * Runs one timed DNS-SD scan for "_camera._tcp" and hands the results to a subclass. An
 * MdnsScanRequest starts discovery with a DiscoveryListener reporting back to this actor; when the
 * scan starts, a StopScanningMdns is queued with after(5000, ...), and stopping makes the listener
 * send MdnsScanResult. That result becomes device profiles passed to onMdnsScanCompleted. A
 * non-null discoveryListener marks a running scan.
 */
package com.jalbebex.devcomm;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import base.hubble.database.Attributes;
import base.hubble.devices.DeviceLocation;
import base.hubble.devices.DeviceSetting;
import base.hubble.devices.SerializableDeviceProfile;

import com.jalbebex.actors.Actor;
import com.jalbebex.devcomm.models.mdns.messages.MdnsScanFailed;
import com.jalbebex.devcomm.models.mdns.messages.MdnsScanRequest;
import com.jalbebex.devcomm.models.mdns.messages.MdnsScanResult;
import com.jalbebex.devcomm.models.mdns.messages.MdnsScanStarted;
import com.jalbebex.devcomm.models.mdns.messages.MdnsScanStopped;
import com.jalbebex.devcomm.models.mdns.messages.StopScanningMdns;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class MdnsScannerActor extends Actor {
	/** The service the cameras advertise. */
	private static final String SERVICE_TYPE = "_camera._tcp";
	/**
	 * The no-argument constructor leaves this null, yet startDiscovery needs it.
	 */
	Context context;
	private NsdManager nsdManager;
	private DiscoveryListener discoveryListener;

	public MdnsScannerActor(Context context) {
		this.context = context;
	}

	public MdnsScannerActor() {
		super();
	}

	private void stopDiscovery() {
		// The field is cleared before stopping so a new MdnsScanRequest can start a fresh scan;
		// with no scan running this does nothing.
		DiscoveryListener listener = discoveryListener;
		discoveryListener = null;
		if (listener != null) {
			nsdManager.stopServiceDiscovery(listener);
		}
	}

	private void startDiscovery() {
		// A request while a scan is running is ignored.
		if (discoveryListener == null) {
			nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
			discoveryListener = new DiscoveryListener(this, nsdManager);
			nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
		}
	}

	@Nullable
	@Override
	public Object receive(Object o) {
		if(o instanceof MdnsScanRequest) {
			startDiscovery();
		} else if (o instanceof StopScanningMdns) {
			stopDiscovery();
		} else if(o instanceof  MdnsScanResult) {
			// Fires after StopScanningMdns leads the platform to report discovery stopped.
			mdnsScanComplete(((MdnsScanResult) o).services);
		} else if (o instanceof MdnsScanStarted) {
			onMdnsScanStarted(((MdnsScanStarted) o).serviceType);
		} else if (o instanceof MdnsScanStopped) {
			// nothing to do
		} else if (o instanceof MdnsScanFailed) {
			// After a start or stop failure the platform holds no listener, so it is only dropped here.
			discoveryListener = null;
		}
		return null;
	}

	private void onMdnsScanStarted(String serviceType) {
		// Bounds each scan: the StopScanningMdns from after(5000, ...) ends discovery when it
		// arrives.
		after(5000, new StopScanningMdns());
	}

	private void mdnsScanComplete(List<NsdServiceInfo> services) {
		List<SerializableDeviceProfile> profiles = buildDeviceProfilesFromServices(services);
		onMdnsScanCompleted(profiles);
	}

	private List<SerializableDeviceProfile> buildDeviceProfilesFromServices(List<NsdServiceInfo> services) {
		List<SerializableDeviceProfile> profiles = new ArrayList<SerializableDeviceProfile>();
		for (NsdServiceInfo service : services) {
			List<DeviceSetting> deviceSettingList = new ArrayList<DeviceSetting>();
			// Only resolved services reach this list, so host and port are set; the service name
			// becomes the profile name and, for example, port 8080 becomes the string "8080" next
			// to the host address.
			SerializableDeviceProfile profile = new SerializableDeviceProfile(service.getServiceName(), new DeviceLocation(service.getHost().getHostAddress(), Integer.valueOf(service.getPort()).toString()), deviceSettingList, new Attributes());
			profiles.add(profile);
		}
		return profiles;
	}

	/**
	 * Called on the actor with every profile from one scan, possibly an empty list.
	 */
	abstract void onMdnsScanCompleted(List<SerializableDeviceProfile> profiles);
}
