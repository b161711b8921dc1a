/*
 * Stand-in for the analytics SDK's backend (com.selrotia.androidsdk), served by the cloud
 * stand-in: POST /v2/events takes one event {"type":..., "data":{...}} for the tracker named in
 * the X-Tracker-Id header and keeps it, in order of arrival, per server.
 */
package standin.cloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsRoutes {
    private static final Map<CloudServer, List<JsonObject>> EVENTS = new ConcurrentHashMap<>();

    static void register(CloudServer server) {
        final List<JsonObject> events = new ArrayList<>();
        EVENTS.put(server, events);
        server.route("POST", "/v2/events", request -> {
            String tracker = request.header("X-Tracker-Id");
            if (tracker == null || tracker.isEmpty()) {
                return CloudServer.Reply.error(401, "Missing tracker id");
            }
            JsonObject event = request.json();
            if (!event.has("type") || !event.has("data") || !event.get("data").isJsonObject()) {
                return CloudServer.Reply.error(400, "An event needs a type and a data object");
            }
            event.addProperty("tracker_id", tracker);
            synchronized (events) {
                events.add(event);
            }
            return CloudServer.Reply.ok(event);
        });
    }

    /** The events this server has taken, oldest first, each with its tracker_id. */
    public static List<JsonObject> events(CloudServer server) {
        List<JsonObject> events = EVENTS.get(server);
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
