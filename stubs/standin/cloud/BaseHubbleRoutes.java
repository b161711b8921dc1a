/*
 * Stand-in for the cloud endpoints of the older API (base.hubble: the Retrofit IHubbleRestApi and
 * the meapi JsonRequest calls): own cameras, a camera's profile, commands handed on to the camera
 * (send_command, and publish_command answered at once or as a job to poll), P2P credentials,
 * free trials and device subscriptions (unpaid: no plan, no free-trial quota unless a camera's record
 * holds one), device settings, NAT types, device status, session keys, talkback sessions and
 * renaming. Cameras are the server's shared device records; a user owns those whose user_id is
 * the user's id. A camera is reached over HTTP at its device_location (local_ip, and local_port_1
 * or 80), loopback addresses only.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import standin.cloud.CloudServer.Reply;
import standin.cloud.CloudServer.Request;

public class BaseHubbleRoutes {

    /** How long publish_command waits for the camera before it answers 202 with a job. */
    private static final long PUBLISH_WAIT_MS = 1000;
    /** How long a v5 stream session's job stays pending (its Retry-After). */
    private static final int SESSION_START_S = 1;
    private static final String DEVICE = "/v1/devices/([^/]+)";

    private final CloudServer mServer;
    private final ExecutorService mCameraCalls = Executors.newCachedThreadPool();
    private final Map<String, Future<String>> mJobs = new ConcurrentHashMap<>();
    private final Map<String, String> mNatTypes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> mTalkbackSessions = new ConcurrentHashMap<>();
    /** Stream sessions, also answered as jobs at their Location (the framework's v5 call polls it). */
    private final Map<String, JsonObject> mSessionJobs = new ConcurrentHashMap<>();
    /** Each camera's v5 stream session (its job id), answered again to create_session v5 until closed. */
    private final Map<String, String> mOpenSessions = new ConcurrentHashMap<>();

    private BaseHubbleRoutes(CloudServer server) {
        mServer = server;
    }

    static void register(CloudServer s) {
        BaseHubbleRoutes r = new BaseHubbleRoutes(s);
        s.route("GET", "/v1/devices/own\\.json", r::ownDevicesInBody);
        s.route("GET", "/v4/devices/own\\.json", r::ownDevices);
        s.route("GET", "/v1/devices/public\\.json", q -> r.listed(q, false));
        s.route("GET", "/v1/devices/shared\\.json", q -> r.listed(q, true));
        s.route("GET", "/v1/devices/status(?:\\.json)?", r::deviceStatus);
        s.route("GET", "/v1/devices/subscriptions\\.json", r::deviceSubscriptions);
        s.route("POST", "/v1/devices/start_audio_session\\.json", r::startTalkback);
        s.route("POST", "/v1/devices/stop_audio_session\\.json", r::stopTalkback);
        s.route("GET", DEVICE + "\\.json", r::profile);
        s.route("PUT", DEVICE + "/basic\\.json", r::updateBasic);
        s.route("POST", DEVICE + "/basic\\.json", r::updateBasic);
        s.route("POST", DEVICE + "/send_command\\.json", r::sendCommand);
        s.route("POST", DEVICE + "/publish_command\\.json", r::publishCommand);
        s.route("GET", "/v1/jobs/([^/.]+)(?:\\.json)?", r::jobStatus);
        s.route("GET", DEVICE + "/p2p_credential\\.json", r::p2pCredential);
        s.route("GET", DEVICE + "/free_trial\\.json", r::freeTrial);
        s.route("POST", DEVICE + "/free_trial\\.json", r::applyFreeTrial);
        s.route("POST", DEVICE + "/settings\\.json", r::setting);
        s.route("POST", "/v[125]/devices/([^/]+)/create_session(?:\\.json)?", r::createSession);
        s.route("POST", DEVICE + "/create_talkback_session\\.json", r::createTalkback);
        s.route("POST", DEVICE + "/close_session\\.json", r::closeSession);
        s.route("GET", "/v1/p2p/nat_type\\.json", r::natType);
        s.route("POST", "/v1/p2p/nat_type\\.json", r::updateNatType);
    }

    /** A value from the query, a form body or a JSON body, in that order; null when absent. */
    static String param(Request r, String name) throws IOException {
        String value = r.query.get(name);
        String body = r.text().trim();
        if (value == null && body.startsWith("{")) {
            JsonElement element = r.json().get(name);
            value = element == null || element.isJsonNull() ? null
                    : element.isJsonPrimitive() ? element.getAsString() : element.toString();
        } else if (value == null && !body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                    value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return value;
    }

    private JsonObject user(Request r) throws IOException {
        String key = param(r, "api_key");
        return key == null ? null : mServer.usersByApiKey.get(key);
    }

    private static boolean owns(JsonObject user, JsonObject device) {
        return device.has("user_id") && device.get("user_id").getAsString().equals(user.get("id").getAsString());
    }

    private JsonArray ownedBy(JsonObject user) {
        JsonArray devices = new JsonArray();
        for (JsonObject device : mServer.devices.values()) {
            if (owns(user, device)) {
                devices.add(device);
            }
        }
        return devices;
    }

    /** The caller's camera with this registration id; null when the key or the camera is not. */
    private JsonObject device(Request r, String registrationId) throws IOException {
        JsonObject user = user(r);
        JsonObject device = registrationId == null ? null : mServer.devices.get(registrationId);
        return user == null || device == null || !owns(user, device) ? null : device;
    }

    private static Reply noDevice() {
        return Reply.error(404, "Device not found");
    }

    /** The old list call reports an unknown key in the body (status 401) of an HTTP 200. */
    private Reply ownDevicesInBody(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            JsonObject error = new JsonObject();
            error.addProperty("status", 401);
            error.addProperty("message", "Unauthorized");
            return Reply.json(200, error);
        }
        return Reply.ok(ownedBy(user));
    }

    private Reply ownDevices(Request r) throws IOException {
        JsonObject user = user(r);
        return user == null ? Reply.error(401, "Unauthorized") : Reply.ok(ownedBy(user));
    }

    /** Cameras whose record marks them public, or shares them with the user (shared_with: user ids). */
    private Reply listed(Request r, boolean shared) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            return Reply.error(401, "Unauthorized");
        }
        JsonArray devices = new JsonArray();
        for (JsonObject device : mServer.devices.values()) {
            if (shared ? device.has("shared_with") && device.getAsJsonArray("shared_with").contains(user.get("id"))
                    : device.has("is_public") && device.get("is_public").getAsBoolean()) {
                devices.add(device);
            }
        }
        return Reply.ok(devices);
    }

    private Reply profile(Request r) throws IOException {
        JsonObject device = device(r, r.params.get(0));
        return device == null ? noDevice() : Reply.ok(device);
    }

    private Reply updateBasic(Request r) throws IOException {
        JsonObject device = device(r, r.params.get(0));
        if (device == null) {
            return noDevice();
        }
        for (String key : new String[] {"name", "mode", "firmware_version", "time_zone", "host_ssid", "host_router"}) {
            String value = param(r, key);
            if (value != null) {
                device.addProperty(key, value);
            }
        }
        return Reply.ok(device);
    }

    /** Ends the camera's stream session whose id (that of its job) is the client_key. */
    private Reply closeSession(Request r) throws IOException {
        if (device(r, r.params.get(0)) == null) {
            return noDevice();
        }
        return mSessionJobs.remove(String.valueOf(param(r, "client_key"))) == null
                ? Reply.error(404, "Session not found") : Reply.ok(new JsonObject());
    }

    /** Asks the camera, over its LAN HTTP API, with this query; answers its reply's body. */
    static String askCamera(JsonObject device, String query) throws IOException {
        JsonObject location = device.has("device_location") && device.get("device_location").isJsonObject()
                ? device.getAsJsonObject("device_location") : new JsonObject();
        String host = location.has("local_ip") ? location.get("local_ip").getAsString() : null;
        if (host == null || !InetAddress.getByName(host).isLoopbackAddress()) {
            throw new IOException("Camera is not reachable");
        }
        String port = location.has("local_port_1") ? location.get("local_port_1").getAsString() : "80";
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + ":" + port + "/?" + query)
                .openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(20000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The camera's query for a command: a full "action=command&..." text goes as it is, and a
     * command's own "&key=value" parameters go on after its name.
     */
    private static String cameraQuery(String command, String value, String setup) throws IOException {
        if (command.startsWith("action=")) {
            return command;
        }
        int parameters = command.indexOf('&') < 0 ? command.length() : command.indexOf('&');
        return "action=command&command=" + URLEncoder.encode(command.substring(0, parameters), "UTF-8")
                + command.substring(parameters)
                + (value == null ? "" : "&value=" + URLEncoder.encode(value, "UTF-8"))
                + (setup == null ? "" : "&setup=" + setup); // the app sends it URL-encoded already
    }

    private Reply sendCommand(Request r) throws IOException {
        JsonObject device = device(r, r.params.get(0));
        String command = param(r, "command");
        if (device == null || command == null) {
            return device == null ? noDevice() : Reply.error(400, "No command");
        }
        String body;
        try {
            body = askCamera(device, cameraQuery(command, param(r, "value"), param(r, "setup")));
        } catch (IOException e) {
            return Reply.error(503, "Camera is not reachable");
        }
        JsonObject response = new JsonObject();
        response.add("device_id", device.get("id"));
        response.addProperty("registration_id", r.params.get(0));
        response.addProperty("command", command);
        response.addProperty("body", body);
        response.addProperty("device_response_code", responseCode(body));
        JsonObject data = new JsonObject();
        data.add("device_response", response);
        return Reply.ok(data);
    }

    /** The camera's answer as a code: NA answers a command it lacks, error_in_control_command one that failed. */
    private static int responseCode(String body) {
        return "NA".equals(body) ? 404 : body.contains("error_in_control_command") ? 500 : 200;
    }

    private static JsonObject jobData(String id, int status, String output) {
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("status", status);
        if (output != null) {
            JsonObject out = new JsonObject();
            out.addProperty("message", output);
            out.addProperty("status", String.valueOf(status));
            data.add("output", out);
        }
        return data;
    }

    /**
     * Hands the command (lower-cased, with attributes.value and .setup, and a P2P session's stream
     * name and streaming attributes) to the camera: its answer
     * within PUBLISH_WAIT_MS is a 200 with that answer, else a 202 with Retry-After. Either way the
     * command is a job accepted by the cloud: "response" holds it with status 202, and it is polled
     * at Location /v1/jobs/id.
     */
    private Reply publishCommand(Request r) throws IOException {
        JsonObject device = device(r, r.params.get(0));
        JsonObject body = r.json();
        if (device == null || !body.has("command")) {
            return device == null ? noDevice() : Reply.error(400, "No command");
        }
        JsonObject attributes = body.has("attributes") ? body.getAsJsonObject("attributes") : new JsonObject();
        String query = cameraQuery(body.get("command").getAsString().toLowerCase(),
                attributes.has("value") ? attributes.get("value").getAsString() : null,
                attributes.has("setup") ? attributes.get("setup").getAsString() : null) + p2pParameters(attributes);
        Future<String> answer = mCameraCalls.submit(() -> askCamera(device, query));
        String id = UUID.randomUUID().toString().replace("-", "");
        JsonObject response = new JsonObject();
        mJobs.put(id, answer);
        try {
            JsonObject job = jobData(id, 200, answer.get(PUBLISH_WAIT_MS, TimeUnit.MILLISECONDS));
            job.addProperty("status", 202);
            response.add("response", job);
            return Reply.json(200, response).header("Location", "/v1/jobs/" + id);
        } catch (TimeoutException e) {
            response.add("response", jobData(id, 202, null));
            return Reply.json(202, response).header("Location", "/v1/jobs/" + id).header("Retry-After", "1");
        } catch (ExecutionException | InterruptedException e) {
            return Reply.error(503, "Camera is not reachable");
        }
    }

    /** A P2P session's attributes, as the camera's own parameters (what send_command's text carries). */
    private static String p2pParameters(JsonObject attributes) throws IOException {
        JsonObject streaming = attributes.has("streaming_attributes")
                ? attributes.getAsJsonObject("streaming_attributes") : new JsonObject();
        String[][] names = {{"streamname", "stream_name"}, {"mode", "mode"}, {"ip", "client_nat_ip"},
                {"port1", "client_nat_port"}, {"streamname", "stream_id"}};
        StringBuilder parameters = new StringBuilder();
        for (String[] name : names) {
            JsonObject from = name[1].equals("stream_name") ? attributes : streaming;
            if (from.has(name[1])) {
                parameters.append('&').append(name[0]).append('=')
                        .append(URLEncoder.encode(from.get(name[1]).getAsString(), "UTF-8"));
            }
        }
        return parameters.toString();
    }

    private Reply jobStatus(Request r) throws IOException {
        if (mSessionJobs.containsKey(r.params.get(0)) && user(r) != null) {
            return sessionJob(r.params.get(0));
        }
        Future<String> job = mJobs.get(r.params.get(0));
        if (user(r) == null || job == null) {
            return user(r) == null ? Reply.error(401, "Unauthorized") : Reply.error(404, "Job not found");
        }
        if (!job.isDone()) {
            return Reply.envelope(202, "Accepted", jobData(r.params.get(0), 202, null)).header("Retry-After", "1");
        }
        try {
            return Reply.ok(jobData(r.params.get(0), 200, job.get()));
        } catch (ExecutionException | InterruptedException e) {
            return Reply.error(503, "Camera is not reachable");
        }
    }

    /**
     * Made for the camera on first request and kept in its record; handed to the camera as well
     * (when it can be reached), which answers TLS with it.
     */
    private Reply p2pCredential(Request r) throws IOException {
        JsonObject device = device(r, r.params.get(0));
        if (device == null) {
            return noDevice();
        }
        if (!device.has("p2p_key")) {
            device.addProperty("p2p_id", r.params.get(0).substring(Math.max(0, r.params.get(0).length() - 12)));
            device.addProperty("p2p_key", UUID.randomUUID().toString().replace("-", ""));
        }
        try {
            askCamera(device, "action=command&command=set_p2p_credential&p2p_id=" + device.get("p2p_id").getAsString()
                    + "&p2p_key=" + device.get("p2p_key").getAsString());
        } catch (IOException e) {
            // the camera learns it on a later request
        }
        JsonObject credential = new JsonObject();
        credential.add("p2pId", device.get("p2p_id"));
        credential.add("p2pKey", device.get("p2p_key"));
        return Reply.json(200, credential);
    }

    private Reply freeTrial(Request r) throws IOException {
        JsonObject device = device(r, r.params.get(0));
        return device == null ? noDevice()
                : Reply.ok(device.has("device_free_trial") ? device.get("device_free_trial") : JsonNull.INSTANCE);
    }

    /** Only a camera whose record holds a free-trial quota gets a trial. */
    private Reply applyFreeTrial(Request r) throws IOException {
        JsonObject device = device(r, r.params.get(0));
        if (device == null) {
            return noDevice();
        }
        int quota = device.has("free_trial_quota") ? device.get("free_trial_quota").getAsInt() : 0;
        if (quota <= 0) {
            return Reply.error(422, "No free trial left for this device");
        }
        JsonObject trial = new JsonObject();
        trial.addProperty("plan_id", "hubble-tier1");
        trial.addProperty("status", "active");
        trial.addProperty("trial_period_days", 30);
        trial.addProperty("device_registration_id", r.params.get(0));
        device.add("device_free_trial", trial);
        device.addProperty("free_trial_quota", quota - 1);
        return Reply.ok(trial);
    }

    /** The user's cameras on a paid plan; no plan has free slots. */
    private Reply deviceSubscriptions(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            return Reply.error(401, "Unauthorized");
        }
        JsonArray paid = new JsonArray();
        for (JsonElement element : ownedBy(user)) {
            JsonObject device = element.getAsJsonObject();
            if (device.has("plan_id") && !device.get("plan_id").getAsString().equals("freemium")) {
                JsonObject subscription = new JsonObject();
                for (String key : new String[] {"name", "plan_id", "registration_id"}) {
                    subscription.add(key, device.get(key));
                }
                paid.add(subscription);
            }
        }
        JsonObject data = new JsonObject();
        data.add("devices", paid);
        data.add("plan_device_availability", new JsonObject());
        return Reply.ok(data);
    }

    /** Kept in the camera's device_settings, one entry per key. */
    private Reply setting(Request r) throws IOException {
        JsonObject device = device(r, r.params.get(0));
        String key = param(r, "key");
        if (device == null || key == null) {
            return device == null ? noDevice() : Reply.error(400, "No key");
        }
        JsonArray settings = device.has("device_settings") ? device.getAsJsonArray("device_settings") : new JsonArray();
        JsonObject setting = null;
        for (JsonElement element : settings) {
            if (key.equals(element.getAsJsonObject().get("key").getAsString())) {
                setting = element.getAsJsonObject();
            }
        }
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("id", settings.size() + 1);
            setting.addProperty("key", key);
            settings.add(setting);
        }
        setting.add("entity_id", device.get("id"));
        setting.addProperty("entity_type", param(r, "entity_type"));
        setting.addProperty("value", param(r, "value"));
        device.add("device_settings", settings);
        return Reply.ok(setting);
    }

    /** The camera's device_status record, or one made from is_available. */
    private Reply deviceStatus(Request r) throws IOException {
        JsonObject device = device(r, param(r, "registration_id"));
        if (device == null) {
            return user(r) == null ? Reply.error(401, "Unauthorized") : noDevice();
        }
        JsonObject status = device.has("device_status") ? device.getAsJsonObject("device_status") : null;
        if (status == null) {
            JsonObject part = new JsonObject();
            boolean available = device.has("is_available") && device.get("is_available").getAsBoolean();
            part.addProperty("status", available ? "online" : "offline");
            status = new JsonObject();
            status.add("device", part);
        }
        JsonArray data = new JsonArray();
        data.add(status);
        return Reply.ok(data);
    }

    /** The stream session's job as it stands: 202 while pending, 200 once done. */
    private Reply sessionJob(String id) {
        JsonObject session = mSessionJobs.get(id);
        return session.get("status").getAsInt() == 202 ? Reply.envelope(202, "Accepted", session)
                .header("Retry-After", String.valueOf(SESSION_START_S)) : Reply.ok(session);
    }

    /**
     * v1 and v2 answer the session at once; v5 answers 202, its job at Location pending for
     * SESSION_START_S, and until close_session answers that same job again to the camera's next v5 call.
     */
    private Reply createSession(Request r) throws IOException {
        JsonObject device = device(r, r.params.get(0));
        if (device == null) {
            return noDevice();
        }
        String open = mOpenSessions.get(r.params.get(0));
        if (r.path.startsWith("/v5/") && open != null && mSessionJobs.containsKey(open)) {
            return sessionJob(open).header("Location", "/v1/jobs/" + open);
        }
        JsonObject output = new JsonObject();
        output.addProperty("rtmp_url", "rtmp://127.0.0.1/" + r.params.get(0) + "/" + UUID.randomUUID());
        JsonObject data = new JsonObject();
        data.addProperty("state", "done");
        data.addProperty("status", 200);
        data.add("output", output);
        String id = UUID.randomUUID().toString().replace("-", "");
        data.addProperty("id", id);
        data.addProperty("job_type", "create_session");
        if (r.path.startsWith("/v5/")) {
            JsonObject pending = jobData(id, 202, null);
            pending.addProperty("state", "pending");
            pending.addProperty("job_type", "create_session");
            mSessionJobs.put(id, pending);
            mOpenSessions.put(r.params.get(0), id);
            CompletableFuture.delayedExecutor(SESSION_START_S, TimeUnit.SECONDS)
                    .execute(() -> mSessionJobs.replace(id, data));
            return sessionJob(id).header("Location", "/v1/jobs/" + id);
        }
        mSessionJobs.put(id, data);
        return Reply.ok(data).header("Location", "/v1/jobs/" + id);
    }

    private Reply createTalkback(Request r) throws IOException {
        JsonObject device = device(r, r.params.get(0));
        if (device == null) {
            return noDevice();
        }
        JsonObject session = new JsonObject();
        session.addProperty("registration_id", r.params.get(0));
        session.addProperty("session_key", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("stream_id", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        mTalkbackSessions.put(session.get("session_key").getAsString(), session);
        return Reply.ok(session);
    }

    /** The talkback session of the request's session_key and stream_id, or null. */
    private JsonObject talkbackSession(Request r) throws IOException {
        JsonObject session = mTalkbackSessions.get(String.valueOf(param(r, "session_key")));
        return session != null && session.get("stream_id").getAsString().equals(param(r, "stream_id")) ? session : null;
    }

    private Reply startTalkback(Request r) throws IOException {
        JsonObject session = talkbackSession(r);
        if (session == null) {
            return Reply.error(404, "Talkback session not found");
        }
        session.addProperty("started", true);
        return audioAnswer(session, "start_audio_session");
    }

    private Reply stopTalkback(Request r) throws IOException {
        JsonObject session = talkbackSession(r);
        if (session == null) {
            return Reply.error(404, "Talkback session not found");
        }
        mTalkbackSessions.remove(session.get("session_key").getAsString());
        return audioAnswer(session, "stop_audio_session");
    }

    /** The session with its camera's answer to the start or stop, as the framework's audio-session calls read it. */
    private Reply audioAnswer(JsonObject session, String command) throws IOException {
        String body;
        try {
            body = askCamera(mServer.devices.get(session.get("registration_id").getAsString()), cameraQuery(command
                    + "&streamname=" + URLEncoder.encode(session.get("stream_id").getAsString(), "UTF-8"), null, null));
        } catch (IOException e) {
            return Reply.error(503, "Camera is not reachable");
        }
        JsonObject response = new JsonObject();
        response.add("registration_id", session.get("registration_id"));
        response.addProperty("command", command);
        response.addProperty("body", body);
        response.addProperty("device_response_code", responseCode(body));
        JsonObject data = session.deepCopy();
        data.add("device_response", response);
        return Reply.ok(data);
    }

    /** The NAT type last reported for this network operator; unknown ones are asked for. */
    private Reply natType(Request r) throws IOException {
        String natType = mNatTypes.get(String.valueOf(param(r, "network_operator")));
        JsonObject data = new JsonObject();
        data.addProperty("nat_type", natType);
        data.addProperty("need_send_nat_info", natType == null);
        return Reply.ok(data);
    }

    private Reply updateNatType(Request r) throws IOException {
        String natType = param(r, "nat_type");
        if (natType == null) {
            return Reply.error(400, "No nat_type");
        }
        mNatTypes.put(String.valueOf(param(r, "network_operator")), natType);
        return Reply.ok(new JsonObject());
    }
}
