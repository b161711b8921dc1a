/*
 * Groups the request messages as static nested classes, each a plain holder whose constructor
 * stores its arguments in public fields. DeviceRequest and DeviceRequestForStatus have the same
 * four fields (sender actor, command name, value, setup), so they differ only by type.
 * SetupDeviceRequest carries a WifiAccessPoint, and VariadicDeviceRequest carries a command name
 * with an arbitrary argument array.
 */
package com.jalbebex.devcomm.models;

import com.jalbebex.actors.Actor;

/**
 * Requests a device communicator handles.
 */
public class IIpDevice {

    /** One command; the reply is its (key, value) pair. */
    public static class DeviceRequest {
        public Actor from;
        public String commandName;
        public String value;
        public String setup;

        public DeviceRequest(Actor from, String commandName, String value, String setup) {
            this.from = from;
            this.commandName = commandName;
            this.value = value;
            this.setup = setup;
        }
    }

    /** One command; the reply is its status. */
    public static class DeviceRequestForStatus {
        /**
         * from is null when the request is built through SendCommandForStatus.
         */
        public Actor from;
        public String commandName;
        public String value;
        public String setup;

        public DeviceRequestForStatus(Actor from, String commandName, String value, String setup) {
            this.from = from;
            this.commandName = commandName;
            this.value = value;
            this.setup = setup;
        }
    }

    /** Puts the device on the given Wi-Fi network. */
    public static class SetupDeviceRequest {
        public Actor from;
        public WifiAccessPoint wifiAccessPoint;

        public SetupDeviceRequest(Actor from, WifiAccessPoint wifiAccessPoint) {
            this.from = from;
            this.wifiAccessPoint = wifiAccessPoint;
        }
    }

    /**
     * params holds the varargs array as passed, so a call with no extra arguments gives an empty
     * array rather than null.
     */
    public static class VariadicDeviceRequest {
        public Actor from;
        public String commandName;
        public Object[] params;

        public VariadicDeviceRequest(Actor from, String commandName, Object... params) {
            this.from = from;
            this.commandName = commandName;
            this.params = params;
        }
    }
}
