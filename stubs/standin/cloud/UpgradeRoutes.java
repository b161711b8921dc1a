/*
 * Stand-in for the cloud's forced-upgrade endpoint: for an app path it names the URL of a JSON
 * file {Version, Due_Date, Application_name}, which this server also serves. Upgrades are
 * published per server with publish(); a path without one gets 404.
 */
package standin.cloud;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.cloud.CloudServer.Reply;
import standin.cloud.CloudServer.Request;

public class UpgradeRoutes {

    private static final Map<CloudServer, UpgradeRoutes> ROUTES = new ConcurrentHashMap<>();

    private final CloudServer mServer;
    /** The published files by app path, and their file names. */
    private final Map<String, JsonObject> mFiles = new ConcurrentHashMap<>();
    private final Map<String, String> mNames = new ConcurrentHashMap<>();

    private UpgradeRoutes(CloudServer server) {
        mServer = server;
    }

    static void register(CloudServer s) {
        UpgradeRoutes u = new UpgradeRoutes(s);
        ROUTES.put(s, u);
        s.route("GET", "/v1/apps/forced_upgrade_version", u::version);
        s.route("GET", "/upgrades/([^/]+)\\.json", u::file);
    }

    /** Publishes a forced upgrade of the app at this path: the version and its due date (dd-MM-yyyy). */
    public static void publish(CloudServer server, String path, String version, String dueDate, String appName) {
        JsonObject file = new JsonObject();
        file.addProperty("Version", version);
        file.addProperty("Due_Date", dueDate);
        file.addProperty("Application_name", appName);
        UpgradeRoutes routes = ROUTES.get(server);
        routes.mFiles.put(path, file);
        routes.mNames.putIfAbsent(path, AccountRoutes.token(16));
    }

    private Reply version(Request r) {
        if (mServer.user(r) == null) {
            return AccountRoutes.unauthorized();
        }
        String path = r.query.get("path");
        if (path == null || !mFiles.containsKey(path)) {
            return Reply.error(404, "No forced upgrade for " + path);
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", mServer.url() + "/upgrades/" + mNames.get(path) + ".json");
        return Reply.ok(data);
    }

    private Reply file(Request r) {
        for (Map.Entry<String, String> name : mNames.entrySet()) {
            if (name.getValue().equals(r.params.get(0))) {
                return Reply.json(200, mFiles.get(name.getKey()));
            }
        }
        return Reply.error(404, "No such file");
    }
}
