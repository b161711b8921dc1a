/*
 * Carries out device requests for the IDeviceCommunicator contract. receive routes each request by
 * its type: joining the device's Wi-Fi, the first Wi-Fi setup, or a named command looked up in the
 * profile's command list and sent through DeviceDirectApi. Whether a command goes over the local
 * or the remote path comes from isAvailableLocally. That answer is probed once and kept in
 * mIsLocal until forceLocalCheck clears it or setIsAvailableLocally overrides it. Remote
 * availability is cached in mIsRemote in the same way, and forceRemoteCheck makes the next
 * isAvailableRemotely call probe again. These caches are plain fields with no locking.
 */
package com.jalbebex.devcomm.impl.cvision;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Pair;

import base.hubble.database.DeviceProfile;

import com.google.common.util.concurrent.SettableFuture;
import com.jalbebex.devcomm.DeviceCommand;
import com.jalbebex.devcomm.DeviceCommandFactory;
import com.jalbebex.devcomm.models.ConnectToWifiRequest;
import com.jalbebex.devcomm.models.Constants;
import com.jalbebex.devcomm.models.IDeviceCommunicator;
import com.jalbebex.devcomm.models.IIpDevice.DeviceRequest;
import com.jalbebex.devcomm.models.IIpDevice.DeviceRequestForStatus;
import com.jalbebex.devcomm.models.IIpDevice.SetupDeviceRequest;
import com.jalbebex.devcomm.models.WifiDeviceProfile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.Nullable;

public class DeviceCommunicatorImpl_CVision extends IDeviceCommunicator {

    /**
     * Supplies the command list, the location and the availability flag for every request; receive
     * needs it non-null.
     */
    DeviceProfile deviceProfile;
    String apiKey;
    /**
     * Built once in the two-argument constructor, so its local endpoint is the IP the profile held
     * at that moment.
     */
    public DeviceDirectApi api;

    // States
    private Boolean mIsLocal = null;
    /**
     * One-shot flag: set by forceRemoteCheck, cleared by the next isAvailableRemotely call once
     * that call probes again.
     */
    private boolean forceRemoteCheck = false;
    /**
     * Null until the first remote check; after that the stored answer is returned.
     */
    private Boolean mIsRemote = null;

    private AtomicBoolean checkingLocalAvailability = new AtomicBoolean();
    private SettableFuture<Boolean> localAvailabilityFuture = promise();

    /**
     * Leaves profile and api null; receive and the availability checks need the two-argument
     * constructor.
     */
    public DeviceCommunicatorImpl_CVision() {

    }

    /**
     * The DeviceDirectApi is given the same profile object, so the two share it.
     */
    public DeviceCommunicatorImpl_CVision(DeviceProfile profile, String apiKey) {
        this.deviceProfile = profile;
        this.apiKey = apiKey;
        api = new DeviceDirectApi(deviceProfile, apiKey);
    }

    @Override
    public void setIsAvailableLocally(boolean isLocal) {
        // Overrides the cache, so later isAvailableLocally calls return this value without sending
        // a probe.
        mIsLocal = isLocal;
    }

    @Override
    public boolean isAvailableLocally() {
        // Probes only when nothing is cached; the probe sends get_mac_address over the local path
        // and can block for the local client's timeouts.
        if (mIsLocal == null) {
            mIsLocal = isDeviceAvailableLocally();
        }
        return mIsLocal;
    }

    @Override
    public boolean isAvailableRemotely() {
        // A forced check probes with get_mac_address over the remote path, not with the profile
        // flag used for the first check.
        if (forceRemoteCheck) {
            forceRemoteCheck = false;
            mIsRemote = isDeviceAvailable(false);
        }
        // A first call without a forced check trusts deviceProfile.isAvailable() and keeps that
        // answer.
        if (mIsRemote == null) {
            mIsRemote = isDeviceAvailableRemotely();
        }
        return mIsRemote;
    }

    @Override
    public void forceLocalCheck() {
        // Clearing the cache makes the next isAvailableLocally call send a fresh probe.
        mIsLocal = null;
    }

    @Override
    public void forceRemoteCheck() {
        forceRemoteCheck = true;
    }

    @Nullable
    @Override
    public Object receive(Object request) {
        Object result = null;
        // Joins the device's own Wi-Fi and stores that network's gateway as the device's local IP,
        // so the caller gets back the same profile object, now changed.
        if (request instanceof ConnectToWifiRequest) {
            deviceProfile.getDeviceLocation().localIP = connectToWifi((ConnectToWifiRequest) request);
            result = deviceProfile;
        } else if (request instanceof SetupDeviceRequest) {
            // Only the access point from the request matters here, because buildWifiSetupString
            // reads nothing but its auth, ssid and key.
            WifiDeviceProfile profile = new WifiDeviceProfile(
                    Constants.DeviceFamily.CVISION,
                    ((SetupDeviceRequest) request).wifiAccessPoint,
                    true,
                    "80",
                    "0.0.0.0",
                    "00000000000000000000000");
            String requestString = buildWifiSetupString(profile);
            try {
                // Sent as set_master_key through the inherited send, blocking on its future; on
                // interruption or failure the trace is printed and result stays null.
                result = send(new DeviceRequest(((SetupDeviceRequest) request).from, "set_master_key", null, requestString)).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        } else if (request instanceof DeviceRequest) {

            // If several commands share the name, the loop keeps the last one; with no match,
            // command stays null and the request falls through to the unsupported branch.
            List<DeviceCommand> commands = new DeviceCommandFactory().getCommands(deviceProfile);
            DeviceCommand command = null;
            for (DeviceCommand cmd: commands) {
                if (((DeviceRequest) request).commandName.equals(cmd.name)) {
                    command = cmd;
                }
            }


            // Getters and instructions send no value or setup, even when the request carries them.
            if (isValidGetter(command)) {
                result = api.sendCommand(command.command, null, null, isAvailableLocally());
            } else if (isValidInstruction(command)) {
                result = api.sendCommand(command.command, null, null, isAvailableLocally());
            } else if (isValidSetter(command, (DeviceRequest) request)) {
                // The value must be a String; isValidSetter has already cast and checked it in the
                // same way.
                String value = (String) ((DeviceRequest) request).value;
                if (isAcceptableValue(command, value, ((DeviceRequest) request).setup)) {
                    result = api.sendCommand(command.command, value, ((DeviceRequest) request).setup, isAvailableLocally());
                } else {
                    try {
                        throw new Exception("Values must be within acceptable range. Given: (${m.commandName} = ${m.value})");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Unknown commands, and setters with neither value nor setup or with a value that
                // isn't accepted, end here: the trace is printed and result stays null.
                try {
                    throw new Exception("database.Device does not support this command: (${m.commandName})");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (request instanceof DeviceRequestForStatus) {

            // Same lookup and dispatch as for DeviceRequest, but the reply is the status.
            List<DeviceCommand> commands = new DeviceCommandFactory().getCommands(deviceProfile);
            DeviceCommand command = null;
            for (DeviceCommand cmd: commands) {
                if (((DeviceRequestForStatus) request).commandName.equals(cmd.name)) {
                    command = cmd;
                }
            }

            // Returns an int status instead of a parsed pair; -1 means no status was obtained.
            if (isValidGetter(command)) {
                result = api.sendCommandGetStatus(command.command, null, null, isAvailableLocally());
            } else if (isValidInstruction(command)) {
                result = api.sendCommandGetStatus(command.command, null, null, isAvailableLocally());
            } else if (isValidSetter(command, (DeviceRequestForStatus) request)) {
                String value = (String) ((DeviceRequestForStatus) request).value;
                if (isAcceptableValue(command, value, ((DeviceRequestForStatus) request).setup)) {
                    result = api.sendCommandGetStatus(command.command, value, ((DeviceRequestForStatus) request).setup, isAvailableLocally());
                } else {
                    try {
                        throw new Exception("Values must be within acceptable range. Given: (${m.commandName} = ${m.value})");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // As above, an unsupported command leaves result null rather than a status of -1.
                try {
                    throw new Exception("database.Device does not support this command: (${m.commandName})");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Null for unrecognised request types and for every branch above that only prints a trace.
        return result;
    }

    boolean isValidInstruction(DeviceCommand command) {
        return command != null && command.commandType == Constants.CommandType.instruction;
    }

    /**
     * True when the command has no list of accepted values or lists this value; also true for a
     * null value with a setup, even when command is null. Example: accepted values "0" and "1"
     * with value "2" and no setup gives false, while a null value with setup "x" gives true.
     */
    private boolean isAcceptableValue(DeviceCommand command, String value, String setup){
        return (command != null && (command.acceptedValues == null || command.acceptedValues.contains(value)))
                || ((setup != null) && value == null);
    }

    /**
     * A setter needs a value or a setup and must pass isAcceptableValue; a value that isn't a
     * String makes the cast throw ClassCastException.
     */
    private boolean isValidSetter(DeviceCommand command, DeviceRequest request) {
        return command != null
                && command.commandType == Constants.CommandType.setter
                && (request.value != null || request.setup  != null)
                && isAcceptableValue(command, (String) request.value, request.setup);
    }

    /**
     * The same rules as the DeviceRequest overload, applied to status requests.
     */
    private boolean isValidSetter(DeviceCommand command, DeviceRequestForStatus request) {
        return command != null
                && command.commandType == Constants.CommandType.setter
                && (request.value != null || request.setup  != null)
                && isAcceptableValue(command, (String) request.value, request.setup);
    }

    private boolean isValidGetter(DeviceCommand command) {
        return command != null
                && command.commandType == Constants.CommandType.getter;
    }

    private boolean isDeviceAvailableLocally() {
        boolean available = isDeviceAvailable(true);
        return available ;
    }

    private boolean isDeviceAvailableRemotely() {
        // Reads the profile's stored flag; no request is sent.
        return deviceProfile.isAvailable();
    }

    /**
     * Probes with the MAC-address getter; without it in the profile's list the device counts as
     * unavailable.
     */
    private boolean isDeviceAvailable(boolean checkLocally) {
        boolean available = false;
        DeviceCommand cmd = new DeviceCommandFactory().getCommand(deviceProfile, "get_mac_address");
        if (isValidGetter(cmd)) {
            // Any exception from the request is swallowed and leaves available false.
            try {
                Pair<String, Object> response = api.sendCommand(cmd.command, null, null, checkLocally);
                // Any reply but the error pair counts as reachable.
                available = !"error".equals(response.first);
            } catch (Exception e) {
            }
        }
        return available;
    }

    /**
     * Returns the gateway IP of the joined network, or the fixed default when the network isn't
     * found among the saved ones or any step throws.
     */
    private String connectToWifi(ConnectToWifiRequest request) {
        WifiManager wifiManager = (WifiManager) request.context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration wifiConfig = new WifiConfiguration();

        // Android expects the SSID in double quotes, and the lookup below compares against this
        // same quoted form.
        wifiConfig.SSID = "\"" + this.deviceProfile.getHostSSID() + "\"";
        // KeyMgmt.NONE configures an open network, so no passphrase is set.
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wifiManager.addNetwork(wifiConfig);
        // Searches the saved networks for the quoted SSID; a repeated entry lets the last one win,
        // and a null list leaves configuredNetwork null.
        List<WifiConfiguration> wifiConfigs = wifiManager.getConfiguredNetworks();
        WifiConfiguration configuredNetwork = null;

        if (wifiConfigs != null) {
            for (WifiConfiguration config : wifiConfigs) {
                if (wifiConfig.SSID.equals(config.SSID)) {
                    configuredNetwork = config;
                }
            }
        }

        String gatewayIp = "192.168.193.1"; // default value
        try {
            if (configuredNetwork != null) {
                // Disconnects, enables the saved network with disableOthers set, then reconnects;
                // the DHCP info is read as soon as these calls return.
                wifiManager.disconnect();
                wifiManager.enableNetwork(configuredNetwork.networkId, true);
                wifiManager.reconnect();

                DhcpInfo info = wifiManager.getDhcpInfo();
                // DhcpInfo.gateway holds the first octet in its low byte, so the bytes are read
                // from low to high. Example: 0x04030201 gives q1=1, q2=2, q3=3, q4=4 and the
                // string 1.2.3.4.
                int gateway = info.gateway;
                int q1 = (gateway & 0xFF);
                int q2 = ((gateway >> 8) & 0xFF);
                int q3 = ((gateway >> 16) & 0xFF);
                int q4 = ((gateway >> 24) & 0xFF);
                gatewayIp = String.format("%d.%d.%d.%d", q1, q2, q3, q4);
            } else {
                gatewayIp = "192.168.193.1";
            }
        } catch (Exception ignored) {

        }
        return gatewayIp;
    }

    /**
     * Packs the access point's auth type, SSID and key, plus a fixed username and password, into
     * one string of digit-prefixed fields, then URL-encodes it.
     */
    String buildWifiSetupString(WifiDeviceProfile profile) {
        boolean wpaFlag = false;

        Constants.AuthenticationMode authentication = profile.accessPoint.auth;
        // OPEN, WEP, null and any other mode leave the flag false; below, WEP still gets code 1
        // and all the rest get code 0.
        if(authentication == Constants.AuthenticationMode.OPEN) {
            wpaFlag = false;
        }else if(authentication == Constants.AuthenticationMode.WEP) {
            wpaFlag = false;
        }else if(authentication == Constants.AuthenticationMode.WPA || authentication == Constants.AuthenticationMode.WPA2) {
            wpaFlag = true;
        }

        // Holds the SSID length as three digits, and the next line the key length as two; longer
        // lengths add a digit and shift every later field. Example: SSID home gives 004, and an
        // 8-character key gives 08.
        String authenticationMode = String.format("%03d", profile.accessPoint.ssid.toCharArray().length);
        String wifiKeyLength = String.format("%02d", profile.accessPoint.key.length());

        // The same fixed credentials are packed for every setup, each length written as two
        // digits.
        String username = "camera";
        String password = "000000";

        String usernameLength = String.format("%02d", username.length());
        String passwordLength = String.format("%02d", password.length());


        // Wi-Fi mode 1, ad-hoc channel 00, auth (0 open, 1 WEP, 2 WPA), key index 0, address mode
        // 0, the SSID and key lengths, no static IP (00 00 00), port 0, then the credentials' lengths
        // and the values themselves.
        String packedSetupValues =
                "1" + "00" + (wpaFlag ? "2" : authentication == Constants.AuthenticationMode.WEP ? "1" : "0");
        // Example: WPA2, SSID home and an 8-character key give 1002, then 0, 0, 004 and 08, then
        // 000000, then 0, 06, 06 and home, so the string so far reads 1002000040800000000606home.
        packedSetupValues = packedSetupValues + "0" + "0" + authenticationMode + wifiKeyLength;
        packedSetupValues = packedSetupValues + "00" + "00" + "00";
        packedSetupValues = packedSetupValues + "0" + usernameLength + passwordLength + profile.accessPoint.ssid;
        packedSetupValues = packedSetupValues + profile.accessPoint.key + username + password;

        String encoded = null;
        try {
            // UTF-8 is a charset Java must support, so the catch never runs and null is not
            // returned; letters and digits pass through unchanged, while a space becomes +.
            encoded = URLEncoder.encode(packedSetupValues, "UTF-8");
        } catch (UnsupportedEncodingException ignored) { }
        return encoded;
    }
}
