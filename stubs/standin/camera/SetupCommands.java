/*
 * Stand-in for a camera's onboarding and dashboard commands, beyond the plain getters and setters
 * of CameraServer: get_rt_list (the Wi-Fi networks the camera sees, as the XML the app parses),
 * setup_wireless_save (the home network's settings, decoded from the app's fixed-width setup
 * string), restart_system (the camera then uses the saved network), and the dashboard readings
 * (temperature, humidity, storage, device mode, battery) as state that tests may change.
 */
package standin.camera;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

public final class SetupCommands {

    private static final String NETWORK_PREFIX = "rt.";

    private SetupCommands() {
    }

    public static void register(CameraServer camera) {
        camera.command("get_rt_list", (CameraServer.BodyCommand) (c, query) -> wifiList(c));
        camera.command("setup_wireless_save", (c, value, setup) -> saveWireless(c, setup));
        camera.command("restart_system", (c, value, setup) -> {
            String saved = c.state.get("wireless_ssid");
            if (saved != null) {
                c.state.put("wifi_ssid", saved);
            }
            return "0";
        });
        camera.state.putIfAbsent("value_temperature", "21.6");
        camera.state.putIfAbsent("humidity", "45");
        camera.state.putIfAbsent("sd_card_free", "1024");
        camera.state.putIfAbsent("free_storage_space", "2048");
        camera.state.putIfAbsent("device_mode", "1");
        camera.state.putIfAbsent("battery_value", "80");
        camera.state.putIfAbsent("battery_percent", "80");
        camera.state.putIfAbsent("battery_charging", "0");
    }

    /** Makes the camera see a Wi-Fi network with the given security (e.g. WPA2, OPEN). */
    public static void seeNetwork(CameraServer camera, String ssid, String security) {
        camera.state.put(NETWORK_PREFIX + ssid, security);
    }

    private static String wifiList(CameraServer camera) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<wl>");
        for (Map.Entry<String, String> network : camera.state.entrySet()) {
            if (network.getKey().startsWith(NETWORK_PREFIX)) {
                xml.append("<w><s>").append(escape(network.getKey().substring(NETWORK_PREFIX.length())))
                        .append("</s><a>").append(escape(network.getValue())).append("</a></w>");
            }
        }
        return xml.append("</wl>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The setup string: wifi mode (1), ad-hoc channel (2), auth (1), key index (1), address mode
     * (1), SSID length in bytes (3), key length (2), static ip, netmask and gateway lengths (2
     * each), port (1), user and password lengths (2 each), then SSID, key, user and password.
     */
    private static String saveWireless(CameraServer camera, String setup) {
        byte[] bytes = setup.getBytes(StandardCharsets.UTF_8);
        String header = new String(bytes, 0, 22, StandardCharsets.US_ASCII);
        int ssidLength = Integer.parseInt(header.substring(6, 9));
        int keyLength = Integer.parseInt(header.substring(9, 11));
        int userLength = Integer.parseInt(header.substring(18, 20));
        int passLength = Integer.parseInt(header.substring(20, 22));
        if (bytes.length != 22 + ssidLength + keyLength + userLength + passLength) {
            return "-1";
        }
        camera.state.put("wireless_auth", header.substring(3, 4));
        camera.state.put("wireless_ssid", new String(Arrays.copyOfRange(bytes, 22, 22 + ssidLength), StandardCharsets.UTF_8));
        camera.state.put("wireless_key", new String(Arrays.copyOfRange(bytes, 22 + ssidLength, 22 + ssidLength + keyLength), StandardCharsets.UTF_8));
        return "0";
    }
}
