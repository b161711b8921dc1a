/*
 * Builds one DeviceWifiEntry per <w> element as SAX events arrive. startElement opens an entry and
 * resets the text buffer, characters appends to that buffer, and endElement either assigns the
 * text to the open entry or, at </w>, adds the entry to the list. Because the text is reset at
 * every element start and dropped at every end, only a leaf element's own text is kept.
 */
package com.jalbebex.framework.core.connectivityManager.setup;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler of a camera's Wi-Fi list, <wl><w><s>ssid</s><a>security</a></w>...</wl>. With
 * modeSet the security mode <a> of each network is read too.
 */
public class XmlWifiListContentHandler extends DefaultHandler {

	private final boolean modeSet;
	private final List<DeviceWifiEntry> entries = new ArrayList<DeviceWifiEntry>();
	private DeviceWifiEntry current;
	private StringBuilder text;

	public XmlWifiListContentHandler(boolean modeSet) {
		this.modeSet = modeSet;
	}

	public List<DeviceWifiEntry> getParsedData() {
		return entries;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("w".equals(qName)) {
			current = new DeviceWifiEntry();
		}
		text = new StringBuilder();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Elements outside a <w>, such as the <wl> root, are ignored here.
		if (current != null) {
			if ("s".equals(qName)) {
				current.setSsid(text.toString());
			} else if ("a".equals(qName) && modeSet) {
				current.setSecurity(text.toString());
			} else if ("w".equals(qName)) {
				entries.add(current);
				current = null;
			}
		}
		text = null;
	}
}
