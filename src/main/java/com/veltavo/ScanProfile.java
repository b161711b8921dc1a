package com.veltavo;

import java.net.InetAddress;

/**
 * One camera on the LAN: its address, HTTP port and MAC (with colons), and whether it is in the
 * phone's Wi-Fi subnet.
 */
public class ScanProfile {
	private InetAddress inetAddress;
	private int port;
	private String mac;
	private boolean inLocal;

	public ScanProfile(InetAddress addr, int port, String mac) {
		this.inetAddress = addr;
		this.port = port;
		this.mac = mac;
	}

	public InetAddress get_inetAddress() {
		return inetAddress;
	}

	public int get_port() {
		return port;
	}

	public String get_MAC() {
		return mac;
	}

	public void setInLocal(boolean inLocal) {
		this.inLocal = inLocal;
	}
}
