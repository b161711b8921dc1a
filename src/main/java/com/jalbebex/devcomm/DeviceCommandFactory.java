/*
 * Holds the table of commands a device can be sent and looks them up by name. The constructor
 * fills one list of DeviceCommand entries and stores it in commandMap under the key (0,
 * "default"). getCommands picks a list for a DeviceProfile, keyed by its model id and firmware
 * version, and falls back to the default list. getCommand walks that list for the first entry with
 * a matching name. The map is the only state and is filled in the constructor, so lookups see
 * whatever the map holds at call time.
 */
package com.jalbebex.devcomm;

import android.util.Pair;

import base.hubble.database.DeviceProfile;

import com.jalbebex.devcomm.models.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Device Command Factory
 */
public class DeviceCommandFactory {
    /**
     * Keyed by (model id, firmware version) pairs. android.util.Pair compares both halves with
     * equals, so a key built later with equal values finds the same list. Each value is the whole
     * command list for that key, kept in insertion order.
     */
    HashMap<Pair, ArrayList<DeviceCommand>> commandMap = new HashMap<>();

    /**
     * Builds the default command table and puts no other key into the map. Until the
     * package-visible commandMap gains more entries, every lookup resolves to this list.
     */
    public DeviceCommandFactory() {
        // The add calls sit in the instance initializer of an anonymous ArrayList subclass, so
        // they run while the list is created and it is complete before it reaches the map. Order
        // matters: getCommand returns the first entry whose name matches, so a name listed more
        // than once resolves to its earliest entry.
        ArrayList<DeviceCommand> commands = new ArrayList<DeviceCommand>() {
            {
                // Each entry takes two strings, a CommandType of getter, setter or instruction,
                // and null as the last argument. In most entries the two strings are identical.
                add(new DeviceCommand("get_firmware_version", "get_firmware_version", Constants.CommandType.getter, null));
                add(new DeviceCommand("get_cam_park", "get_cam_park", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_cam_park", "set_cam_park", Constants.CommandType.setter, null));
                add(new DeviceCommand("get_park_timer", "get_park_timer", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_park_timer", "set_park_timer", Constants.CommandType.setter, null));
                add(new DeviceCommand("get_time_zone", "get_time_zone", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_time_zone", "set_time_zone", Constants.CommandType.setter, null));
                add(new DeviceCommand("get_adaptive_bitrate", "get_adaptive_bitrate", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_adaptive_bitrate", "set_adaptive_bitrate", Constants.CommandType.setter, null));
                add(new DeviceCommand("get_video_bitrate", "get_video_bitrate", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_video_bitrate", "set_video_bitrate", Constants.CommandType.setter, null));
                add(new DeviceCommand("set_server_auth", "set_server_auth", Constants.CommandType.setter, null));
                add(new DeviceCommand("set_motion_sensitivity", "set_motion_sensitivity", Constants.CommandType.setter, null));
                add(new DeviceCommand("get_motion_sensitivity", "get_motion_sensitivity", Constants.CommandType.getter, null));
                add(new DeviceCommand("get_resolution", "get_resolution", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_resolution", "set_resolution", Constants.CommandType.setter, null));
                add(new DeviceCommand("setup_wireless_save", "setup_wireless_save", Constants.CommandType.setter, null));
                add(new DeviceCommand("value_temperature", "value_temperature", Constants.CommandType.getter, null));
                add(new DeviceCommand("get_udid", "get_udid", Constants.CommandType.getter, null));
                add(new DeviceCommand("start_sd_recording", "start_sd_recording", Constants.CommandType.instruction, null));
                add(new DeviceCommand("stop_sd_recording", "stop_sd_recording", Constants.CommandType.instruction, null));
                add(new DeviceCommand("get_mac_address", "get_mac_address", Constants.CommandType.getter, null));
                add(new DeviceCommand("get_soc_version", "get_soc_version", Constants.CommandType.getter, null));
                // Here the two strings differ: the first ends in "_enabled", the second in
                // "_enable". getCommand matches on the command's name field, so a caller must pass
                // whichever of the two the DeviceCommand stores as its name.
                add(new DeviceCommand("get_temp_hi_enabled", "get_temp_hi_enable", Constants.CommandType.getter, null));
                add(new DeviceCommand("get_temp_lo_enabled", "get_temp_lo_enable", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_temp_hi_enabled", "set_temp_hi_enable", Constants.CommandType.setter, null));
                add(new DeviceCommand("set_temp_lo_enabled", "set_temp_lo_enable", Constants.CommandType.setter, null));
                add(new DeviceCommand("get_temp_hi_threshold", "get_temp_hi_threshold", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_temp_hi_threshold", "set_temp_hi_threshold", Constants.CommandType.setter, null));
                // The same split with another stem: "low" in the first string, "lo" in the second.
                add(new DeviceCommand("get_temp_low_threshold", "get_temp_lo_threshold", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_temp_low_threshold", "set_temp_lo_threshold", Constants.CommandType.setter, null));
                add(new DeviceCommand("get_version", "get_version", Constants.CommandType.getter, null));
                add(new DeviceCommand("get_model", "get_model", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_master_key", "set_master_key", Constants.CommandType.setter, null));
                add(new DeviceCommand("restart_system", "restart_system", Constants.CommandType.instruction, null));
                add(new DeviceCommand("reset_factory", "reset_factory", Constants.CommandType.instruction, null));
                add(new DeviceCommand("get_brightness", "get_brightness", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_brightness", "set_brightness", Constants.CommandType.setter, null));
                add(new DeviceCommand("set_contrast", "set_contrast", Constants.CommandType.setter, null));
                add(new DeviceCommand("get_contrast", "get_contrast", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_brightness", "set_brightness", Constants.CommandType.setter, null));
                add(new DeviceCommand("device_setting", "device_setting", Constants.CommandType.instruction, null));
                add(new DeviceCommand("camera_parameter_setting", "camera_parameter_setting", Constants.CommandType.getter, null));
                add(new DeviceCommand("get_wifi_strength", "get_wifi_strength", Constants.CommandType.getter, null));
                // These strings carry parameters in the '&'-joined form, so a name lookup must
                // give the whole string, e.g. "set_motion_area&grid=1x1&zone=00", not just
                // "set_motion_area". The next entry stops at "zone=" with nothing after it.
                add(new DeviceCommand("set_motion_area&grid=1x1&zone=00", "set_motion_area&grid=1x1&zone=00", Constants.CommandType.instruction, null));
                add(new DeviceCommand("set_motion_area&grid=1x1&zone=", "set_motion_area&grid=1x1&zone=", Constants.CommandType.instruction, null));
                add(new DeviceCommand("get_motion_area", "get_motion_area", Constants.CommandType.getter, null));

                add(new DeviceCommand("move_left", "move_left", Constants.CommandType.instruction, null));
                add(new DeviceCommand("move_left_step", "move_left_step", Constants.CommandType.instruction, null));
                add(new DeviceCommand("move_right", "move_right", Constants.CommandType.instruction, null));
                add(new DeviceCommand("move_right_step", "move_right_step", Constants.CommandType.instruction, null));
                add(new DeviceCommand("move_backward", "move_backward", Constants.CommandType.instruction, null));
                add(new DeviceCommand("move_backward_step", "move_backward_step", Constants.CommandType.instruction, null));
                add(new DeviceCommand("move_forward", "move_forward", Constants.CommandType.instruction, null));
                add(new DeviceCommand("move_forward_step", "move_forward_step", Constants.CommandType.instruction, null));
                // The first string is a short alias and the second a different command with a
                // fixed value: "move_center" pairs with "set_v_cruise&value=90", and move_centerH
                // pairs with the h form. The get_center pair below reads the same v and h values.
                add(new DeviceCommand("move_center", "set_v_cruise&value=90", Constants.CommandType.instruction, null));
                add(new DeviceCommand("move_centerH", "set_h_cruise&value=90", Constants.CommandType.instruction, null));
                add(new DeviceCommand("get_center", "get_v_cruise",  Constants.CommandType.getter, null));
                add(new DeviceCommand("get_centerH", "get_h_cruise",  Constants.CommandType.getter, null));

                add(new DeviceCommand("vox_get_threshold", "vox_get_threshold", Constants.CommandType.getter, null));
                add(new DeviceCommand("vox_set_threshold", "vox_set_threshold",  Constants.CommandType.setter, null));
                add(new DeviceCommand("vox_enable", "vox_enable", Constants.CommandType.instruction, null));
                add(new DeviceCommand("vox_disable", "vox_disable", Constants.CommandType.instruction, null));
                add(new DeviceCommand("vox_get_status", "vox_get_status",  Constants.CommandType.getter, null));


                add(new DeviceCommand("value_flipup", "value_flipup",  Constants.CommandType.getter, null));
                add(new DeviceCommand("set_flipup", "set_flipup",  Constants.CommandType.setter, null));

                add(new DeviceCommand("recording_active_duration", "recording_active_duration", Constants.CommandType.setter, null));
                add(new DeviceCommand("recording_cooloff_duration", "recording_cooloff_duration", Constants.CommandType.setter, null));

                add(new DeviceCommand("get_spk_volume", "get_spk_volume", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_spk_volume", "set_spk_volume", Constants.CommandType.setter, null));

                add(new DeviceCommand("enable_telnet", "enable_telnet",Constants.CommandType.instruction,  null));

                add(new DeviceCommand("get_recording_parameter", "get_recording_parameter", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_recording_parameter", "set_recording_parameter", Constants.CommandType.setter, null));

                add(new DeviceCommand("set_static_ip", "set_static_ip", Constants.CommandType.setter, null));

                add(new DeviceCommand("mini_device_status", "mini_device_status", Constants.CommandType.getter, null));

                add(new DeviceCommand("get_flicker", "get_flicker", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_flicker", "set_flicker", Constants.CommandType.setter, null));


                add(new DeviceCommand("get_image_snapshot", "get_image_snapshot", Constants.CommandType.getter, null));
                add(new DeviceCommand("get_image_snapshot", "get_image_snapshot", Constants.CommandType.getter, null));

                add(new DeviceCommand("set_led_func", "set_led_func", Constants.CommandType.setter, null));
                add(new DeviceCommand("get_led_func", "get_led_func", Constants.CommandType.getter, null));

                add(new DeviceCommand("set_ir_pwm", "set_ir_pwm", Constants.CommandType.setter, null));
                add(new DeviceCommand("get_ir_pwm", "get_ir_pwm", Constants.CommandType.getter, null));

                add(new DeviceCommand("set_recording_plan", "set_recording_plan", Constants.CommandType.setter, null));
                add(new DeviceCommand("get_recording_plan", "get_recording_plan", Constants.CommandType.getter, null));

                add(new DeviceCommand("set_night_vision", "set_night_vision", Constants.CommandType.setter, null));
                add(new DeviceCommand("get_night_vision", "get_night_vision", Constants.CommandType.getter, null));

                add(new DeviceCommand("lr_stop", "lr_stop", Constants.CommandType.instruction, null));
                add(new DeviceCommand("fb_stop", "fb_stop", Constants.CommandType.instruction, null));

                add(new DeviceCommand("set_ir_mode", "set_ir_mode", Constants.CommandType.setter, null));
                add(new DeviceCommand("get_ir_mode", "get_ir_mode", Constants.CommandType.getter, null));


                // Setter forms of the same cruise commands, with no value attached, unlike
                // move_center and move_centerH above.
                add(new DeviceCommand("move_v", "set_v_cruise", Constants.CommandType.setter, null));
                add(new DeviceCommand("move_h", "set_h_cruise", Constants.CommandType.setter, null));

                add(new DeviceCommand("motor_status", "get_motor_status",  Constants.CommandType.getter, null));

                // Preset entries pair short aliases with "_point" command strings; move_preset is
                // typed as a setter.
                add(new DeviceCommand("set_preset", "set_preset_point",  Constants.CommandType.setter, null));

                add(new DeviceCommand("get_preset", "get_preset_point",  Constants.CommandType.getter, null));

                add(new DeviceCommand("move_preset", "move_preset_point", Constants.CommandType.setter, null));

                add(new DeviceCommand("get_preset_support", "get_preset_support",  Constants.CommandType.getter, null));

                add(new DeviceCommand("camera_setting2", "camera_setting2", Constants.CommandType.getter, null));

                add(new DeviceCommand("overlay_date_set", "overlay_date_set", Constants.CommandType.setter, null));
                add(new DeviceCommand("overlay_date_get", "overlay_date_get",  Constants.CommandType.getter, null));

                add(new DeviceCommand("start_ait_md", "start_ait_md",  Constants.CommandType.getter, null));

                add(new DeviceCommand("start_vda&value=bsd", "start_vda&value=bsd",  Constants.CommandType.getter, null));

                add(new DeviceCommand("start_vda&value=bsc", "start_vda&value=bsc",  Constants.CommandType.getter, null));

                add(new DeviceCommand("get_humidity", "get_humidity",  Constants.CommandType.getter, null));

                add(new DeviceCommand("get_soc_version", "get_soc_version",  Constants.CommandType.getter, null));

                add(new DeviceCommand("get_battery_percent", "get_battery_percent", Constants.CommandType.getter, null));

                add(new DeviceCommand("get_md_type", "get_md_type", Constants.CommandType.getter, null));

                add(new DeviceCommand("set_playpause_motion_detection", "set_playpause_motion_detection", Constants.CommandType.setter, null));

                add(new DeviceCommand("set_start_bed_time", "set_start_bed_time", Constants.CommandType.setter, null));

                add(new DeviceCommand("set_BSC_duration_time", "set_BSC_duration_time", Constants.CommandType.setter, null));

                add(new DeviceCommand("set_BSC_clip_delay_time", "set_BSC_clip_delay_time", Constants.CommandType.setter, null));

                add(new DeviceCommand("set_BSC_clip_life_time", "set_BSC_clip_life_time", Constants.CommandType.setter, null));

                // The view mode pair maps short names to longer video driver strings, the setter
                // to a "switch_" form.
                add(new DeviceCommand("get_view_mode", "get_video_driver_view_mode", Constants.CommandType.getter, null));
                add(new DeviceCommand("set_view_mode", "switch_video_driver_view_mode", Constants.CommandType.setter, null));

                add(new DeviceCommand("get_night_light_status", "get_night_light_status", Constants.CommandType.getter, null));

                add(new DeviceCommand("set_night_light_status", "set_night_light_status", Constants.CommandType.setter, null));

            }
        };
        // Raw Pair key with 0 boxed to Integer. A lookup hits this entry only when its first half
        // equals Integer 0 and its second half equals "default".
        commandMap.put(new Pair<>(0 ,"default"), commands);
    }

    /**
     * Returns the list held in the map itself, not a copy, so a caller that changes it changes
     * every later lookup. The result is null only if the chosen key maps to no list, which does
     * not happen for the default key while its entry stays in the map.
     */
    public List<DeviceCommand> getCommands(DeviceProfile deviceProfile) {
        Pair key;
        // A null profile needs no map check and goes straight to the default key.
        if (deviceProfile == null) {
            key = new Pair<>(0, "default");
        } else if (commandMap.containsKey(new Pair<>(deviceProfile.getModelId(), deviceProfile.getFirmwareVersion())) == false) {
            key = new Pair<>(0, "default");
        } else {
            key = new Pair<>(deviceProfile.getModelId(), deviceProfile.getFirmwareVersion());
        }

       return commandMap.get(key);
    }

    /**
     * Resolves the profile's list exactly as getCommands does, then searches it by name. Returns
     * null for a missing list, an empty list or no match.
     */
    public DeviceCommand getCommand(DeviceProfile deviceProfile, String name) {
        List<DeviceCommand> commands = getCommands(deviceProfile);

        if (commands == null) return null;
        int c = commands.size();
        // Early exit for an empty list; the loop would give the same null result.
        if (c <= 0) return null;

        for (DeviceCommand cmd : commands)
        {
            // Exact, case-sensitive match, and equals with null is false under the equals
            // contract, so a null name finds nothing. The first hit ends the search, so earlier
            // entries shadow later ones with the same name.
            if (cmd.name.equals(name) == true)
            {
                return cmd;
            }
        }

        // Reached when no entry in the list carries the requested name.
        return null;

    }

}
