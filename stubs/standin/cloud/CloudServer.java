/*
 * Stand-in for the cloud REST server that the app talks to (Config.getApiServerUrl(),
 * PublicDefines.SERVER_URL, Api.init, JsonRequest). One small in-memory HTTP server (the JDK's
 * com.sun.net.httpserver); each part of the API registers its routes from its own *Routes class.
 * Answers are computed from what was sent and stored. Billing answers unpaid.
 */
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudServer {

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** One request as the handlers see it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;
        /** The groups that the route's pattern captured. */
        public final List<String> params = new ArrayList<>();

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON; an empty object when there is none. */
        public JsonObject json() {
            if (body.length == 0) {
                return new JsonObject();
            }
            JsonElement element = JsonParser.parseString(text());
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The api_key from the query or the JSON body. */
        public String apiKey() {
            String key = query.get("api_key");
            if (key == null && body.length > 0 && text().trim().startsWith("{")) {
                JsonObject json = json();
                key = json.has("api_key") && !json.get("api_key").isJsonNull() ? json.get("api_key").getAsString() : null;
            }
            return key;
        }
    }

    public static class Reply {
        public final int status;
        public final byte[] body;
        public final String contentType;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply json(int status, Object body) {
            String text = body instanceof String ? (String) body : GSON.toJson(body);
            return new Reply(status, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        /** The usual envelope: {status, message, data}. */
        public static Reply envelope(int status, String message, Object data) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("status", status);
            envelope.addProperty("message", message);
            envelope.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            return json(status, envelope);
        }

        public static Reply ok(Object data) {
            return envelope(200, "Success", data);
        }

        public static Reply error(int status, String message) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("status", status);
            envelope.addProperty("message", message);
            return json(status, envelope);
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static final Gson GSON = new Gson();

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private final List<Route> mRoutes = new ArrayList<>();
    private final HttpServer mServer;

    /** Signed-in users by their API key; each is the user's JSON as the server answers it. */
    public final Map<String, JsonObject> usersByApiKey = new ConcurrentHashMap<>();
    /** Registered cameras by registration id. */
    public final Map<String, JsonObject> devices = new ConcurrentHashMap<>();

    public CloudServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.createContext("/", this::serve);
    }

    /** Adds a route; the path is a regular expression over the whole path, groups become params. */
    public void route(String method, String pathRegex, Handler handler) {
        mRoutes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    /** The user that owns this API key, or null. */
    public JsonObject user(Request request) {
        String key = request.apiKey();
        return key == null ? null : usersByApiKey.get(key);
    }

    public CloudServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                readAll(exchange.getRequestBody()));
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                request.query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        Reply reply = null;
        for (Route route : mRoutes) {
            Matcher matcher = route.pattern.matcher(request.path);
            if (route.method.equals(request.method) && matcher.matches()) {
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    request.params.add(matcher.group(i));
                }
                try {
                    reply = route.handler.handle(request);
                } catch (Exception e) {
                    reply = Reply.error(500, String.valueOf(e));
                }
                break;
            }
        }
        if (reply == null) {
            reply = Reply.error(404, "No route for " + request.method + " " + request.path);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A server with every part's routes. */
    public static CloudServer create(int port) throws IOException {
        CloudServer server = new CloudServer(port);
        AnalyticsRoutes.register(server);
        AccountRoutes.register(server);
        AppRoutes.register(server);
        ProfileRoutes.register(server);
        SubscriptionRoutes.register(server);
        CertificateRoutes.register(server);
        UpgradeRoutes.register(server);
        DeviceRoutes.register(server);
        BaseHubbleRoutes.register(server);
        return server;
    }

    public static void main(String[] args) throws IOException {
        CloudServer server = create(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("cloud stand-in at " + server.url());
    }
}
