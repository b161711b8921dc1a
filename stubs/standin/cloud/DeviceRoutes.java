/*
 * Stand-in for the cloud's device endpoints that the framework's DeviceManager calls beyond those
 * of the older API (BaseHubbleRoutes answers a camera's details, basic update, send_command,
 * stream and talk-back sessions, jobs, status and free trials): registering a user's cameras in
 * the server's shared devices map, verifying, listing and deleting them, their events and event
 * summaries, file sessions, schedule, MQTT certificates, tokens, settings, attributes and models.
 * Whether a camera is online, and its MAC, are asked of the camera itself at its local_ip.
 */
package standin.cloud;

import static standin.cloud.AccountRoutes.text;
import static standin.cloud.AccountRoutes.token;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import standin.cloud.CloudServer.Reply;
import standin.cloud.CloudServer.Request;

public class DeviceRoutes {

    private static final Function<Request, String> IN_PATH = r -> r.params.get(0);
    /** A registration id in a path: upper-case letters and digits, so names like public.json stay free. */
    private static final String REG = "([0-9A-Z]{8,})";

    private interface DeviceHandler {
        Reply handle(Request r, JsonObject user, JsonObject device) throws Exception;
    }

    /** What the cloud keeps about a camera beside the JSON it answers with. */
    private static class Extra {
        final String authToken = token(32);
        final String secureKey = token(32);
        final List<JsonObject> events = new ArrayList<>();
        final Map<String, String> attributes = new TreeMap<>();
        final Map<String, String> settings = new TreeMap<>();
        final Set<String> clearedSummaryDays = new HashSet<>();
        JsonObject schedule;
    }

    private final CloudServer mServer;
    private final Map<String, Extra> mExtras = new ConcurrentHashMap<>();
    private final AtomicInteger mIds = new AtomicInteger();

    private DeviceRoutes(CloudServer server) {
        mServer = server;
    }

    static void register(CloudServer s) {
        DeviceRoutes d = new DeviceRoutes(s);
        s.route("POST", "/v1/devices/register\\.json", d::register);
        s.route("GET", "/v1/devices/verify_devices\\.json", d::verify);
        s.route("GET", "/v2/devices/", d::list);
        s.route("GET", "/v1/devices/registration_detail\\.json", d::registrationDetail);
        s.route("GET", "/v1/devices/certificates\\.json", d.owned(r -> r.query.get("registration_id"), d::certificates));
        s.route("POST", "/v1/devices/schedule\\.json", d.owned(r -> text(r.json(), "registration_id"), d::setSchedule));
        s.route("POST", "/v1/devices/wakeup", d::wakeup);
        s.route("GET", "/v1/devices/get_device_token", d.owned(r -> r.query.get("registration_id"),
                (r, u, device) -> Reply.ok(one("encryptedAuthToken", d.extra(device).authToken))));
        s.route("DELETE", "/v1/devices/" + REG + "\\.json", d.owned(IN_PATH, d::delete));
        s.route("POST", "/v1/devices/" + REG + "/is_available\\.json", d.owned(IN_PATH, d::available));
        s.route("POST", "/v1/devices/" + REG + "/secure_key\\.json", d.owned(IN_PATH,
                (r, u, device) -> Reply.ok(one("secure_key", d.extra(device).secureKey))));
        s.route("GET", "/v1/devices/" + REG + "/check_exist\\.json", d.owned(IN_PATH,
                (r, u, device) -> Reply.ok(new JsonObject())));
        s.route("GET", "/v1/devices/" + REG + "/check_status\\.json", d.owned(IN_PATH, d::checkStatus));
        s.route("GET", "/v1/devices/" + REG + "/check_sensor_online\\.json", d.owned(IN_PATH, d::checkStatus));
        s.route("GET", "/v1/devices/" + REG + "/events\\.json", d.owned(IN_PATH, d::events));
        s.route("DELETE", "/v1/devices/" + REG + "/events\\.json", d.owned(IN_PATH, d::deleteEvents));
        s.route("GET", "/v1/devices/" + REG + "/recorded_videos\\.json", d.owned(IN_PATH, d::recordedVideos));
        s.route("POST", "/v1/devices/" + REG + "/create_file_session\\.json", d.owned(IN_PATH, d::fileSession));
        s.route("GET", "/v1/devices/" + REG + "/schedule\\.json", d.owned(IN_PATH, d::getSchedule));
        s.route("POST", "/v1/devices/" + REG + "/attribute", d.owned(IN_PATH, d::setAttribute));
        s.route("GET", "/v1/devices/" + REG + "/attribute", d.owned(IN_PATH, d::attributes));
        s.route("GET", "/v1/device_models/([^/]+)", d::model);
        s.route("GET", "/BMS/cameraservice", d::cameraService);
        s.route("POST", "/v2/devices/events", d::uploadEvents);
        s.route("GET", "/v2/devices/events", d::allEvents);
        s.route("GET", "/v2/devices/" + REG + "/events", d.owned(IN_PATH, d::events));
        s.route("DELETE", "/v2/devices/" + REG + "/events", d.owned(IN_PATH, d::deleteEvents));
        s.route("GET", "/v2/devices/" + REG + "/events_summary", d.owned(IN_PATH, d::summary));
        s.route("DELETE", "/v2/devices/" + REG + "/events_summary", d.owned(IN_PATH, d::deleteSummary));
    }

    /** A handler for one of the user's own cameras; 401 without a known api_key, 404 for others. */
    private CloudServer.Handler owned(Function<Request, String> registrationId, DeviceHandler handler) {
        return r -> {
            JsonObject user = mServer.user(r);
            if (user == null) {
                return AccountRoutes.unauthorized();
            }
            String id = registrationId.apply(r);
            JsonObject device = id == null ? null : mServer.devices.get(id);
            if (device == null || !user.get("id").equals(device.get("user_id"))) {
                return Reply.error(404, "Device not found");
            }
            return handler.handle(r, user, device);
        };
    }

    private Extra extra(JsonObject device) {
        return mExtras.computeIfAbsent(device.get("registration_id").getAsString(), k -> new Extra());
    }

    private Reply register(Request r) {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return AccountRoutes.unauthorized();
        }
        JsonObject body = r.json();
        String registrationId = text(body, "registration_id");
        if (registrationId == null || text(body, "name") == null) {
            return Reply.error(422, "name and registration_id are required");
        }
        JsonObject existing = mServer.devices.get(registrationId);
        if (existing != null && !user.get("id").equals(existing.get("user_id"))) {
            return Reply.error(422, "Device is registered to another user");
        }
        JsonObject device = existing != null ? existing : new JsonObject();
        if (existing == null) {
            device.addProperty("id", mIds.incrementAndGet());
            device.addProperty("registration_id", registrationId);
            device.add("user_id", user.get("id"));
            device.addProperty("registration_at", time(System.currentTimeMillis()));
            device.addProperty("created_at", time(System.currentTimeMillis()));
            device.addProperty("free_trial_quota", 0);
            device.addProperty("free_trial_days_left", 0);
            device.addProperty("plan_id", "freemium"); // no plan
            String model = registrationId.length() >= 6 ? registrationId.substring(2, 6) : "";
            if (model.matches("\\d+")) {
                device.addProperty("device_model_id", Integer.parseInt(model));
            }
        }
        copyBasics(body, device);
        if (text(body, "local_ip") != null) {
            device.add("device_location", one("local_ip", text(body, "local_ip")));
        }
        String mac = value(ask(device, "get_mac_address"));
        if (mac != null) {
            device.addProperty("mac_address", mac);
        }
        device.addProperty("is_available", mac != null);
        mServer.devices.put(registrationId, device);
        JsonObject data = new JsonObject();
        data.add("id", device.get("id"));
        data.addProperty("registration_id", registrationId);
        data.addProperty("auth_token", extra(device).authToken);
        data.addProperty("signature", token(16));
        return Reply.ok(data);
    }

    private static void copyBasics(JsonObject body, JsonObject device) {
        for (String field : new String[] {"name", "mode", "firmware_version", "host_ssid", "host_router"}) {
            if (text(body, field) != null) {
                device.addProperty(field, text(body, field));
            }
        }
        if (text(body, "time_zone") != null) {
            device.addProperty("time_zone", Float.parseFloat(text(body, "time_zone")));
        }
        device.addProperty("updated_at", time(System.currentTimeMillis()));
    }

    private Reply verify(Request r) {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return AccountRoutes.unauthorized();
        }
        String ids = r.query.get("registration_ids");
        JsonArray messages = new JsonArray();
        for (String id : ids == null ? new String[] {""} : ids.split(",")) {
            JsonObject device = mServer.devices.get(id);
            if (id.isEmpty()) {
                messages.add("A registration id is required");
            } else if (device != null && !user.get("id").equals(device.get("user_id"))) {
                messages.add(id + " is registered to another user");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_valid", messages.size() == 0);
        data.add("messages", messages);
        data.addProperty("registration_id", ids);
        return Reply.ok(data);
    }

    private Reply list(Request r) {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return AccountRoutes.unauthorized();
        }
        JsonArray list = new JsonArray();
        for (JsonObject device : mServer.devices.values()) {
            if (user.get("id").equals(device.get("user_id"))) {
                list.add(device);
            }
        }
        return Reply.ok(list);
    }

    private Reply registrationDetail(Request r) {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return AccountRoutes.unauthorized();
        }
        String address = r.query.get("device_address");
        for (JsonObject device : mServer.devices.values()) {
            String ip = localIp(device);
            if (user.get("id").equals(device.get("user_id")) && address != null
                    && (address.equalsIgnoreCase(text(device, "mac_address")) || address.equals(ip))) {
                JsonObject data = new JsonObject();
                data.add("id", device.get("id"));
                data.addProperty("local_ip", ip);
                data.addProperty("device_status", ask(device, "get_mac_address") != null);
                return Reply.ok(data);
            }
        }
        return Reply.error(404, "Device not found");
    }

    private Reply delete(Request r, JsonObject user, JsonObject device) {
        String id = device.get("registration_id").getAsString();
        mServer.devices.remove(id);
        mExtras.remove(id);
        return Reply.ok(new JsonObject());
    }

    private Reply available(Request r, JsonObject user, JsonObject device) {
        boolean online = ask(device, "get_mac_address") != null;
        device.addProperty("is_available", online);
        JsonObject data = new JsonObject();
        data.add("registration_id", device.get("registration_id"));
        data.addProperty("is_available", online);
        data.addProperty("details", online ? "Device is online" : "Device is offline");
        return Reply.ok(data);
    }

    private Reply checkStatus(Request r, JsonObject user, JsonObject device) {
        JsonObject data = new JsonObject();
        data.addProperty("device_status", ask(device, "get_mac_address") != null ? 1 : 0);
        data.add("registration_id", device.get("registration_id"));
        return Reply.ok(data);
    }

    /** A clip is fetched from the camera's SD card. */
    private Reply fileSession(Request r, JsonObject user, JsonObject device) {
        String clip = text(r.json(), "clip_name");
        if (clip == null || localIp(device) == null) {
            return Reply.error(422, clip == null ? "clip_name is required" : "Device has no local address");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", "http://" + localIp(device) + "/sdcard/" + clip);
        data.addProperty("mode", "local");
        return Reply.ok(data);
    }

    private Reply setSchedule(Request r, JsonObject user, JsonObject device) {
        JsonObject body = r.json();
        if (text(body, "data") == null) {
            return Reply.error(422, "data is required");
        }
        body.remove("api_key");
        extra(device).schedule = body;
        return Reply.ok(body);
    }

    private Reply getSchedule(Request r, JsonObject user, JsonObject device) {
        JsonObject schedule = extra(device).schedule;
        return schedule == null ? Reply.error(404, "No schedule set") : Reply.ok(schedule);
    }

    /** The camera's MQTT client certificate, from the same CA as the users' certificates. */
    private Reply certificates(Request r, JsonObject user, JsonObject device) throws Exception {
        String[] pems = CertificateRoutes.issue(mServer, "CN=" + device.get("registration_id").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("ca_crt", pems[0]);
        data.addProperty("client_crt", pems[1]);
        data.addProperty("client_key", pems[2]);
        return Reply.ok(data);
    }

    /** Form body registration_id=..&api_key=..; the cloud tells the camera to wake up. */
    private Reply wakeup(Request r) throws Exception {
        String apiKey = BaseHubbleRoutes.param(r, "api_key");
        String registrationId = BaseHubbleRoutes.param(r, "registration_id");
        JsonObject user = apiKey == null ? null : mServer.usersByApiKey.get(apiKey);
        JsonObject device = registrationId == null ? null : mServer.devices.get(registrationId);
        if (user == null) {
            return AccountRoutes.unauthorized();
        }
        if (device == null || !user.get("id").equals(device.get("user_id"))) {
            return Reply.error(404, "Device not found");
        }
        return Reply.ok(one("DeviceStateResponse", ask(device, "get_mac_address") != null ? "online" : "offline"));
    }

    /** A model the cloud knows from the cameras registered with it. */
    private Reply model(Request r) {
        if (mServer.user(r) == null) {
            return AccountRoutes.unauthorized();
        }
        for (JsonObject device : mServer.devices.values()) {
            if (device.has("device_model_id") && r.params.get(0).equals(device.get("device_model_id").getAsString())) {
                String number = String.format(Locale.US, "%04d", device.get("device_model_id").getAsInt());
                JsonObject data = new JsonObject();
                data.addProperty("model_no", number);
                data.addProperty("name", "Camera " + number);
                data.addProperty("udid_scheme", "01" + number);
                return Reply.ok(data);
            }
        }
        return Reply.error(404, "Device model not found");
    }

    private Reply setAttribute(Request r, JsonObject user, JsonObject device) {
        JsonObject body = r.json();
        if (text(body, "name") == null) {
            return Reply.error(422, "name is required");
        }
        extra(device).attributes.put(text(body, "name"), text(body, "value"));
        JsonObject data = one("name", text(body, "name"));
        data.addProperty("value", text(body, "value"));
        return Reply.ok(data);
    }

    private Reply attributes(Request r, JsonObject user, JsonObject device) {
        JsonArray data = new JsonArray();
        for (Map.Entry<String, String> attribute : extra(device).attributes.entrySet()) {
            JsonObject json = one("name", attribute.getKey());
            json.addProperty("value", attribute.getValue());
            data.add(json);
        }
        return Reply.ok(data);
    }

    /** Camera settings kept by the cloud, reached with the camera's own token; plain text answers. */
    private Reply cameraService(Request r) {
        Extra extra = byToken(r.query.get("auth_token"));
        String command = r.query.get("command");
        if (extra == null) {
            return new Reply(401, "Unauthorized".getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        StringBuilder answer = new StringBuilder(command + ": ");
        if ("set_camera_setting".equals(command)) {
            for (Map.Entry<String, String> q : r.query.entrySet()) {
                if (!Arrays.asList("action", "command", "auth_token").contains(q.getKey())) {
                    extra.settings.put(q.getKey(), q.getValue());
                }
            }
            answer.append(0);
        } else if ("get_camera_setting".equals(command)) {
            for (Map.Entry<String, String> setting : extra.settings.entrySet()) {
                answer.append(answer.length() > command.length() + 2 ? "&" : "").append(setting.getKey()).append('=').append(setting.getValue());
            }
        } else {
            return new Reply(400, "Unknown command".getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        return new Reply(200, answer.toString().getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    private Extra byToken(String token) {
        for (Extra extra : mExtras.values()) {
            if (extra.authToken.equals(token)) {
                return extra;
            }
        }
        return null;
    }

    /** Events sent by the camera itself, with its device token. */
    private Reply uploadEvents(Request r) {
        Extra extra = byToken(r.query.get("device_token"));
        JsonObject device = null;
        for (Map.Entry<String, Extra> e : mExtras.entrySet()) {
            if (e.getValue() == extra) {
                device = mServer.devices.get(e.getKey());
            }
        }
        if (device == null) {
            return AccountRoutes.unauthorized();
        }
        JsonObject body = r.json();
        if (!body.has("events") || !body.get("events").isJsonArray()) {
            return Reply.error(422, "events are required");
        }
        JsonObject owner = new JsonObject();
        owner.add("id", device.get("id"));
        owner.add("name", device.get("name"));
        owner.add("registration_id", device.get("registration_id"));
        for (JsonElement element : body.getAsJsonArray("events")) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject event = new JsonObject();
            event.addProperty("id", mIds.incrementAndGet());
            event.addProperty("alert", Integer.parseInt(text(sent, "alert")));
            event.addProperty("value", text(sent, "val"));
            event.addProperty("event_code", text(sent, "event_code"));
            event.addProperty("storage_mode", text(sent, "storage_mode") == null ? 0 : Integer.parseInt(text(sent, "storage_mode")));
            event.addProperty("profile_id", text(sent, "profile_id"));
            event.addProperty("time_stamp", capturedAt(text(sent, "captured_at")));
            event.add("device_registration_id", device.get("registration_id"));
            event.add("data", new JsonArray());
            event.add("device", owner);
            synchronized (extra.events) {
                extra.events.add(event);
            }
        }
        return Reply.ok(new JsonObject());
    }

    /** The cloud's time form for a capture time sent as that form or as epoch seconds or millis. */
    private static String capturedAt(String sent) {
        if (sent != null && sent.matches("\\d+")) {
            long time = Long.parseLong(sent);
            return time(time < 100000000000L ? time * 1000 : time);
        }
        return sent != null && sent.matches("\\d{4}-\\d{2}-\\d{2}T.*") ? sent : time(System.currentTimeMillis());
    }

    private Reply events(Request r, JsonObject user, JsonObject device) {
        return Reply.ok(page(r, new ArrayList<>(extra(device).events)));
    }

    /** The events whose clips the camera kept on its SD card (storage_mode 1). */
    private Reply recordedVideos(Request r, JsonObject user, JsonObject device) {
        List<JsonObject> events = new ArrayList<>(extra(device).events);
        events.removeIf(e -> e.get("storage_mode").getAsInt() != 1);
        return Reply.ok(page(r, events));
    }

    private Reply allEvents(Request r) {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return AccountRoutes.unauthorized();
        }
        String ids = r.query.get("reg_ids");
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject device : mServer.devices.values()) {
            if (user.get("id").equals(device.get("user_id"))
                    && (ids == null || Arrays.asList(ids.split(",")).contains(device.get("registration_id").getAsString()))) {
                events.addAll(extra(device).events);
            }
        }
        return Reply.ok(page(r, events));
    }

    /** Newest first, filtered by alerts, event code, profile and time, then one page of them. */
    private static JsonObject page(Request r, List<JsonObject> events) {
        String alerts = r.query.get("alerts");
        String before = r.query.get("before_start_time");
        String after = r.query.get("after_start_time");
        events.removeIf(e -> (alerts != null && !Arrays.asList(alerts.split(",")).contains(e.get("alert").getAsString()))
                || (r.query.get("event_code") != null && !r.query.get("event_code").equals(text(e, "event_code")))
                || (r.query.get("profile_id") != null && !r.query.get("profile_id").equals(text(e, "profile_id")))
                || (before != null && text(e, "time_stamp").compareTo(before) >= 0)
                || (after != null && text(e, "time_stamp").compareTo(after) <= 0));
        events.sort((a, b) -> text(b, "time_stamp").compareTo(text(a, "time_stamp")));
        int size = r.query.containsKey("size") ? Integer.parseInt(r.query.get("size")) : Math.max(events.size(), 1);
        int page = r.query.containsKey("page") ? Math.max(Integer.parseInt(r.query.get("page")), 0) : 0;
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(events.size(), (page + 1) * size); i++) {
            list.add(events.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("events", list);
        data.addProperty("total_events", events.size());
        data.addProperty("total_pages", (events.size() + size - 1) / size);
        return data;
    }

    private Reply deleteEvents(Request r, JsonObject user, JsonObject device) {
        String ids = r.query.get("event_ids");
        List<JsonObject> events = extra(device).events;
        synchronized (events) {
            events.removeIf(e -> ids == null || Arrays.asList(ids.split(",")).contains(e.get("id").getAsString()));
        }
        return Reply.ok(new JsonObject());
    }

    /**
     * Counts of the camera's events per alert, for each day (yyyy-MM-dd) of the window: the day
     * given (daily), the seven days up to the week's date (weekly) or the month yyyy-MM (monthly).
     * Today's date stands in for one not given. Deleted summary days are left out.
     */
    private Reply summary(Request r, JsonObject user, JsonObject device) throws Exception {
        String window = r.query.get("time_window");
        String today = time(System.currentTimeMillis()).substring(0, 10);
        String key = "daily".equals(window) ? "dataDaily" : "weekly".equals(window) ? "dataWeek" : "monthly".equals(window) ? "dataMonth" : null;
        if (key == null) {
            return Reply.error(422, "time_window must be daily, weekly or monthly");
        }
        String given = r.query.get("daily".equals(window) ? "day" : "weekly".equals(window) ? "week" : "month");
        String end = given != null ? given : "monthly".equals(window) ? today.substring(0, 7) : today;
        String start = end;
        if ("weekly".equals(window)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            start = format.format(new Date(format.parse(end).getTime() - 6 * 24 * 3600000L));
        }
        Extra extra = extra(device);
        Map<String, Map<Integer, Integer>> days = new TreeMap<>();
        for (JsonObject event : new ArrayList<>(extra.events)) {
            String day = text(event, "time_stamp").substring(0, 10);
            String unit = "monthly".equals(window) ? day.substring(0, 7) : day;
            if (unit.compareTo(start) >= 0 && unit.compareTo(end) <= 0 && !extra.clearedSummaryDays.contains(day)) {
                days.computeIfAbsent(day, d -> new TreeMap<>()).merge(event.get("alert").getAsInt(), 1, Integer::sum);
            }
        }
        JsonArray summary = new JsonArray();
        for (Map.Entry<String, Map<Integer, Integer>> day : days.entrySet()) {
            JsonArray values = new JsonArray();
            for (Map.Entry<Integer, Integer> alert : day.getValue().entrySet()) {
                JsonObject value = new JsonObject();
                value.addProperty("userId", user.get("id").getAsString());
                value.add("deviceId", device.get("registration_id"));
                value.addProperty("alert", alert.getKey());
                value.addProperty("summaryClass", "event");
                value.addProperty("window", window);
                value.addProperty("dayOfYear", day.getKey());
                value.addProperty("total", alert.getValue());
                values.add(value);
            }
            JsonObject entry = one("day", day.getKey());
            entry.add("values", values);
            summary.add(entry);
        }
        JsonObject data = new JsonObject();
        data.addProperty("User", user.get("id").getAsString());
        data.add("Device", device.get("registration_id"));
        data.add("Summary", summary);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("message", "Success");
        reply.add(key, data);
        return Reply.json(200, reply);
    }

    private Reply deleteSummary(Request r, JsonObject user, JsonObject device) {
        Extra extra = extra(device);
        String day = r.query.get("day");
        for (JsonObject event : new ArrayList<>(extra.events)) {
            String eventDay = text(event, "time_stamp").substring(0, 10);
            if (day == null || day.equals(eventDay)) {
                extra.clearedSummaryDays.add(eventDay);
            }
        }
        return Reply.ok(new JsonObject());
    }

    private static String localIp(JsonObject device) {
        return device.has("device_location") ? text(device.getAsJsonObject("device_location"), "local_ip") : null;
    }

    /** The camera's answer to a command (BaseHubbleRoutes.askCamera); null when it can't be reached. */
    private static String ask(JsonObject device, String command) {
        try {
            return BaseHubbleRoutes.askCamera(device, "action=command&command=" + command);
        } catch (IOException e) {
            return null;
        }
    }

    /** The value part of a camera's "<command>: <value>" answer, or null. */
    private static String value(String answer) {
        int colon = answer == null ? -1 : answer.indexOf(": ");
        return colon < 0 ? null : answer.substring(colon + 2).trim();
    }

    private static JsonObject one(String name, Object value) {
        JsonObject json = new JsonObject();
        if (value instanceof JsonElement) {
            json.add(name, (JsonElement) value);
        } else if (value instanceof Number) {
            json.addProperty(name, (Number) value);
        } else {
            json.addProperty(name, (String) value);
        }
        return json;
    }

    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
