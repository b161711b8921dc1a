/*
 * Callback interface through which transport managers report device discovery, connection state,
 * configuration, authorization, incoming data and server registration. P2PDiscovery passes an
 * implementation of it to the transport manager for a given mode through
 * registerDiscoveryCallback.
 */
package com.jalbebex.framework.service.connectivity;

import com.jalbebex.tls.LocalDevice;

import java.util.List;

public interface NetworkStatusManager {

    void onDeviceFound(List<RemoteDevice> deviceList);

    void onConfigStatus(ConfigurationEvent status);

    void onConnectStatus(NetworkConnectEvent state, RemoteDevice remoteDevice);

    void onAuthorizationEvent(AuthorizationEvent success, Object object);

    void onDataAvailable(String type, Object obj);

    /**
     * Overload of onConfigStatus that also passes the LocalDevice the configuration result applies
     * to.
     */
    void onConfigStatus(ConfigurationEvent status, LocalDevice device);

    void onDeviceRegistrationOnServer();

    /**
     * Connection outcomes for the Wi-Fi, classic Bluetooth, BLE and LAN transports, plus BLE and
     * Bluetooth scan and availability states.
     */
    enum NetworkConnectEvent {
        WIFI_CONNECT_SUCCESS,
        WIFI_CONNECT_FAILURE,
        BT_CONNECT_SUCCESS,
        BT_CONNECT_FAILURE,
        BLE_CONNECT_SUCCESS,
        BLE_CONNECT_FAILURE,
        BLE_SCAN_FINISHED,
        BT_DISABLED,
        BT_NOT_AVAILABLE,
        BT_SCAN_STARTED,
        BT_SCAN_FINISHED,
        BLE_NOT_AVAILABLE,
        BLE_DATA_AVAILABLE,
        BLE_GATT_SERVICES_AVAILABLE,
        LAN_CONNECT_SUCCESS,
        LAN_CONNECT_FAILURE,
        LAN_WIFI_INFO_SUCCESS,
        LAN_WIFI_INFO_FAILURE
    }

    enum AuthorizationEvent {
        SUCCESS, FAILURE
    }

    enum ConfigurationEvent {
        SUCCESS, FAILURE
    }
}
