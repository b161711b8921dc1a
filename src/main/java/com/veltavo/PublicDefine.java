/*
 * MAC formatting helpers: colons are stripped by PublicDefineGlob, and put back by splitting the
 * string into two-character groups.
 */
package com.veltavo;

import base.hubble.PublicDefineGlob;

public class PublicDefine {

	public static String strip_colon_from_mac(String mac) {
		return PublicDefineGlob.strip_colon_from_mac(mac);
	}

	/** "44334C112233" gives "44:33:4C:11:22:33". */
	public static String add_colon_to_mac(String mac) {
		if (mac == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mac.length(); i += 2) {
			if (i > 0) {
				sb.append(':');
			}
			// An odd length leaves a last group of one character, so "ABC" gives "AB:C".
			sb.append(mac, i, Math.min(i + 2, mac.length()));
		}
		return sb.toString();
	}
}
