/*
 * Stand-in for the cloud's app endpoints: register an app install for the user of the api_key,
 * attach and detach its push token, update it, list the user's apps, and unregister it. Apps are
 * kept in memory per server; a user sees only its own apps.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.cloud.CloudServer.Reply;
import standin.cloud.CloudServer.Request;

public class AppRoutes {
    private static final Map<CloudServer, Map<Integer, JsonObject>> APPS = new ConcurrentHashMap<>();

    private final CloudServer mServer;
    private final Map<Integer, JsonObject> mApps = new ConcurrentHashMap<>();
    private final AtomicInteger mIds = new AtomicInteger();

    private AppRoutes(CloudServer server) {
        mServer = server;
    }

    static void register(CloudServer s) {
        AppRoutes a = new AppRoutes(s);
        APPS.put(s, a.mApps);
        s.route("POST", "/v1/apps/register\\.json", a::registerApp);
        s.route("POST", "/v1/apps/(\\d+)/register_notifications\\.json", a::registerNotifications);
        s.route("DELETE", "/v1/apps/(\\d+)/unregister\\.json", a::unregister);
        s.route("POST", "/v1/apps/(\\d+)/unregister_notifications\\.json", a::unregisterNotifications);
        s.route("PUT", "/v1/apps/(\\d+)\\.json", a::update);
        s.route("GET", "/v1/apps\\.json", a::list);
    }

    /** The apps registered on this server, by id. */
    public static Map<Integer, JsonObject> apps(CloudServer server) {
        return APPS.get(server);
    }

    private Reply registerApp(Request r) {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return Reply.error(401, "Invalid api_key");
        }
        JsonObject body = r.json();
        if (!body.has("name") || !body.has("device_code")) {
            return Reply.error(422, "name and device_code are required");
        }
        JsonObject app = new JsonObject();
        int id = mIds.incrementAndGet();
        app.addProperty("id", id);
        app.add("name", body.get("name"));
        app.add("device_code", body.get("device_code"));
        app.add("software_version", body.get("software_version"));
        app.add("user_id", user.get("id"));
        mApps.put(id, app);
        return Reply.ok(app);
    }

    private Reply registerNotifications(Request r) {
        JsonObject app = ownApp(r);
        if (app == null) {
            return Reply.error(404, "App not found");
        }
        String token = r.query.get("registration_id");
        if (token == null || token.isEmpty()) {
            return Reply.error(422, "registration_id is required");
        }
        app.addProperty("registration_id", token);
        app.addProperty("notification_type", r.query.get("notification_type"));
        app.addProperty("app_unique_id", r.query.get("app_unique_id"));
        app.addProperty("cert_type", r.query.get("cert_type"));
        return Reply.ok(app);
    }

    private Reply unregister(Request r) {
        JsonObject app = ownApp(r);
        if (app == null) {
            return Reply.error(404, "App not found");
        }
        mApps.remove(app.get("id").getAsInt());
        return Reply.ok(new JsonObject());
    }

    private Reply unregisterNotifications(Request r) {
        JsonObject app = ownApp(r);
        if (app == null) {
            return Reply.error(404, "App not found");
        }
        for (String field : new String[] {"registration_id", "notification_type", "app_unique_id", "cert_type"}) {
            app.remove(field);
        }
        return Reply.ok(app);
    }

    private Reply update(Request r) {
        JsonObject app = ownApp(r);
        if (app == null) {
            return Reply.error(404, "App not found");
        }
        JsonObject body = r.json();
        for (String field : new String[] {"name", "software_version"}) {
            if (body.has(field)) {
                app.add(field, body.get(field));
            }
        }
        return Reply.ok(app);
    }

    private Reply list(Request r) {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return Reply.error(401, "Invalid api_key");
        }
        JsonArray data = new JsonArray();
        for (JsonObject app : mApps.values()) {
            if (app.get("user_id").equals(user.get("id"))) {
                data.add(app);
            }
        }
        return Reply.ok(data);
    }

    /** The app of the path, if it belongs to the user of the api_key. */
    private JsonObject ownApp(Request r) {
        JsonObject user = mServer.user(r);
        JsonObject app = mApps.get(Integer.parseInt(r.params.get(0)));
        return user != null && app != null && app.get("user_id").equals(user.get("id")) ? app : null;
    }
}
