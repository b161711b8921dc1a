/*
 * Helpers for configuring a device over Wi-Fi. One maps an Android WifiConfiguration to a
 * Configuration.SecurityType, and another encodes SSID, key and fixed settings into one
 * URL-encoded setup string of fixed-width fields. The others parse an XML network list into
 * RemoteDevice objects. getWifiRouterList drives a pull parser through readWl, readEntry, readTag
 * and readText. Each step checks the tag it expects, and skip jumps over elements it does not
 * know.
 */
package com.jalbebex.framework.common.util;

import android.net.wifi.WifiConfiguration;
import android.util.Xml;

import com.jalbebex.framework.device.Configuration;
import com.jalbebex.framework.service.connectivity.RemoteDevice;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigureDeviceUtils {
	///
	///This function use to get type of security
	///
	public static Configuration.SecurityType getSecurityType(
			final WifiConfiguration conf) {
		
	    // WEP is tested first: key management NONE plus a WEP40 or WEP104 group cipher. WPA-PSK or
	    // WPA-EAP key management means WPA, and anything else is OPEN.
	    boolean wep = conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE) &&
	            (conf.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP104) ||
	                conf.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40));
	    boolean wpa = conf.allowedKeyManagement
	      .get(WifiConfiguration.KeyMgmt.WPA_PSK) ||
	      conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP);
	    
	    return wep ? Configuration.SecurityType.WEP : (wpa ? Configuration.SecurityType.WPA: Configuration.SecurityType.OPEN);		
	}

	public static String configureUrl(Configuration configuration) {
		String wifi_mode = "1";
		String adhoc_chan = "00";

		String auth_mode;
		String key_index;

		String address_mode = "0";
		// The SSID length is in bytes, using the platform default charset, and padded to three
		// digits. The key length counts chars and is padded to two digits. For SSID "home" and an
		// 8-char key the fields are 004 and 08. Keys longer than 99 chars produce a wider field.
		String ssid_len = String.format("%03d",
				configuration.getSsid().getBytes().length);
		String sec_key_len = String.format("%02d", configuration.getPassWord()
				.length());

		String static_ip_len = "00";
		String static_ip_netmask = "00";
		String static_ip_gw_len = "00";

		String port = "0";
		String http_usr = "camera";
		String http_pass = "000000";

		String usr_name_len = String.format("%02d", http_usr.length());
		String passwd_len = String.format("%02d", http_pass.length());

		// WEP maps to 1, OPEN to 0, and any other value, including WPA, to 2. The key index is
		// always 0.
		if (configuration.getSecurityType() == Configuration.SecurityType.WEP) {
			auth_mode = "1";
			key_index = "0";
		} else if (configuration.getSecurityType() == Configuration.SecurityType.OPEN) {
			auth_mode = "0";
			key_index = "0";
		} else {
			auth_mode = "2";
			key_index = "0";
		}

		// Field order matters: fixed-width flags and lengths first, then the variable-length SSID,
		// key, user and password. The lengths give the boundaries between the variable parts.
		String setup_value = wifi_mode + adhoc_chan + auth_mode + key_index
				+ address_mode + ssid_len + sec_key_len + static_ip_len
				+ static_ip_netmask + static_ip_gw_len + port + usr_name_len
				+ passwd_len + configuration.getSsid()
				+ configuration.getPassWord()
				+ http_usr + http_pass;

		try {
			// If encoding fails, the raw concatenated string is returned unencoded.
			setup_value = URLEncoder.encode(setup_value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return setup_value;
	}
	
	public static InputStream stringToInputStream(String xml){
		InputStream in = null;		
		try {
			in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Returns null if UTF-8 encoding is unsupported.
		return in;
	}
	
	/**
	 * Expects a root wl element with w children, each holding s and a elements. For example,
	 * <wl><w><s>net</s><a>2</a></w></wl> yields one RemoteDevice with address net and security
	 * type 2. The stream is closed even when parsing throws.
	 */
	public static List<RemoteDevice> getWifiRouterList(InputStream in) throws XmlPullParserException, IOException{
		List<RemoteDevice> wifiList = null;
		try {
		    XmlPullParser parser = Xml.newPullParser();
		    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		    parser.setInput(in, null);
		    parser.nextTag();
		    wifiList = readWl(parser);
	    } finally {
	        in.close();
	    }
		
	    return wifiList;
	}

	private static List<RemoteDevice> readWl(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "wl");
		List<RemoteDevice> wifiList = new ArrayList<RemoteDevice>();
		// readEntry and skip each consume a whole child element through its end tag, so the first
		// END_TAG seen here is the closing wl.
		while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        String name = parser.getName();
	        if (name.equals("w")) {
	        	wifiList.add(readEntry(parser));
	        } else {
	             skip(parser);
	        }
	     }
		return wifiList;
	}
	
	private static RemoteDevice readEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "w");
		RemoteDevice remoteDevice = new RemoteDevice();
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        String name = parser.getName();
	        if (name.equals("s")) {
	        	// The s text is stored as the device's address and the a text as its security
	        	// type. Child tags other than s and a are skipped.
	        	remoteDevice.setAddress(readTag(parser, "s"));
	        } else if (name.equals("a")) {
	        	remoteDevice.setSecurityType(readTag(parser, "a"));
	        } else {
	        	skip(parser);
	        }
	    }  
	    return remoteDevice;
	}
	
	// Extract a tag from the event at the parser's current position.
	private static String readTag(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
	    parser.require(XmlPullParser.START_TAG, null, tag);
	    String tagValue = readText(parser); 
	    parser.require(XmlPullParser.END_TAG, null, tag);
	    return tagValue;
	}	
	
	// For a tag, this returns the text between the start and ending tags.
	private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
	    String result = "";
	    // For an empty element such as <s></s>, next lands on the end tag itself, so the result
	    // stays empty and readTag's end-tag check still passes.
	    if (parser.next() == XmlPullParser.TEXT) {
	        result = parser.getText();
	        parser.nextTag();
	    }
	    return result;
	}	
	
	/**
	 * Must be called on a start tag. Depth counts nesting: for <x><y/></x> it goes 1, 2, 1, 0 and
	 * stops on x's end tag.
	 */
	private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
	     if (parser.getEventType() != XmlPullParser.START_TAG) {
	         throw new IllegalStateException();
	     }
	     int depth = 1;
	     while (depth != 0) {
	         switch (parser.next()) {
	         case XmlPullParser.END_TAG:
	             depth--;
	             break;
	         case XmlPullParser.START_TAG:
	             depth++;
	             break;
	         }
	     }
	}

}
