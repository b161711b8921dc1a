package com.jalbebex.framework.common;

/**
 * The ways of reaching a device: Bluetooth, BLE, the camera's own Wi-Fi access point
 * (WI_FI_HUBBLE to join it, WI_FI_ROUTER to read its list of home networks), Wi-Fi P2P, and the
 * home LAN (LAN to find cameras, LAN_WIFI_ROUTER to read a camera's list of networks).
 */
public enum TransportMode {
    BLUETOOTH, WI_FI_ROUTER, WI_FI_HUBBLE, WI_FI_P2P, BLE, LAN_WIFI_ROUTER, LAN
}
