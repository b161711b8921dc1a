/*
 * Stand-in for a camera on the LAN: its HTTP command API
 * GET /?action=command&command=<c>[&value=<v>][&setup=<s>], answered "<c>: <value>" from a state
 * map that setters change, and its SD-card files. Each part of the app registers the commands it
 * needs beyond the plain getters and setters. It listens on any loopback address and port, so
 * several runs on one machine can each have port 80 on their own 127.x address. It keeps the
 * talkback audio session that the cloud starts and stops.
 */
package standin.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class CameraServer {

    /** Answers one command; returns the value part of "<command>: <value>". */
    public interface Command {
        String run(CameraServer camera, String value, String setup) throws Exception;
    }

    /** Answers one command from all the parameters it was sent with. */
    public interface QueryCommand extends Command {
        String run(CameraServer camera, Map<String, String> query) throws Exception;

        @Override
        default String run(CameraServer camera, String value, String setup) throws Exception {
            Map<String, String> query = new HashMap<>();
            query.put("value", value);
            query.put("setup", setup);
            return run(camera, query);
        }
    }

    /** A command whose answer is the whole reply body, without the "<command>: " prefix. */
    public interface BodyCommand extends QueryCommand {
    }

    /** The camera's settings and readings by getter name without its get_ prefix. */
    public final Map<String, String> state = new ConcurrentHashMap<>();
    /** Files under /sdcard/ by name. */
    public final Map<String, byte[]> sdcard = new ConcurrentHashMap<>();
    private final Map<String, Command> mCommands = new ConcurrentHashMap<>();
    private final HttpServer mServer;

    public CameraServer(String host, int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.createContext("/", this::serve);
        state.put("mac_address", "44:33:4C:11:22:33");
        state.put("udid", "010066443344C112233ABCDEFGH");
        state.put("version", "01.19.96");
        state.put("firmware_version", "01.19.96");
        state.put("model", "0066");
        command("start_audio_session", (QueryCommand) (c, query) -> {
            c.state.put("audio_session", query.get("streamname"));
            return "0";
        });
        command("stop_audio_session",
                (QueryCommand) (c, query) -> c.state.remove("audio_session", query.get("streamname")) ? "0" : "-1");
    }

    /** Adds or replaces the answer to one command. */
    public void command(String name, Command command) {
        mCommands.put(name, command);
    }

    public CameraServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String host() {
        return mServer.getAddress().getAddress().getHostAddress();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /**
     * The reply body for one command: a registered command's answer, else a setter
     * (set_x with a value or setup) stores it under x and answers 0, else a getter answers the
     * stored value of x (or of the whole name), else "NA".
     */
    public String answer(String name, String value, String setup) {
        try {
            Command command = mCommands.get(name);
            if (command != null) {
                String reply = command.run(this, value, setup);
                return command instanceof BodyCommand ? reply : name + ": " + reply;
            }
            if (name.startsWith("set_") && (value != null || setup != null)) {
                state.put(name.substring(4), value != null ? value : setup);
                return name + ": 0";
            }
            String key = name.startsWith("get_") ? name.substring(4) : name;
            String stored = state.get(key);
            return stored == null ? "NA" : name + ": " + stored;
        } catch (Exception e) {
            return "error_in_control_command";
        }
    }

    /** The reply body for one command sent with these parameters. */
    public String answer(String name, Map<String, String> query) {
        Command command = mCommands.get(name);
        if (command instanceof QueryCommand) {
            try {
                String reply = ((QueryCommand) command).run(this, query);
                return command instanceof BodyCommand ? reply : name + ": " + reply;
            } catch (Exception e) {
                return "error_in_control_command";
            }
        }
        return answer(name, query.get("value"), query.get("setup"));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if (path.startsWith("/sdcard/")) {
            body = sdcard.get(path.substring("/sdcard/".length()));
            if (body == null) {
                status = 404;
                body = new byte[0];
            }
        } else {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String name = query.get("command");
            body = (name == null ? "NA" : answer(name, query)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }
}
