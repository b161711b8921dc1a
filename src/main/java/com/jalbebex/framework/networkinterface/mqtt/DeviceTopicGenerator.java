package com.jalbebex.framework.networkinterface.mqtt;

/**
 * The topic a device takes its commands on, built like the app's own reply topic
 * (/android-app/&lt;client id&gt;/sub).
 */
public class DeviceTopicGenerator {

    public static String generateDevicePublishTopic(String uuid) {
        return "/camera/" + uuid + "/sub";
    }
}
