/*
 * Stand-in for the cloud's user account endpoints (v1, v4 and v6): registration, log in, own
 * user, passwords, login sessions, upload tokens and e-mail verification. Users are kept in
 * memory; a registered user logs in with its password, a wrong password gets 403. E-mails the
 * cloud would send (activation codes, password resets) go to the MAILS box.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.cloud.CloudServer.Reply;
import standin.cloud.CloudServer.Request;

public class AccountRoutes {

    /** The last e-mail the cloud sent to each address, as its text. */
    public static final Map<String, String> MAILS = new ConcurrentHashMap<>();

    private static final SecureRandom RANDOM = new SecureRandom();

    private static class Account {
        final JsonObject user = new JsonObject();
        String password;
        String activationCode;
        boolean active;
    }

    private static class Session {
        final String id = token(12);
        final Account account;
        final String authToken = token(32);
        final String refreshToken = token(32);
        final String userAgent;
        final String ip;
        final String loggedIn = time(0);

        Session(Account account, Request request) {
            this.account = account;
            this.userAgent = request.header("User-Agent");
            this.ip = "127.0.0.1";
        }

        JsonObject tokens() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("authToken", authToken);
            json.addProperty("refreshToken", refreshToken);
            json.addProperty("authTokenExpiresAt", time(24));
            json.addProperty("refreshTokenExpiresAt", time(24 * 30));
            return json;
        }
    }

    private final CloudServer mServer;
    private final Map<String, Account> mAccounts = new ConcurrentHashMap<>();
    private final Map<String, Session> mSessions = new ConcurrentHashMap<>();
    private final AtomicInteger mIds = new AtomicInteger();

    private AccountRoutes(CloudServer server) {
        mServer = server;
    }

    static void register(CloudServer s) {
        AccountRoutes a = new AccountRoutes(s);
        s.route("POST", "/v1/users/register\\.json", r -> a.register(r, false));
        s.route("POST", "/v4/users/register", r -> a.register(r, true));
        s.route("POST", "/v1/users/authentication_token\\.json", r -> a.login(r, false));
        s.route("POST", "/v4/users/authentication_token", r -> a.login(r, false));
        s.route("POST", "/v6/user_sessions/login", r -> a.login(r, true));
        s.route("GET", "/v1/users/me\\.json", a::me);
        s.route("POST", "/v1/users/me\\.json", a::updateMe);
        s.route("POST", "/v1/users/me/change_password\\.json", a::changePassword);
        s.route("POST", "/v6/users/change_password", a::modifyPassword);
        s.route("POST", "/v1/users/forgot_password\\.json", a::forgotPassword);
        s.route("GET", "/v6/user_sessions", a::sessions);
        s.route("POST", "/v6/user_sessions/renew", a::renew);
        s.route("DELETE", "/v6/user_sessions/logout", a::logout);
        s.route("DELETE", "/v6/user_sessions/([^/]+)", a::deleteSession);
        s.route("POST", "/v1/users/upload_token\\.json", a::uploadToken);
        s.route("PUT", "/v1/users/reset_upload_token\\.json", a::resetUploadToken);
        s.route("GET", "/v4/users/exist", r -> a.find(r.query.get("login")) != null
                ? Reply.ok(new JsonObject()) : Reply.error(404, "User not found"));
        s.route("GET", "/v4/users/is_user_account_activated", a::isActivated);
        s.route("POST", "/v4/users/validate_user_account", a::validate);
        s.route("PUT", "/v4/users/resend_registration_verification_email", a::resend);
    }

    private Reply register(Request r, boolean verifyEmail) {
        JsonObject body = r.json();
        String name = text(body, "name");
        String email = text(body, "email");
        String password = text(body, "password");
        if (name == null || email == null || password == null) {
            return Reply.error(422, "name, email and password are required");
        }
        if (!password.equals(text(body, "password_confirmation"))) {
            return Reply.error(422, "Password confirmation doesn't match Password");
        }
        if (find(name) != null || find(email) != null) {
            return Reply.error(422, "Email or name has already been taken");
        }
        Account account = new Account();
        account.password = password;
        account.user.addProperty("id", mIds.incrementAndGet());
        account.user.addProperty("name", name);
        account.user.addProperty("email", email);
        account.user.addProperty("authentication_token", token(32));
        account.user.add("roles", new JsonArray());
        mAccounts.put(account.user.get("id").getAsString(), account);
        JsonObject data = account.user.deepCopy();
        if (verifyEmail) {
            account.user.addProperty("unique_registration_id", token(16));
            sendActivation(account, email);
            data = new JsonObject();
            data.add("unique_registration_id", account.user.get("unique_registration_id"));
        } else {
            activate(account);
        }
        return Reply.envelope(201, "Created", data);
    }

    private Reply login(Request r, boolean session) {
        JsonObject body = r.json();
        String login = session && r.header("X-Auth-Username") != null ? r.header("X-Auth-Username") : text(body, "login");
        String password = session && r.header("X-Auth-Password") != null ? r.header("X-Auth-Password") : text(body, "password");
        Account account = find(login);
        if (account == null || !account.password.equals(password)) {
            return Reply.error(403, "Invalid login or password");
        }
        if (!account.active) {
            return Reply.error(403, "Account is not activated");
        }
        JsonObject data = new JsonObject();
        if (!session) {
            data.add("authentication_token", account.user.get("authentication_token"));
            return Reply.ok(data);
        }
        Session s = new Session(account, r);
        mSessions.put(s.id, s);
        mServer.usersByApiKey.put(s.authToken, account.user);
        data.addProperty("authentication_token", s.authToken);
        JsonObject reply = s.tokens();
        reply.addProperty("status", 200);
        reply.add("data", data);
        return Reply.json(200, reply);
    }

    private Reply me(Request r) {
        JsonObject user = mServer.user(r);
        return user == null ? unauthorized() : Reply.ok(user);
    }

    private Reply updateMe(Request r) {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return unauthorized();
        }
        JsonObject body = r.json();
        for (String field : new String[] {"name", "email"}) {
            if (text(body, field) != null) {
                user.addProperty(field, text(body, field));
            }
        }
        return Reply.ok(user);
    }

    private Reply changePassword(Request r) {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return unauthorized();
        }
        Account account = find(user.get("name").getAsString());
        JsonObject body = r.json();
        if (!account.password.equals(text(body, "current_password"))) {
            return Reply.error(403, "Current password is invalid");
        }
        String password = text(body, "password");
        if (password == null || !password.equals(text(body, "password_confirmation"))) {
            return Reply.error(422, "Password confirmation doesn't match Password");
        }
        account.password = password;
        return Reply.ok(user);
    }

    private Reply modifyPassword(Request r) {
        Account account = find(r.header("X-Auth-Username"));
        if (account == null || !account.password.equals(r.header("X-Auth-Password"))) {
            return Reply.error(403, "Invalid login or password");
        }
        String password = text(r.json(), "new_password");
        if (password == null) {
            return Reply.error(422, "new_password is required");
        }
        account.password = password;
        return Reply.ok(account.user);
    }

    private Reply forgotPassword(Request r) {
        Account account = find(text(r.json(), "login"));
        if (account == null) {
            return Reply.error(404, "User not found");
        }
        String email = account.user.get("email").getAsString();
        MAILS.put(email, "Reset your password: reset code " + token(8));
        return Reply.ok(new JsonObject());
    }

    private Reply sessions(Request r) {
        Session current = session(r.header("X-Auth-Token"));
        if (current == null) {
            return unauthorized();
        }
        JsonArray list = new JsonArray();
        for (Session s : mSessions.values()) {
            if (s.account == current.account) {
                JsonObject json = new JsonObject();
                json.addProperty("id", s.id);
                json.addProperty("userAgent", s.userAgent);
                json.addProperty("lastLoggedInIP", s.ip);
                json.addProperty("lastLoggedin", s.loggedIn);
                list.add(json);
            }
        }
        return Reply.ok(list);
    }

    private Reply renew(Request r) {
        String refreshToken = r.header("X-Refresh-Token");
        for (Session s : mSessions.values()) {
            if (s.refreshToken.equals(refreshToken)) {
                end(s);
                Session renewed = new Session(s.account, r);
                mSessions.put(renewed.id, renewed);
                mServer.usersByApiKey.put(renewed.authToken, s.account.user);
                return Reply.json(200, renewed.tokens());
            }
        }
        return unauthorized();
    }

    private Reply logout(Request r) {
        Session current = session(r.header("X-Auth-Token"));
        if (current == null) {
            return unauthorized();
        }
        end(current);
        return Reply.ok(new JsonObject());
    }

    private Reply deleteSession(Request r) {
        Session current = session(r.header("X-Auth-Token"));
        Session target = mSessions.get(r.params.get(0));
        if (current == null) {
            return unauthorized();
        }
        if (target == null || target.account != current.account) {
            return Reply.error(404, "Session not found");
        }
        end(target);
        return Reply.ok(new JsonObject());
    }

    private Reply uploadToken(Request r) {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return unauthorized();
        }
        if (!user.has("upload_token")) {
            user.addProperty("upload_token", token(24));
        }
        JsonObject data = new JsonObject();
        data.add("upload_token", user.get("upload_token"));
        data.addProperty("expire_at", time(24));
        return Reply.ok(data);
    }

    private Reply resetUploadToken(Request r) {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return unauthorized();
        }
        user.remove("upload_token");
        JsonObject data = new JsonObject();
        data.addProperty("query_message", "Upload token has been reset");
        return Reply.ok(data);
    }

    private Reply isActivated(Request r) {
        Account account = byRegistrationId(r.query.get("unique_registration_id"));
        if (account == null) {
            return Reply.error(404, "User not found");
        }
        return account.active ? Reply.ok(new JsonObject()) : Reply.error(412, "Account is not activated");
    }

    private Reply validate(Request r) {
        JsonObject body = r.json();
        Account account = byRegistrationId(text(body, "unique_registration_id"));
        if (account == null || account.activationCode == null
                || !account.activationCode.equals(text(body, "activation_code"))) {
            return Reply.error(422, "Invalid activation code");
        }
        activate(account);
        return Reply.ok(account.user);
    }

    private Reply resend(Request r) {
        JsonObject body = r.json();
        Account account = byRegistrationId(text(body, "unique_registration_id"));
        if (account == null || !account.password.equals(text(body, "password"))) {
            return Reply.error(403, "Invalid registration id or password");
        }
        if (text(body, "new_email") != null) {
            account.user.addProperty("email", text(body, "new_email"));
        }
        sendActivation(account, account.user.get("email").getAsString());
        JsonObject data = new JsonObject();
        data.add("unique_registration_id", account.user.get("unique_registration_id"));
        return Reply.ok(data);
    }

    private void sendActivation(Account account, String email) {
        account.activationCode = String.valueOf(100000 + RANDOM.nextInt(900000));
        MAILS.put(email, "Your activation code: " + account.activationCode);
    }

    private void activate(Account account) {
        account.active = true;
        account.activationCode = null;
        mServer.usersByApiKey.put(account.user.get("authentication_token").getAsString(), account.user);
    }

    private void end(Session s) {
        mSessions.remove(s.id);
        mServer.usersByApiKey.remove(s.authToken);
    }

    /** The account whose current name or e-mail is this login, or null. */
    private Account find(String login) {
        if (login == null) {
            return null;
        }
        for (Account account : mAccounts.values()) {
            if (login.equalsIgnoreCase(account.user.get("name").getAsString())
                    || login.equalsIgnoreCase(account.user.get("email").getAsString())) {
                return account;
            }
        }
        return null;
    }

    private Account byRegistrationId(String id) {
        for (Account account : mAccounts.values()) {
            if (id != null && account.user.has("unique_registration_id")
                    && id.equals(account.user.get("unique_registration_id").getAsString())) {
                return account;
            }
        }
        return null;
    }

    private Session session(String authToken) {
        for (Session s : mSessions.values()) {
            if (s.authToken.equals(authToken)) {
                return s;
            }
        }
        return null;
    }

    static Reply unauthorized() {
        return Reply.error(401, "Unauthorized");
    }

    static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    static String token(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return token.toString();
    }

    /** The time this many hours from now, in the cloud's form. */
    static String time(int hours) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + hours * 3600000L));
    }
}
