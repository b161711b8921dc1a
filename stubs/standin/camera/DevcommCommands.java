/*
 * Stand-in for the parts of a camera's LAN command API that the device layer (devcomm) uses
 * beyond CameraServer's plain getters and setters: the camera's initial readings, setters and
 * instructions whose names don't follow set_x / get_x, a snapshot URL that it serves, and its
 * SD-card files on port 8080.
 */
package standin.camera;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class DevcommCommands {

    /** A new camera's settings and readings, by the name its getter reads. */
    private static final String[][] READINGS = {
            {"cam_park", "0"}, {"park_timer", "0"}, {"time_zone", "+00.00"}, {"adaptive_bitrate", "1"},
            {"video_bitrate", "600"}, {"motion_sensitivity", "3"}, {"resolution", "720"},
            {"value_temperature", "21"}, {"soc_version", "01.00"}, {"temp_hi_enable", "0"},
            {"temp_lo_enable", "0"}, {"temp_hi_threshold", "30"}, {"temp_lo_threshold", "10"},
            {"brightness", "50"}, {"contrast", "50"}, {"camera_parameter_setting", "0"},
            {"wifi_strength", "80"}, {"motion_area", "1x1,00"}, {"v_cruise", "90"}, {"h_cruise", "90"},
            {"vox_get_threshold", "80"}, {"vox_get_status", "0"}, {"flipup", "0"}, {"spk_volume", "50"},
            {"recording_parameter", "01"}, {"mini_device_status", "0"}, {"flicker", "50"},
            {"led_func", "1"}, {"ir_pwm", "0"}, {"recording_plan", "0"}, {"night_vision", "0"},
            {"ir_mode", "0"}, {"motor_status", "0"}, {"preset_point", "0"}, {"preset_support", "1"},
            {"camera_setting2", "0"}, {"overlay_date_get", "1"}, {"start_ait_md", "0"}, {"humidity", "45"},
            {"battery_percent", "100"}, {"md_type", "0"}, {"video_driver_view_mode", "0"},
            {"night_light_status", "0"},
    };

    /** Setters whose names don't start with set_, and the reading each changes. */
    private static final String[][] SETTERS = {
            {"setup_wireless_save", "wireless_save"}, {"recording_active_duration", "recording_active_duration"},
            {"recording_cooloff_duration", "recording_cooloff_duration"}, {"vox_set_threshold", "vox_get_threshold"},
            {"overlay_date_set", "overlay_date_get"}, {"switch_video_driver_view_mode", "video_driver_view_mode"},
            {"move_preset_point", "preset_point"},
    };

    /** Instructions, which only answer 0. */
    private static final String[] INSTRUCTIONS = {
            "start_sd_recording", "stop_sd_recording", "restart_system", "device_setting",
            "move_left", "move_left_step", "move_right", "move_right_step", "move_backward",
            "move_backward_step", "move_forward", "move_forward_step", "enable_telnet", "lr_stop", "fb_stop",
    };

    public static void register(CameraServer camera) {
        for (String[] reading : READINGS) {
            camera.state.putIfAbsent(reading[0], reading[1]);
        }
        for (final String[] setter : SETTERS) {
            camera.command(setter[0], (c, value, setup) -> {
                c.state.put(setter[1], value != null ? value : setup);
                return "0";
            });
        }
        for (String instruction : INSTRUCTIONS) {
            camera.command(instruction, (c, value, setup) -> "0");
        }
        // The motion area's grid and zone come in the name or as parameters; get_motion_area reads
        // "grid,zone" ("1x1,00" on, "1x1," off).
        for (final String form : new String[] {
                "set_motion_area", "set_motion_area&grid=1x1&zone=00", "set_motion_area&grid=1x1&zone="}) {
            camera.command(form, (CameraServer.QueryCommand) (c, query) -> {
                Map<String, String> area = new HashMap<>(query);
                area.putAll(CameraServer.parseQuery(form));
                if (area.get("grid") == null || area.get("zone") == null) {
                    return "-1";
                }
                c.state.put("motion_area", area.get("grid") + "," + area.get("zone"));
                return "0";
            });
        }
        camera.command("reset_factory", (c, value, setup) -> {
            for (String[] reading : READINGS) {
                c.state.put(reading[0], reading[1]);
            }
            return "0";
        });
        camera.command("value_flipup", (c, value, setup) -> c.state.get("flipup"));
        camera.command("vox_enable", (c, value, setup) -> { c.state.put("vox_get_status", "1"); return "0"; });
        camera.command("vox_disable", (c, value, setup) -> { c.state.put("vox_get_status", "0"); return "0"; });
        camera.command("set_v_cruise&value=90", (c, value, setup) -> { c.state.put("v_cruise", "90"); return "0"; });
        camera.command("set_h_cruise&value=90", (c, value, setup) -> { c.state.put("h_cruise", "90"); return "0"; });
        camera.command("start_vda", (c, value, setup) -> "0");
        camera.command("start_vda&value=bsd", (c, value, setup) -> "0");
        camera.command("start_vda&value=bsc", (c, value, setup) -> "0");
        camera.sdcard.put("snapshot.jpg", snapshot());
        camera.command("get_image_snapshot",
                (c, value, setup) -> "http://" + c.host() + ":" + c.port() + "/sdcard/snapshot.jpg");
    }

    /** Serves the camera's SD-card files on another port of its address, as cameras do on 8080. */
    public static HttpServer serveSdcard(final CameraServer camera, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(camera.host()), port), 0);
        server.createContext("/sdcard/", exchange -> {
            byte[] body = camera.sdcard.get(exchange.getRequestURI().getPath().substring("/sdcard/".length()));
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    /** A small JPEG picture, as the camera's snapshots and P2P frames carry. */
    static byte[] snapshot() {
        try {
            BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
