/*
 * Turns device profiles from the Api singleton into Device objects, each pairing a profile with a
 * communicator. build either makes a new communicator through DeviceImplFactory with the stored
 * apiKey or reuses one handed in. The list methods fetch profiles from cache or server and build
 * one Device per profile. sync rebuilds a list from fresh server profiles, keeping an old device's
 * communicator when its local IP is unchanged. The actor field runs the same build for
 * CreateDevice messages.
 */
package com.jalbebex.devcomm;

import android.content.Context;
import android.util.Log;

import base.hubble.Api;
import base.hubble.database.DeviceLocation;
import base.hubble.database.DeviceProfile;

import com.jalbebex.actors.Actor;
import com.jalbebex.devcomm.impl.DeviceImplFactory;
import com.jalbebex.devcomm.models.IDeviceCommunicator;
import com.jalbebex.devcomm.models.device.CreateDevice;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Device Factory
 */
public class DeviceFactory {
    private static final String TAG = "Device Factory";
    String apiKey;
    Context context;


    /**
     * Answers a CreateDevice message with the Device built from its profile, and any other message
     * with null.
     */
    Actor actor = new Actor() {
        @Nullable
        @Override
        public Object receive(Object o) {
            if (o instanceof CreateDevice) {
                return build(((CreateDevice) o).device);
            }
            return null;
        }
    };

    public DeviceFactory(String apiKey, Context context) {
        this.apiKey = apiKey;
        this.context = context;
    }

    /**
     * Leaves apiKey and context null; build and the profile fetches then pass that null key on.
     */
    public DeviceFactory() {
    }

    public String getApiKey() {
        return apiKey;
    }

    public Device build(DeviceProfile deviceProfile) {
        // Each call creates its own communicator, so two builds of one profile do not share one.
        return new Device(deviceProfile, DeviceImplFactory.create(deviceProfile, apiKey));
    }

    public Device build(DeviceProfile deviceProfile, IDeviceCommunicator communicator) {
        // Keeps an existing communicator, which lets sync carry an old device's communicator over
        // to an updated profile.
        return new Device(deviceProfile, communicator);
    }

    /**
     * Compares local IPs ignoring case. A null old location counts as a different location. The new
     * location and its local IP must be non-null.
     */
    private boolean isInSameLocation(DeviceLocation old, DeviceLocation devLocation) {
        return (old != null && devLocation.getLocalIp().equalsIgnoreCase(old.getLocalIp()));
    }

    private ArrayList<Device> getAndCreateDevices(boolean fromCache)
    {
        // A null profile list yields null, while an empty one yields an empty list; the callers
        // below treat both as no devices.
        List<DeviceProfile> deviceProfiles = Api.getInstance().getDeviceProfiles(apiKey, fromCache);
        ArrayList<Device> devices = null;

        if (deviceProfiles != null) {
            devices = new ArrayList<>();

            for (DeviceProfile deviceProfile : deviceProfiles) {
                Device d = build(deviceProfile);
                devices.add(d);
            }
        }

        return devices;
    }

    public ArrayList<Device> getDevices(boolean fromCache) {
        ArrayList<Device> devices = getAndCreateDevices(fromCache);
        // Only a null cache result is retried against the server; an empty cache list skips the
        // retry and returns null. Both paths return null rather than an empty list, e.g. cache
        // null and then server empty gives null.
        if ((devices == null && fromCache)) {
            //  if we failed to pick from cache we re-attempt after retrieving from server
            devices = getAndCreateDevices(false);

            if (devices == null || devices.size() <= 0)
                return null;
        } else if (devices == null || devices.size() <= 0) {
            return null;
        }
        return devices;
    }

    private ArrayList<Device> getCacheCreateDevices() {

        // The cache read takes no apiKey, unlike getDeviceProfiles.
        List<DeviceProfile> deviceProfiles = Api.getInstance().getCacheDeviceProfiles();
        ArrayList<Device> devices = null;

        if (deviceProfiles != null) {
            devices = new ArrayList<>();
            for (DeviceProfile deviceProfile : deviceProfiles) {
                Device d = build(deviceProfile);
                devices.add(d);
            }
        }

        return devices;
    }


    public ArrayList<Device> getCacheDevices()
    {
        ArrayList<Device> devices = getCacheCreateDevices();
        // Same fallback as getDevices: a null cache result triggers a server fetch, while an empty
        // cache list returns null without one.
        if(devices == null)
        {
            devices = getAndCreateDevices(false);

            if (devices == null || devices.size() <= 0)
                return null;
        }
        else if(devices == null || devices.size()<=0)
        {
            return null;
        }
        else
        {
            // Logs the live status of the first device only; the list is known to be non-empty
            // here.
            Log.d(TAG, "Live Status :- " +devices.get(0).getProfile().isLiveStatus());
        }
        return devices ;
    }


    /**
     * This method will check if
     * - it is same location then use old device
     * - if location is not present then use old device
     * - if local ip changed, then create new device
     */
    public ArrayList<Device> sync(ArrayList<Device> oldDevices) {
        // Always fetches from the server. The result starts empty, so a null profile list gives an
        // empty list rather than null, and old devices with no matching new profile are dropped.
        List<DeviceProfile> newprofiles = Api.getInstance().getDeviceProfiles(apiKey, false);
        ArrayList<Device> devices = new ArrayList<>();

        if (newprofiles != null) {
            for (DeviceProfile newDeviceProfile : newprofiles) {
                if (newDeviceProfile == null)
                    continue;
                Device oldDevice = null;
                // Linear search comparing registrationId with ==; the first match wins. oldDevices
                // must be non-null whenever the new profiles include a non-null entry.
                for (Device deviceA : oldDevices) {
                    if (deviceA.profile.registrationId == newDeviceProfile.registrationId) {
                        oldDevice = deviceA;
                        break;
                    }
                }

                if (oldDevice != null) {
                    // A new profile with a location paired with an old device that has none counts
                    // as a move, because isInSameLocation returns false for a null old location.
                    if (newDeviceProfile.getDeviceLocation() != null) {
                        if (isInSameLocation(oldDevice.profile.deviceLocation, newDeviceProfile.deviceLocation)) {
                            devices.add(build(newDeviceProfile, oldDevice.communicator));
                        } else {
                            Log.i(TAG, "DeviceFactory: is not in same location, build new for device: "
                                    + newDeviceProfile.registrationId
                                    + ", local ip: " + newDeviceProfile.deviceLocation.getLocalIp());
                            devices.add(build(newDeviceProfile));
                        }
                    } else {
                        devices.add(build(newDeviceProfile, oldDevice.communicator));
                    }
                } else {
                    Log.i(TAG, "DeviceFactory: oldDevice null, build new device communicator for device: "
                            + newDeviceProfile.registrationId
                            + ", local ip: " + (newDeviceProfile.deviceLocation != null
                            ? newDeviceProfile.deviceLocation.getLocalIp() : null));
                    devices.add(build(newDeviceProfile));
                }
            }
        }

        if(devices!=null)
        {
            int count = 0;
            // Logs the live status of each device built above.
            for (count = 0; count < devices.size(); count++)
            {
                Log.d(TAG, "Live profile status on sync :- " +devices.get(count).getProfile().isLiveStatus());
            }
        }

        return devices;
    }
}
