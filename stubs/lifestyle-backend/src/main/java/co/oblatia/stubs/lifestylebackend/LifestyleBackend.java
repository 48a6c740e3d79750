package co.oblatia.stubs.lifestylebackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in of lifestyle's REST backend (api/v1), written from the app's Retrofit interfaces
 * (core/api2) and their models. It keeps everything in memory and listens on loopback only: users
 * (temporary and full accounts, passwords, tokens sent as "Authorization: Token ...", pictures,
 * blocks), devices with their push tokens, groups with the contacts they invite, events with
 * pending, joined and left members and public invite codes, and the campaigns a caller adds.
 * Bodies are JSON; an error answers a 4xx status with {"message": ...}. What a real server would
 * send out is kept instead: the push messages for invitees' devices.
 */
public class LifestyleBackend {

    public static final String BASE = "/api/v1/";
    /** The path segment under users/ that the app's sign-up posts to. */
    static final String SIGNUP = "636e585f562c293b5e213a715f72715";

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Device> devices = new ArrayList<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, Event> events = new LinkedHashMap<>();
    private final Map<String, JsonObject> campaigns = new LinkedHashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final List<Push> pushes = new ArrayList<>();

    /** A user as the app's models.User carries it, plus what only the server keeps. */
    static class User {
        String id, email, first_name, last_name, picture;
        transient String password;
        transient Set<String> blocked = new HashSet<>();
    }
    static class Device { String uid, identifier, platform, os, model, language, token, user; }
    static class Group { String id, name, admin, campaign; Set<String> members = new HashSet<>(); Set<String> emails = new HashSet<>(); }
    static class Member { String state; long joined, left; }
    static class Event {
        String id, admin, group, name, description, timezone, campaign, invite_message_text, location, public_invite_code;
        long start, end;
        transient String token;
        transient Map<String, Member> members = new LinkedHashMap<>();
    }
    /** A push message the server sends to a device's token: its data is what the app's GCM listener reads. */
    public static class Push { public String to; public Map<String, String> data = new LinkedHashMap<>(); }

    static class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    private LifestyleBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a backend on a free loopback port. */
    public static LifestyleBackend start() throws IOException {
        return new LifestyleBackend(0);
    }

    /** The base URL the app's "lifestyle.api.url" is pointed at, e.g. http://127.0.0.1:41234/api/v1/. */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    /** Adds a campaign (the JSON of the app's models.Campaign, its lang and style included); returns its id. */
    public synchronized String addCampaign(String json) {
        JsonObject campaign = JsonParser.parseString(json).getAsJsonObject();
        String id = newId();
        campaign.addProperty("id", id);
        campaigns.put(id, campaign);
        return id;
    }

    /** The push messages sent so far, in order. */
    public synchronized List<Push> pushes() {
        return new ArrayList<>(pushes);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json";
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (!path.startsWith(BASE)) throw new ApiError(404, "Not found");
            String[] p = Arrays.stream(path.substring(BASE.length()).split("/")).filter(s -> !s.isEmpty())
                    .map(s -> URLDecoder.decode(s, StandardCharsets.UTF_8)).toArray(String[]::new);
            byte[] body = exchange.getRequestBody().readAllBytes();
            Object answer;
            synchronized (this) {
                answer = route(exchange, p, body);
            }
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "image/jpeg";
            } else {
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            out = gson.toJson(message(e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 400;
            out = gson.toJson(message("Bad request: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(HttpExchange exchange, String[] p, byte[] raw) {
        String path = String.join("/", p);
        String last = p.length > 0 ? p[p.length - 1] : "";
        String area = p.length > 0 ? p[0] : "";
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject body = contentType != null && contentType.startsWith("application/json")
                ? JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        switch (area) {
            case "users":
                if (path.equals("users/" + SIGNUP)) return signup(body, false);
                if (path.equals("users/" + SIGNUP + "/temporary")) return signup(body, true);
                if (path.equals("users/login")) return login(body);
                if (path.equals("users/reset-password")) return resetPassword(body);
                if (path.startsWith("users/get/")) return with(new JsonObject(), "user", user(last));
                if (path.startsWith("users/picture/")) return picture(last);
                return userCall(me(auth), path, last, body, raw, contentType);
            case "events":
                return eventCall(me(auth), path, last, body);
            case "groups":
                return groupCall(me(auth), path, last, body);
            case "campaigns":
                return campaignCall(path, last, exchange.getRequestURI().getRawQuery());
            case "devices":
                if (path.equals("devices/create")) return deviceCreated(device(body.getAsJsonObject(), null));
                if (path.equals("devices/set-token")) return setToken(me(auth), body);
                break;
            default:
        }
        throw new ApiError(404, "Not found");
    }

    // ---- users

    private JsonObject signup(JsonObject body, boolean temporary) {
        User u = new User();
        u.id = newId();
        u.first_name = str(body, "first_name");
        u.last_name = str(body, "last_name");
        if (temporary) {
            u.email = "temporary-" + u.id + "-" + newToken().substring(0, 8) + "@users.invalid";
            u.password = newToken().substring(0, 12);
        } else {
            u.email = checkEmail(str(body, "email"), null);
            u.password = checkPassword(str(body, "password"));
        }
        users.put(u.id, u);
        if (body.has("device") && body.get("device").isJsonObject()) device(body.getAsJsonObject("device"), u.id);
        inviteByEmail(u);
        String token = newToken();
        tokens.put(token, u.id);
        JsonObject r = message(temporary ? "Temporary account created" : "Account created");
        r.addProperty("user_id", u.id);
        r.addProperty("token", token);
        if (temporary) {
            r.addProperty("temporary_email", u.email);
            r.addProperty("temporary_password", u.password);
        }
        return r;
    }

    private JsonObject login(JsonObject body) {
        String email = str(body, "email").trim();
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email) && u.password.equals(str(body, "password"))) {
                String token = newToken();
                tokens.put(token, u.id);
                JsonObject r = new JsonObject();
                r.addProperty("user_id", u.id);
                r.addProperty("token", token);
                return r;
            }
        }
        throw new ApiError(400, "Wrong e-mail or password");
    }

    private JsonObject resetPassword(JsonObject body) {
        String email = str(body, "email").trim();
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                u.password = newToken().substring(0, 12);
                return message("A new password was sent to " + u.email);
            }
        }
        throw new ApiError(404, "No account with the e-mail " + email);
    }

    private Object userCall(User me, String path, String last, JsonObject body, byte[] raw, String contentType) {
        switch (path) {
            case "users/update-profile":
                me.first_name = str(body, "first_name");
                me.last_name = str(body, "last_name");
                return message("Profile updated");
            case "users/change-email":
                me.email = checkEmail(str(body, "new_email"), me);
                inviteByEmail(me);
                return message("E-mail changed to " + me.email);
            case "users/update-picture":
                byte[] picture = filePart(raw, contentType);
                if (picture == null) throw new ApiError(400, "No picture sent");
                pictures.put(me.id, picture);
                me.picture = getHost() + "users/picture/" + me.id + "/";
                return with(message("Picture updated"), "picture", me.picture);
            case "users/change-password":
                me.password = checkPassword(str(body, "new_password"));
                return message("Password changed");
            case "users/delete":
                users.remove(me.id);
                tokens.values().removeIf(me.id::equals);
                devices.removeIf(d -> me.id.equals(d.user));
                for (Group g : groups.values()) g.members.remove(me.id);
                for (Event e : events.values()) e.members.remove(me.id);
                return message("Account deleted");
            default:
        }
        User other = user(last);
        if (path.startsWith("users/block/")) {
            me.blocked.add(other.id);
            return message(name(other) + " is blocked");
        }
        if (path.startsWith("users/unblock/")) {
            me.blocked.remove(other.id);
            return message(name(other) + " is unblocked");
        }
        throw new ApiError(404, "Not found");
    }

    private String checkEmail(String email, User except) {
        email = email.trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "Enter a valid e-mail address");
        for (User u : users.values()) {
            if (u != except && u.email.equalsIgnoreCase(email)) throw new ApiError(400, "The e-mail " + email + " is already registered");
        }
        return email;
    }

    private static String checkPassword(String password) {
        if (password.length() < 6) throw new ApiError(400, "The password must have at least 6 characters");
        return password;
    }

    private Object picture(String id) {
        byte[] picture = pictures.get(id);
        if (picture == null) throw new ApiError(404, "No picture");
        return picture;
    }

    private User me(String auth) {
        String userId = auth != null && auth.startsWith("Token ") ? tokens.get(auth.substring(6)) : null;
        if (userId == null) throw new ApiError(401, "Invalid token");
        return users.get(userId);
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) throw new ApiError(404, "No user " + id);
        return u;
    }

    // ---- groups

    private Object groupCall(User me, String path, String last, JsonObject body) {
        if (path.equals("groups/create")) {
            Group g = new Group();
            g.id = newId();
            g.name = str(body, "name");
            g.admin = me.id;
            g.campaign = str(body, "campaign");
            g.members.add(me.id);
            for (JsonElement c : body.getAsJsonArray("contacts")) {
                JsonArray emails = c.getAsJsonObject().getAsJsonArray("emails");
                if (emails != null) emails.forEach(e -> g.emails.add(e.getAsString().trim().toLowerCase()));
            }
            for (User u : users.values()) if (g.emails.contains(u.email.toLowerCase())) g.members.add(u.id);
            groups.put(g.id, g);
            return with(message("Group created"), "group_id", g.id);
        }
        Group g = groups.get(last);
        if (g == null) throw new ApiError(404, "No group " + last);
        if (path.startsWith("groups/join/")) {
            g.members.add(me.id);
            JsonObject r = message("Joined the group " + g.name);
            r.addProperty("group_id", Long.parseLong(g.id));
            return r;
        }
        if (path.startsWith("groups/get/")) {
            if (!g.members.contains(me.id)) throw new ApiError(403, "Not a member of this group");
            JsonObject r = new JsonObject();
            r.addProperty("id", g.id);
            r.addProperty("name", g.name);
            r.add("members", gson.toJsonTree(usersOf(g.members)));
            return r;
        }
        throw new ApiError(404, "Not found");
    }

    // ---- events

    private Object eventCall(User me, String path, String last, JsonObject body) {
        if (path.equals("events/create")) return createEvent(me, body);
        if (path.equals("events/list")) {
            List<Event> admin = new ArrayList<>(), member = new ArrayList<>(), pending = new ArrayList<>();
            for (Event e : events.values()) {
                Member m = e.members.get(me.id);
                if (me.id.equals(e.admin)) admin.add(e);
                else if (m != null && m.state.equals("member")) member.add(e);
                else if (m != null && m.state.equals("pending")) pending.add(e);
            }
            JsonObject lists = new JsonObject();
            lists.add("admin", gson.toJsonTree(admin));
            lists.add("member", gson.toJsonTree(member));
            lists.add("pending", gson.toJsonTree(pending));
            return with(message("events"), "events", lists);
        }
        if (path.startsWith("events/join/code/")) {
            for (Event e : events.values()) {
                if (e.public_invite_code.equalsIgnoreCase(last)) {
                    Member m = e.members.get(me.id);
                    if (m == null || m.state.equals("left")) invite(e, me.id);
                    return with(message("Invited to " + e.name), "event_id", e.id);
                }
            }
            throw new ApiError(404, "No offtime with the code " + last);
        }
        Event e = events.get(last);
        if (e == null) throw new ApiError(404, "No event " + last);
        Member m = e.members.get(me.id);
        Group g = groups.get(e.group);
        if (path.startsWith("events/get/")) return with(message("event"), "event", e);
        if (path.startsWith("events/join/")) {
            if (m == null && (g == null || !g.members.contains(me.id))) throw new ApiError(403, "Not invited to " + e.name);
            if (m == null) m = invite(e, me.id);
            m.state = "member";
            m.joined = now();
            return with(message("You joined " + e.name), "event_id", e.id);
        }
        if (path.startsWith("events/leave/")) {
            if (m == null || m.state.equals("left")) throw new ApiError(403, "Not in " + e.name);
            m.left = now();
            if (m.state.equals("pending")) m.joined = m.left;
            m.state = "left";
            return with(message("You left " + e.name), "event_id", e.id);
        }
        if (path.startsWith("events/list/members/")) {
            if (m == null && (g == null || !g.members.contains(me.id))) throw new ApiError(403, "Not in " + e.name);
            List<User> pending = new ArrayList<>(), members = new ArrayList<>();
            JsonArray left = new JsonArray();
            for (Map.Entry<String, Member> entry : e.members.entrySet()) {
                User u = users.get(entry.getKey());
                Member x = entry.getValue();
                if (u == null) continue;
                if (x.state.equals("pending")) pending.add(u);
                else if (x.state.equals("member")) members.add(u);
                else {
                    JsonObject l = new JsonObject();
                    l.add("user", gson.toJsonTree(u));
                    l.addProperty("time_in_event", Math.max(0, Math.min(x.left, e.end) - Math.max(x.joined, e.start)));
                    left.add(l);
                }
            }
            JsonObject r = message("members");
            r.add("pending", gson.toJsonTree(pending));
            r.add("members", gson.toJsonTree(members));
            r.add("left", left);
            return r;
        }
        throw new ApiError(404, "Not found");
    }

    private JsonObject createEvent(User me, JsonObject body) {
        Group g = groups.get(str(body, "group"));
        if (g == null || !g.members.contains(me.id)) throw new ApiError(400, "No group of yours: " + str(body, "group"));
        Event e = new Event();
        e.id = newId();
        e.admin = me.id;
        e.group = g.id;
        e.name = str(body, "name");
        e.description = str(body, "reason");
        e.start = body.get("start").getAsLong();
        e.end = body.get("end").getAsLong();
        if (e.end <= e.start) throw new ApiError(400, "The offtime ends before it starts");
        e.timezone = str(body, "timezone");
        e.campaign = g.campaign;
        e.invite_message_text = str(body, "invite_message_text");
        e.location = str(body, "location");
        e.public_invite_code = newToken().substring(0, 6).toUpperCase();
        e.token = newToken();
        Member admin = new Member();
        admin.state = "member";
        admin.joined = now();
        e.members.put(me.id, admin);
        events.put(e.id, e);
        for (String id : g.members) {
            if (!id.equals(me.id) && !users.get(id).blocked.contains(me.id)) invite(e, id);
        }
        JsonObject r = message("Offtime created");
        r.addProperty("event_id", e.id);
        r.addProperty("public_invite_code", e.public_invite_code);
        r.addProperty("token", e.token);
        return r;
    }

    /** Makes the user a pending member and pushes the invite to the user's devices. */
    private Member invite(Event e, String userId) {
        Member m = new Member();
        m.state = "pending";
        e.members.put(userId, m);
        User admin = users.get(e.admin);
        for (Device d : devices) {
            if (userId.equals(d.user) && d.token != null) {
                Push push = new Push();
                push.to = d.token;
                push.data.put("user_id", userId);
                push.data.put("event_id", e.id);
                push.data.put("title", "Offtime invite");
                push.data.put("body", name(admin) + " invites you to " + e.name);
                pushes.add(push);
            }
        }
        return m;
    }

    /** A user who signs up or takes an e-mail that a group invited joins the group and its coming events. */
    private void inviteByEmail(User u) {
        for (Group g : groups.values()) {
            if (g.emails.contains(u.email.toLowerCase()) && g.members.add(u.id)) {
                for (Event e : events.values()) {
                    if (e.group.equals(g.id) && e.end > now() && !e.members.containsKey(u.id) && !u.blocked.contains(e.admin)) invite(e, u.id);
                }
            }
        }
    }

    // ---- campaigns and devices

    private Object campaignCall(String path, String id, String query) {
        if (path.equals("campaigns/list")) {
            JsonArray list = new JsonArray();
            for (JsonObject c : campaigns.values()) {
                JsonObject copy = c.deepCopy();
                copy.remove("lang");
                copy.remove("style");
                list.add(copy);
            }
            return with(message("campaigns"), "campaigns", list);
        }
        JsonObject c = campaigns.get(id);
        if (c == null) throw new ApiError(404, "No campaign " + id);
        if (path.startsWith("campaigns/get/locale/")) return with(message("locale"), "lang", c.get("lang"));
        if (path.startsWith("campaigns/get/style/")) return with(message("style"), "style", c.get("style"));
        throw new ApiError(404, "Not found");
    }

    /** The device with this identifier (and user), created or updated from the app's models.Device. */
    private Device device(JsonObject o, String userId) {
        Device d = gson.fromJson(o, Device.class);
        devices.removeIf(x -> x.identifier != null && x.identifier.equals(d.identifier) && (userId == null ? x.user == null : userId.equals(x.user)));
        d.user = userId;
        devices.add(d);
        return d;
    }

    private JsonObject setToken(User me, JsonObject body) {
        JsonObject o = new JsonObject();
        o.addProperty("identifier", str(body, "identifier"));
        for (Device d : devices) {
            if (d.identifier != null && d.identifier.equals(str(body, "identifier")) && (d.user == null || me.id.equals(d.user))) {
                o = gson.toJsonTree(d).getAsJsonObject();
            }
        }
        if (str(body, "token").isEmpty()) throw new ApiError(400, "No token");
        Device d = device(o, me.id);
        d.token = str(body, "token");
        return deviceCreated(d);
    }

    private JsonObject deviceCreated(Device d) {
        return with(message("Device " + d.identifier + " registered"), "device_id", d.identifier);
    }

    // ---- helpers

    /** The file part of a multipart body (the part with a filename). */
    private static byte[] filePart(byte[] raw, String contentType) {
        if (contentType == null || !contentType.startsWith("multipart/")) return null;
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd > 0 && part.substring(0, headEnd).contains("filename=")) {
                return part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private List<User> usersOf(Set<String> ids) {
        List<User> list = new ArrayList<>();
        for (String id : ids) if (users.containsKey(id)) list.add(users.get(id));
        return list;
    }

    private static String name(User u) {
        return u == null ? "Someone" : ((u.first_name == null ? "" : u.first_name) + " " + (u.last_name == null ? "" : u.last_name)).trim();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonObject with(JsonObject o, String key, Object value) {
        o.add(key, value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private String newToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
