/*
 * Stand-in for the cloud's profile endpoints: create, list, update and delete the profiles of the
 * user of the api_key, and upload (multipart), delete and serve a profile's picture. Profiles and
 * pictures are kept in memory; a user sees only its own profiles.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.cloud.CloudServer.Reply;
import standin.cloud.CloudServer.Request;

public class ProfileRoutes {

    private static final String[] FIELDS = {"name", "dob", "height", "gender", "blood_group", "relation"};

    private final CloudServer mServer;
    private final Map<String, JsonObject> mProfiles = new ConcurrentHashMap<>();
    /** Uploaded pictures by the file name in their picture_path: content type, then bytes. */
    private final Map<String, Object[]> mPictures = new ConcurrentHashMap<>();
    private final AtomicInteger mIds = new AtomicInteger();

    private ProfileRoutes(CloudServer server) {
        mServer = server;
    }

    static void register(CloudServer s) {
        ProfileRoutes p = new ProfileRoutes(s);
        s.route("POST", "/v1/profile", p::create);
        s.route("GET", "/v1/profile", p::list);
        s.route("PUT", "/v1/profile/([^/]+)", p::update);
        s.route("DELETE", "/v1/profile/([^/]+)", p::delete);
        s.route("DELETE", "/v1/profiles", p::deleteAll);
        s.route("POST", "/v1/profile/([^/]+)/picture", p::uploadPicture);
        s.route("DELETE", "/v1/profile/([^/]+)/picture", p::deletePicture);
        s.route("GET", "/pictures/([^/]+)", p::picture);
    }

    private Reply create(Request r) {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return AccountRoutes.unauthorized();
        }
        JsonObject body = r.json();
        if (AccountRoutes.text(body, "name") == null) {
            return Reply.error(422, "name is required");
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("id", String.valueOf(mIds.incrementAndGet()));
        profile.add("user_id", user.get("id"));
        profile.addProperty("createdAt", AccountRoutes.time(0));
        set(profile, body);
        mProfiles.put(profile.get("id").getAsString(), profile);
        JsonArray data = new JsonArray();
        data.add(profile);
        return Reply.envelope(201, "Created", data);
    }

    private Reply list(Request r) {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return AccountRoutes.unauthorized();
        }
        JsonArray data = new JsonArray();
        for (JsonObject profile : mProfiles.values()) {
            if (profile.get("user_id").equals(user.get("id"))) {
                data.add(profile);
            }
        }
        return Reply.ok(data);
    }

    private Reply update(Request r) {
        JsonObject profile = own(r);
        if (profile == null) {
            return notFound(r);
        }
        set(profile, r.json());
        return Reply.ok(profile);
    }

    private Reply delete(Request r) {
        JsonObject profile = own(r);
        if (profile == null) {
            return notFound(r);
        }
        mProfiles.remove(r.params.get(0));
        dropPicture(profile);
        return Reply.ok(new JsonObject());
    }

    /** Every profile of the user of the api_key, with its picture. */
    private Reply deleteAll(Request r) {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return AccountRoutes.unauthorized();
        }
        for (JsonObject profile : mProfiles.values()) {
            if (profile.get("user_id").equals(user.get("id"))) {
                mProfiles.remove(profile.get("id").getAsString());
                dropPicture(profile);
            }
        }
        return Reply.ok(new JsonObject());
    }

    private Reply uploadPicture(Request r) {
        JsonObject profile = own(r);
        if (profile == null) {
            return notFound(r);
        }
        Object[] file = filePart(r.body);
        if (file == null) {
            return Reply.error(422, "file is required");
        }
        dropPicture(profile);
        String name = AccountRoutes.token(24);
        mPictures.put(name, file);
        profile.addProperty("picture_path", mServer.url() + "/pictures/" + name);
        profile.addProperty("updatedAt", AccountRoutes.time(0));
        return Reply.ok(profile);
    }

    private Reply deletePicture(Request r) {
        JsonObject profile = own(r);
        if (profile == null) {
            return notFound(r);
        }
        if (!profile.has("picture_path")) {
            return Reply.error(404, "Profile has no picture");
        }
        dropPicture(profile);
        return Reply.ok(new JsonObject());
    }

    private Reply picture(Request r) {
        Object[] file = mPictures.get(r.params.get(0));
        return file == null ? Reply.error(404, "No such picture") : new Reply(200, (byte[]) file[1], (String) file[0]);
    }

    private void set(JsonObject profile, JsonObject body) {
        for (String field : FIELDS) {
            if (body.has(field)) {
                profile.add(field, body.get(field));
            }
        }
        if (body.has("profile_settings")) {
            profile.add("profile_settings", body.get("profile_settings"));
        }
        profile.addProperty("updatedAt", AccountRoutes.time(0));
    }

    private void dropPicture(JsonObject profile) {
        if (profile.has("picture_path")) {
            String path = profile.remove("picture_path").getAsString();
            mPictures.remove(path.substring(path.lastIndexOf('/') + 1));
        }
    }

    /** The profile of the path, if it belongs to the user of the api_key. */
    private JsonObject own(Request r) {
        JsonObject user = mServer.user(r);
        JsonObject profile = mProfiles.get(r.params.get(0));
        return user != null && profile != null && profile.get("user_id").equals(user.get("id")) ? profile : null;
    }

    private Reply notFound(Request r) {
        return mServer.user(r) == null ? AccountRoutes.unauthorized() : Reply.error(404, "Profile not found");
    }

    /**
     * The part named "file" of a multipart/form-data body, as {content type, bytes}; the boundary is
     * read from the body's first line (the request may carry a second, JSON content type).
     */
    private static Object[] filePart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        if (!text.startsWith("--") || lineEnd < 0) {
            return null;
        }
        String delimiter = "\r\n" + text.substring(0, lineEnd);
        for (int start = lineEnd + 2, end; (end = text.indexOf(delimiter, start)) > 0; start = end + delimiter.length() + 2) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            String headers = text.substring(start, headersEnd);
            if (headers.contains("name=\"file\"")) {
                java.util.regex.Matcher type = java.util.regex.Pattern.compile("(?i)content-type: *([^\r\n;]+)").matcher(headers);
                return new Object[] {type.find() ? type.group(1) : "application/octet-stream",
                        Arrays.copyOfRange(body, headersEnd + 4, end)};
            }
        }
        return null;
    }
}
