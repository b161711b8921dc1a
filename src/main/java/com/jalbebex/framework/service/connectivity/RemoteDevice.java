package com.jalbebex.framework.service.connectivity;

/**
 * A device found by discovery: its name and address (a Bluetooth address, a Wi-Fi SSID or an IP
 * address), its type (0 Bluetooth, 1 BLE, 2 Wi-Fi access point, 3 camera on the LAN), and for a
 * Wi-Fi network its security, for a camera its MAC.
 */
public class RemoteDevice {
    private String name;
    private String address;
    private int type;
    private String securityType;
    private String macAddress;

    public RemoteDevice() {
    }

    public RemoteDevice(String name, String address, int type) {
        this.name = name;
        this.address = address;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSecurityType() {
        return securityType;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
