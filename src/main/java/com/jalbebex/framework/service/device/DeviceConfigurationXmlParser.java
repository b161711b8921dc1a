/*
 * Parses a device description with a pull parser. It first copies the attributes of the root
 * <device> element, then walks its direct children in order. Each child must be an empty
 * <attribute> or <command> element, and any other element name makes parsing fail with an
 * exception.
 */
package com.jalbebex.framework.service.device;

import android.util.Xml;

import com.jalbebex.framework.service.device.model.Attribute;
import com.jalbebex.framework.service.device.model.Command;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a device description from the assets:
 * <pre>
 * &lt;device connectivity=".." name=".." deviceID=".." manufacturer=".." model=".."&gt;
 *     &lt;attribute name=".."/&gt;
 *     &lt;command name=".." value=".."/&gt;
 * &lt;/device&gt;
 * </pre>
 */
public class DeviceConfigurationXmlParser {

    /**
     * Lists start empty, so a <device> with no children gives empty lists, never null.
     */
    public static class DeviceConfiguration {
        public String connectivity;
        public String name;
        public String deviceID;
        public String manufacturer;
        public String model;
        public List<Attribute> attributeList = new ArrayList<>();
        public List<Command> commandList = new ArrayList<>();
    }

    public DeviceConfiguration parse(InputStream inputStream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser detect the charset from the stream or the XML
        // declaration.
        parser.setInput(inputStream, null);
        // nextTag skips leading whitespace to the root; require throws unless the root is
        // <device>.
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "device");
        DeviceConfiguration configuration = new DeviceConfiguration();
        // A missing attribute gives null, so callers must handle null fields.
        configuration.connectivity = parser.getAttributeValue(null, "connectivity");
        configuration.name = parser.getAttributeValue(null, "name");
        configuration.deviceID = parser.getAttributeValue(null, "deviceID");
        configuration.manufacturer = parser.getAttributeValue(null, "manufacturer");
        configuration.model = parser.getAttributeValue(null, "model");
        // Each turn starts on a child's start tag; the loop ends when nextTag reaches </device>.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("attribute".equals(parser.getName())) {
                Attribute attribute = new Attribute();
                // Only "name" is read for an attribute; any other XML attribute on it is ignored.
                attribute.setName(parser.getAttributeValue(null, "name"));
                configuration.attributeList.add(attribute);
            } else if ("command".equals(parser.getName())) {
                Command command = new Command();
                command.setName(parser.getAttributeValue(null, "name"));
                command.setValue(parser.getAttributeValue(null, "value"));
                configuration.commandList.add(command);
            } else {
                throw new XmlPullParserException("Unknown element " + parser.getName(), parser, null);
            }
            // Moves to the child's own end tag; text inside a child makes nextTag throw, so
            // children must be empty.
            parser.nextTag();
        }
        // Confirms the walk stopped at </device>; the stream is not closed here and stays with the
        // caller.
        parser.require(XmlPullParser.END_TAG, null, "device");
        return configuration;
    }
}
