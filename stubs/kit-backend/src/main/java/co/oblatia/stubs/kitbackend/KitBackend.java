package co.oblatia.stubs.kitbackend;

import co.oblatia.stubs.googlesignin.GoogleIdTokens;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the current app's (co.oblatia.kit) REST backend, "offtime/api/v2", written from the
 * app's own calls (webServices/APIs and calls). It keeps everything in memory and listens on
 * loopback only: users and passwords, the Google accounts linked to them (checked through the
 * id tokens of Google's sign-in stand-in), app tokens, user tokens with refresh tokens, devices,
 * blocking profiles, events with share tokens and participants, news with read marks, stats with
 * community medians, backups with their files and transfer, feedback and help comments, purchases.
 * Every answer is the app's envelope {success, data, error, code}; errors come with a 4xx status
 * (password recovery's with 200, as the app reads them there).
 */
public class KitBackend {

    public static final String SERVER = "/offtime/api/v2/";
    /** The app secret the app sends to GET tokens/. */
    static final String APP_SECRET = "YOUR_APP_TOKEN_SECRET";
    /** The server client id the app asks Google's id tokens for. */
    static final String GOOGLE_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
    static final Duration TOKEN_LIFE = Duration.ofHours(36);
    static final Duration REFRESH_LIFE = Duration.ofDays(30);
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    private final ObjectMapper mapper = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    private Duration clockOffset = Duration.ZERO;
    private int nextId = 1;

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Device> devices = new LinkedHashMap<>();
    private final Map<String, Instant> appTokens = new HashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final Map<Integer, Profile> profiles = new LinkedHashMap<>();
    private final Map<Integer, Event> events = new LinkedHashMap<>();
    private final Map<Integer, News> news = new LinkedHashMap<>();
    private final List<Stat> stats = new ArrayList<>();
    private final Map<Integer, Backup> backups = new LinkedHashMap<>();
    private final Map<Integer, byte[]> pictures = new HashMap<>();
    /** What users sent: feedback and help comments, account deletion reasons, password recoveries. */
    public final List<String> comments = new ArrayList<>();
    public final List<String> purchases = new ArrayList<>();

    static class User { int id; String name, email, salt, passHash, firstLogin, google; Integer picture; }
    static class Device { int id, userId; String uniqid, category, manufacturer, model, os, osVersion, pushToken; boolean sim; }
    static class Session { String token, refresh; int userId, deviceId; Instant tokenEnd, refreshEnd; }
    static class Profile { int id, userId; String name; boolean in, out, sms, apps; List<String> whitelist, blacklist; }
    static class Participant { int userId, deviceId; String added; }
    static class Event {
        int id, ownerId, deviceId; Integer profileId; boolean enabled; String share;
        Map<String, String> fields = new LinkedHashMap<>(); List<Participant> participants = new ArrayList<>();
    }
    static class News { int id; String date; JsonNode items; List<Integer> readBy = new ArrayList<>(); }
    static class Stat { int userId; LocalDateTime start; long duration, completed; }
    static class Backup { int id, userId, deviceId, version; String date; byte[] file; }

    /** An answer with success false, its HTTP status, message and code. */
    static class ApiError extends RuntimeException {
        final int status; final String code;
        ApiError(int status, String code, String message) { super(message); this.status = status; this.code = code; }
    }

    /** One request: method, path under SERVER, query, form fields (repeated keys kept) and files. */
    static class Request {
        String method; String[] path; Map<String, List<String>> query = new HashMap<>(), form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>(); HttpExchange exchange;
        String q(String k) { List<String> v = query.get(k); return v == null ? null : v.get(0); }
        String f(String k) { List<String> v = form.get(k); return v == null ? null : v.get(0); }
        List<String> list(String k) { return form.getOrDefault(k, new ArrayList<>()); }
        String header(String k) { return exchange.getRequestHeaders().getFirst(k); }
        String bearer() { String a = header("Authorization"); return a != null && a.startsWith("Bearer ") ? a.substring(7) : null; }
    }

    private KitBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a backend on a free loopback port. */
    public static KitBackend start() throws IOException {
        return new KitBackend(0);
    }

    /** The host the app's WS_Constants.getHost() is pointed at, e.g. http://127.0.0.1:41234. */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Moves this server's clock on, so that tokens expire as they would after that time. */
    public synchronized void advanceClock(Duration duration) {
        clockOffset = clockOffset.plus(duration);
    }

    /** Publishes a piece of news: its date and its pages [{id,title,description,picture,order}]. */
    public synchronized int publishNews(String date, String itemsJson) throws IOException {
        News n = new News();
        n.id = nextId++;
        n.date = date;
        n.items = mapper.readTree(itemsJson);
        news.put(n.id, n);
        return n.id;
    }

    public static void main(String[] args) throws Exception {
        KitBackend backend = new KitBackend(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("kit backend stand-in: " + backend.getHost() + SERVER);
    }

    private Instant now() {
        return Instant.now().plus(clockOffset);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json";
        try {
            Request r = read(exchange);
            Object data;
            synchronized (this) {
                data = route(r);
            }
            if (data instanceof byte[]) {
                out = (byte[]) data;
                type = "application/octet-stream";
            } else {
                ObjectNode env = mapper.createObjectNode().put("success", true);
                env.set("data", mapper.valueToTree(data));
                env.putNull("error");
                env.putNull("code");
                out = mapper.writeValueAsBytes(env);
            }
        } catch (ApiError e) {
            status = e.status;
            out = mapper.writeValueAsBytes(mapper.createObjectNode().put("success", false).putNull("data")
                    .put("error", e.getMessage()).put("code", e.code));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = mapper.writeValueAsBytes(mapper.createObjectNode().put("success", false).putNull("data")
                    .put("error", "Server error").put("code", "SERVER_ERROR"));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Request read(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.exchange = exchange;
        r.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        if (!path.startsWith(SERVER)) throw new ApiError(404, "NOT_FOUND", "Not found");
        r.path = Arrays.stream(path.substring(SERVER.length()).split("/")).filter(s -> !s.isEmpty())
                .map(s -> URLDecoder.decode(s, StandardCharsets.UTF_8)).toArray(String[]::new);
        parseForm(exchange.getRequestURI().getRawQuery(), r.query);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.form);
        } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), r);
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** Splits a multipart body: parts with a filename go to files, the others to form. */
    private static void parseMultipart(byte[] body, String boundary, Request r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            String name = attribute(head, "name");
            if (name == null) continue;
            if (attribute(head, "filename") != null) {
                r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                r.form.computeIfAbsent(name, x -> new ArrayList<>())
                        .add(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private Object route(Request r) throws Exception {
        String[] p = r.path;
        String m = r.method;
        String area = p.length > 0 ? p[0] : "";
        String sub = p.length > 1 ? p[1] : "";
        switch (area) {
            case "tokens":
                if (m.equals("GET")) return appToken(r);
                break;
            case "users":
                if (sub.equals("login") && m.equals("POST")) return login(r);
                if (sub.equals("signup") && m.equals("POST")) return signup(r);
                if (sub.equals("recovery") && m.equals("POST")) return recovery(r);
                if (sub.equals("token") && m.equals("POST")) return renew(r);
                if (sub.equals("current")) return currentUser(r);
                break;
            case "images":
                if (sub.equals("profile") && m.equals("POST")) return picture(r);
                if (sub.equals("users") && p.length == 3 && m.equals("GET")) return pictureFile(p[2]);
                break;
            case "blocking":
                if (sub.equals("profiles")) return profiles(r, p.length > 2 ? id(p[2]) : null);
                if (sub.equals("events")) return events(r);
                break;
            case "feedback":
            case "help":
                if (sub.equals("comments") && m.equals("POST")) return comment(r, area);
                break;
            case "news":
                return news(r);
            case "purchases":
                if (sub.equals("pro") && p.length == 3 && m.equals("POST")) return purchase(r, p[2]);
                break;
            case "stats":
                return m.equals("POST") ? postStats(r) : getStats(r);
            case "backup":
                return backup(r);
            default:
        }
        throw new ApiError(404, "NOT_FOUND", "Not found");
    }

    // ---- tokens and users

    private Map<String, Object> appToken(Request r) {
        if (!APP_SECRET.equals(r.q("app"))) throw new ApiError(401, "INVALID_APP", "Unknown application");
        String token = newToken();
        appTokens.put(token, now().plus(REFRESH_LIFE));
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("_type", "Bearer");
        dto.put("token", token);
        dto.put("refresh", null);
        dto.put("logout", null);
        return dto;
    }

    private void requireAppToken(Request r) {
        Instant end = appTokens.get(r.bearer());
        if (end == null) throw new ApiError(401, "INVALID_TOKEN", "The application is not authorized");
        if (end.isBefore(now())) throw new ApiError(401, "TOKEN_EXPIRED", "Your session has expired");
    }

    private Session session(Request r) {
        String token = r.bearer();
        for (Session s : sessions) {
            if (s.token.equals(token)) {
                if (s.tokenEnd.isBefore(now())) throw new ApiError(401, "TOKEN_EXPIRED", "Your session has expired");
                return s;
            }
        }
        throw new ApiError(401, "INVALID_TOKEN", "You are not logged in");
    }

    private Map<String, String> signup(Request r) {
        requireAppToken(r);
        String name = required(r, "name"), email = required(r, "email").trim().toLowerCase(), password = required(r, "password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "INVALID_EMAIL", "The e-mail address is not valid");
        if (password.length() < 6) throw new ApiError(400, "INVALID_PASSWORD", "The password must have at least 6 characters");
        checkEmailFree(email, 0);
        User u = new User();
        u.id = nextId++;
        u.name = name;
        u.email = email;
        u.salt = newToken();
        u.passHash = hash(u.salt, password);
        users.put(u.id, u);
        return message("Welcome " + name + ", your account " + email + " is ready. You can log in now.");
    }

    private void checkEmailFree(String email, int exceptUser) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email) && u.id != exceptUser) {
                throw new ApiError(409, "EMAIL_TAKEN", "The e-mail " + email + " is already registered");
            }
        }
    }

    private Map<String, Object> login(Request r) throws IOException {
        requireAppToken(r);
        User user = null;
        if (r.f("google") != null) {
            String google = googleAccount(r.f("google"));
            for (User u : users.values()) if (google.equals(u.google)) user = u;
            if (user == null) throw new ApiError(401, "GOOGLE_NOT_LINKED", "This Google account is not linked to any user");
        } else {
            String email = required(r, "email").trim(), password = required(r, "password");
            for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) user = u;
            if (user == null || !user.passHash.equals(hash(user.salt, password))) {
                throw new ApiError(401, "WRONG_CREDENTIALS", "Wrong e-mail or password");
            }
        }
        if (user.firstLogin == null) user.firstLogin = LocalDateTime.ofInstant(now(), ZoneId.systemDefault()).format(DATE_TIME);
        Device device = null;
        // a device without an id (no ANDROID_ID) is a new device at each login
        String uniqid = r.f("uniqid");
        for (Device d : devices.values()) if (d.userId == user.id && uniqid != null && uniqid.equals(d.uniqid)) device = d;
        boolean newDevice = device == null;
        if (newDevice) {
            device = new Device();
            device.id = nextId++;
            device.userId = user.id;
            device.uniqid = uniqid;
            devices.put(device.id, device);
        }
        device.category = r.f("category");
        device.manufacturer = r.f("manufacturer");
        device.model = r.f("model");
        device.os = r.f("os");
        device.osVersion = r.f("os_version");
        device.sim = "1".equals(r.f("sim_support"));
        device.pushToken = r.header("Push-Token");
        Session s = new Session();
        s.userId = user.id;
        s.deviceId = device.id;
        sessions.add(s);
        return loginData(s, newDevice);
    }

    /** The Google account id of an id token that Google's stand-in signed for this server. */
    private String googleAccount(String idToken) throws IOException {
        String claims = GoogleIdTokens.payload(idToken);
        JsonNode token = claims == null ? null : mapper.readTree(claims);
        if (token == null || !GoogleIdTokens.ISSUER.equals(token.path("iss").asText())
                || !GOOGLE_CLIENT_ID.equals(token.path("aud").asText())) {
            throw new ApiError(401, "INVALID_GOOGLE_TOKEN", "The Google sign-in could not be verified");
        }
        return token.path("sub").asText();
    }

    private Map<String, Object> loginData(Session s, boolean newDevice) {
        s.token = newToken();
        s.refresh = newToken();
        s.tokenEnd = now().plus(TOKEN_LIFE);
        s.refreshEnd = now().plus(REFRESH_LIFE);
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("token", s.token);
        auth.put("refresh", s.refresh);
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("user", userJson(users.get(s.userId)));
        dto.put("auth", auth);
        dto.put("device", deviceJson(devices.get(s.deviceId)));
        dto.put("new_device", newDevice);
        dto.put("multiple_devices", devices.values().stream().filter(d -> d.userId == s.userId).count() > 1);
        return dto;
    }

    private Map<String, Object> renew(Request r) {
        for (Session s : sessions) {
            if (s.refresh.equals(r.bearer()) && s.refreshEnd.isAfter(now())) return loginData(s, false);
        }
        throw new ApiError(401, "TOKEN_EXPIRED", "Your session has expired");
    }

    /** Its refusals answer 200 with success false: the app reads only a 2xx body here. */
    private Map<String, String> recovery(Request r) {
        try {
            requireAppToken(r);
            String email = required(r, "email").trim();
            User user = users.values().stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst()
                    .orElseThrow(() -> new ApiError(404, "USER_NOT_FOUND", "There is no account with the e-mail " + email));
            comments.add("recovery " + user.email + " " + newToken());
            return message("We have sent an e-mail to " + user.email + " to reset your password");
        } catch (ApiError refused) {
            throw new ApiError(200, refused.code, refused.getMessage());
        }
    }

    private Object currentUser(Request r) throws IOException {
        Session s = session(r);
        User u = users.get(s.userId);
        switch (r.method) {
            case "GET":
                return userJson(u);
            case "PUT":
                if (r.f("email") != null) {
                    String email = r.f("email").trim().toLowerCase();
                    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "INVALID_EMAIL", "The e-mail address is not valid");
                    checkEmailFree(email, u.id);
                    u.email = email;
                } else if (r.f("name") != null) {
                    if (r.f("name").trim().isEmpty()) throw new ApiError(400, "MISSING_FIELD", "The name is required");
                    u.name = r.f("name").trim();
                } else if (r.f("google") != null) {
                    u.google = googleAccount(r.f("google"));
                } else {
                    throw new ApiError(400, "MISSING_FIELD", "Nothing to change");
                }
                return userJson(u);
            case "DELETE":
                comments.add("deleted " + u.email + ": " + r.f("comment"));
                users.remove(u.id);
                sessions.removeIf(x -> x.userId == u.id);
                devices.values().removeIf(d -> d.userId == u.id);
                profiles.values().removeIf(x -> x.userId == u.id);
                events.values().removeIf(e -> e.ownerId == u.id);
                events.values().forEach(e -> e.participants.removeIf(x -> x.userId == u.id));
                backups.values().removeIf(b -> b.userId == u.id);
                stats.removeIf(x -> x.userId == u.id);
                return message("Your account has been deleted");
            default:
                throw new ApiError(405, "NOT_ALLOWED", "Method not allowed");
        }
    }

    private Map<String, Object> picture(Request r) {
        Session s = session(r);
        if (r.files.isEmpty()) throw new ApiError(400, "MISSING_FIELD", "No picture was sent");
        User u = users.get(s.userId);
        u.picture = nextId++;
        pictures.put(u.picture, r.files.values().iterator().next());
        return userJson(u);
    }

    private byte[] pictureFile(String key) {
        byte[] bytes = pictures.get(id(key.replace(".jpg", "")));
        if (bytes == null) throw new ApiError(404, "NOT_FOUND", "Not found");
        return bytes;
    }

    // ---- blocking profiles and events

    private Object profiles(Request r, Integer id) {
        Session s = session(r);
        if (r.method.equals("GET")) {
            List<Object> list = new ArrayList<>();
            for (Profile p : profiles.values()) if (p.userId == s.userId) list.add(profileJson(p));
            return list;
        }
        if (r.method.equals("POST") && id == null) {
            Profile p = new Profile();
            p.id = nextId++;
            p.userId = s.userId;
            fillProfile(p, r);
            profiles.put(p.id, p);
            return profileAnswer(p, "The profile has been created");
        }
        Profile p = profiles.get(id);
        if (p == null || p.userId != s.userId) throw new ApiError(404, "NOT_FOUND", "The profile does not exist");
        if (r.method.equals("PUT")) {
            fillProfile(p, r);
            return profileAnswer(p, "The profile has been saved");
        }
        if (r.method.equals("DELETE")) {
            profiles.remove(id);
            events.values().forEach(e -> { if (id.equals(e.profileId)) e.profileId = null; });
            return message("The profile has been deleted");
        }
        throw new ApiError(405, "NOT_ALLOWED", "Method not allowed");
    }

    private void fillProfile(Profile p, Request r) {
        p.name = required(r, "name");
        p.in = Boolean.parseBoolean(r.f("block_incoming_calls"));
        p.out = Boolean.parseBoolean(r.f("block_outgoing_calls"));
        p.sms = Boolean.parseBoolean(r.f("block_sms"));
        p.apps = Boolean.parseBoolean(r.f("block_apps"));
        p.whitelist = r.list("whitelist_calls[]");
        p.blacklist = r.list("blacklist_apps[]");
    }

    private Map<String, Object> profileAnswer(Profile p, String message) {
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("profile", profileJson(p));
        dto.put("message", message);
        return dto;
    }

    private Object events(Request r) {
        Session s = session(r);
        String[] p = r.path;
        if (p.length == 2 && r.method.equals("GET")) {
            if (r.q("token") != null) return eventJson(byShare(r.q("token")), s);
            List<Object> list = new ArrayList<>();
            for (Event e : events.values()) if (e.ownerId == s.userId || joined(e, s.userId)) list.add(eventJson(e, s));
            return list;
        }
        if (p.length == 2 && r.method.equals("POST")) {
            Event e = new Event();
            e.id = nextId++;
            e.ownerId = s.userId;
            e.deviceId = s.deviceId;
            e.share = newToken().substring(0, 16);
            fillEvent(e, r, s);
            events.put(e.id, e);
            Map<String, Object> dto = new LinkedHashMap<>();
            dto.put("event", eventJson(e, s));
            return dto;
        }
        if (p.length == 3 && p[2].equals("join") && r.method.equals("POST")) {
            Event e = byShare(required(r, "token"));
            if (e.ownerId == s.userId) throw new ApiError(409, "OWN_EVENT", "You created this program");
            e.participants.removeIf(x -> x.userId == s.userId);
            Participant part = new Participant();
            part.userId = s.userId;
            part.deviceId = s.deviceId;
            part.added = LocalDateTime.ofInstant(now(), ZoneId.systemDefault()).format(DATE_TIME);
            e.participants.add(part);
            return eventJson(e, s);
        }
        Event e = events.get(id(p[2]));
        if (e == null || (e.ownerId != s.userId && !joined(e, s.userId))) {
            throw new ApiError(404, "NOT_FOUND", "The program does not exist");
        }
        if (p.length == 4 && p[3].equals("join") && r.method.equals("DELETE")) {
            e.participants.removeIf(x -> x.userId == s.userId);
            return message("You have left the program");
        }
        if (p.length == 3 && r.method.equals("GET")) return eventJson(e, s);
        if (e.ownerId != s.userId) throw new ApiError(403, "NOT_ADMIN", "Only the creator of the program can change it");
        if (p.length == 3 && r.method.equals("PUT")) {
            fillEvent(e, r, s);
            return message("The program has been saved");
        }
        if (p.length == 3 && r.method.equals("DELETE")) {
            events.remove(e.id);
            return message("The program has been deleted");
        }
        throw new ApiError(405, "NOT_ALLOWED", "Method not allowed");
    }

    private void fillEvent(Event e, Request r, Session s) {
        required(r, "name");
        for (String k : new String[]{"name", "description", "date_start", "date_end", "time_start", "time_end", "duration", "week_days"}) {
            e.fields.put(k, r.f(k));
        }
        e.enabled = Boolean.parseBoolean(r.f("enabled"));
        e.profileId = r.f("profile_id") == null ? null : id(r.f("profile_id"));
        if (e.profileId != null && (profiles.get(e.profileId) == null || profiles.get(e.profileId).userId != s.userId)) {
            throw new ApiError(404, "NOT_FOUND", "The profile does not exist");
        }
    }

    private Event byShare(String token) {
        for (Event e : events.values()) if (e.share.equals(token)) return e;
        throw new ApiError(404, "NOT_FOUND", "The program does not exist");
    }

    private static boolean joined(Event e, int userId) {
        return e.participants.stream().anyMatch(x -> x.userId == userId);
    }

    // ---- comments, news, purchases

    private Map<String, String> comment(Request r, String area) {
        Session s = session(r);
        String comment = required(r, "comment");
        comments.add(area + " " + users.get(s.userId).email + ": " + comment);
        return message(area.equals("help") ? "We have received your question, we will answer you soon" : "Thank you for your feedback");
    }

    private Object news(Request r) {
        Session s = session(r);
        if (r.method.equals("GET") && r.path.length == 1) {
            boolean unread = Boolean.parseBoolean(r.q("unread"));
            List<Object> list = new ArrayList<>();
            for (News n : news.values()) {
                if (unread && n.readBy.contains(s.userId)) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", n.id);
                item.put("date", n.date);
                item.put("items", n.items);
                list.add(item);
            }
            return list;
        }
        if (r.method.equals("POST") && r.path.length == 3 && r.path[1].equals("read")) {
            News n = news.get(id(r.path[2]));
            if (n == null) throw new ApiError(404, "NOT_FOUND", "Not found");
            if (!n.readBy.contains(s.userId)) n.readBy.add(s.userId);
            return message("Read");
        }
        throw new ApiError(404, "NOT_FOUND", "Not found");
    }

    private Map<String, String> purchase(Request r, String orderId) {
        Session s = session(r);
        purchases.add(s.userId + " " + orderId + " confirmed=" + r.f("confirmed"));
        return message("The purchase has been registered");
    }

    // ---- stats

    private Map<String, String> postStats(Request r) throws IOException {
        Session s = session(r);
        int count = 0;
        for (JsonNode n : mapper.readTree(required(r, "events"))) {
            Stat st = new Stat();
            st.userId = s.userId;
            st.start = LocalDateTime.parse(n.get("date_start").asText(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            st.duration = seconds(n.get("duration").asText());
            st.completed = seconds(n.get("completed").asText());
            stats.add(st);
            count++;
        }
        return message(count + " stats saved");
    }

    /** year; year+month; year+month+week (the day of the month the week starts on); year+month+day. */
    private Map<String, Object> getStats(Request r) {
        Session s = session(r);
        if (r.q("year") == null) throw new ApiError(400, "MISSING_FIELD", "The year is required");
        int year = id(r.q("year"));
        LocalDate from, to;
        if (r.q("month") == null) {
            from = LocalDate.of(year, 1, 1);
            to = from.plusYears(1);
        } else if (r.q("day") != null) {
            from = LocalDate.of(year, id(r.q("month")), id(r.q("day")));
            to = from.plusDays(1);
        } else if (r.q("week") != null) {
            from = LocalDate.of(year, id(r.q("month")), id(r.q("week")));
            to = from.plusDays(7);
        } else {
            from = LocalDate.of(year, id(r.q("month")), 1);
            to = from.plusMonths(1);
        }
        Map<Integer, List<Stat>> byUser = new LinkedHashMap<>();
        for (Stat st : stats) {
            LocalDate d = st.start.toLocalDate();
            if (!d.isBefore(from) && d.isBefore(to)) byUser.computeIfAbsent(st.userId, x -> new ArrayList<>()).add(st);
        }
        List<long[]> figures = new ArrayList<>();
        for (List<Stat> list : byUser.values()) figures.add(figures(list));
        long[] median = new long[7];
        for (int i = 0; i < 7; i++) {
            final int k = i;
            median[i] = median(figures.stream().mapToLong(f -> f[k]).toArray());
        }
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("user", statInfo(figures(byUser.getOrDefault(s.userId, new ArrayList<>()))));
        dto.put("median", statInfo(median));
        return dto;
    }

    /** total events, completed ones, sum of durations, sum completed, median duration, median completed, longest. */
    private static long[] figures(List<Stat> list) {
        long[] durations = list.stream().mapToLong(x -> x.duration).toArray();
        long[] completed = list.stream().mapToLong(x -> x.completed).toArray();
        return new long[]{list.size(), list.stream().filter(x -> x.completed >= x.duration).count(),
                Arrays.stream(durations).sum(), Arrays.stream(completed).sum(),
                median(durations), median(completed), Arrays.stream(completed).max().orElse(0)};
    }

    private static long median(long[] values) {
        if (values.length == 0) return 0;
        long[] sorted = values.clone();
        Arrays.sort(sorted);
        int mid = sorted.length / 2;
        return sorted.length % 2 == 1 ? sorted[mid] : (sorted[mid - 1] + sorted[mid]) / 2;
    }

    private static Map<String, Object> statInfo(long[] f) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("total_events", f[0]);
        info.put("total_completed", f[1]);
        String[] names = {"sum_duration", "sum_completed", "median_duration", "median_completed", "longest"};
        for (int i = 0; i < names.length; i++) {
            long v = f[i + 2];
            info.put(names[i], String.format("%02d:%02d:%02d", v / 3600, v % 3600 / 60, v % 60));
        }
        return info;
    }

    /** "h:m:s" or "h:m" to seconds. */
    private static long seconds(String interval) {
        String[] parts = interval.split(":");
        long total = 0;
        for (int i = 0; i < 3; i++) total = total * 60 + (i < parts.length ? Long.parseLong(parts[i].trim()) : 0);
        return total;
    }

    // ---- backups

    private Object backup(Request r) {
        Session s = session(r);
        String sub = r.path.length > 1 ? r.path[1] : "";
        if (sub.equals("configuration") && r.method.equals("POST")) {
            byte[] file = r.files.get("file");
            if (file == null) throw new ApiError(400, "MISSING_FIELD", "No backup file was sent");
            Backup b = new Backup();
            b.id = nextId++;
            b.userId = s.userId;
            b.deviceId = s.deviceId;
            b.version = r.f("version") == null ? 1 : id(r.f("version"));
            b.date = LocalDateTime.ofInstant(now(), ZoneId.systemDefault()).format(DATE_TIME);
            b.file = file;
            backups.values().removeIf(x -> x.userId == b.userId && x.deviceId == b.deviceId && x.version == b.version);
            backups.put(b.id, b);
            return message("Your backup has been saved");
        }
        if (sub.equals("configuration") && r.method.equals("GET")) {
            int version = r.q("version") == null ? 1 : id(r.q("version"));
            List<Object> list = new ArrayList<>();
            for (Backup b : backups.values()) {
                if (b.userId != s.userId || b.version != version) continue;
                Map<String, Object> backup = new LinkedHashMap<>();
                backup.put("date", b.date);
                backup.put("file", getHost() + SERVER + "backup/files/" + b.id);
                backup.put("version", b.version);
                Map<String, Object> dto = new LinkedHashMap<>();
                dto.put("backup", backup);
                dto.put("device", deviceJson(devices.get(b.deviceId)));
                list.add(dto);
            }
            return list;
        }
        if (sub.equals("files") && r.path.length == 3 && r.method.equals("GET")) {
            Backup b = backups.get(id(r.path[2]));
            if (b == null || b.userId != s.userId) throw new ApiError(404, "NOT_FOUND", "The backup does not exist");
            return b.file;
        }
        if (sub.equals("transfer") && r.method.equals("POST")) {
            int from = id(required(r, "device_id"));
            Device d = devices.get(from);
            if (d == null || d.userId != s.userId) throw new ApiError(404, "NOT_FOUND", "The device does not exist");
            events.values().forEach(e -> { if (e.ownerId == s.userId && e.deviceId == from) e.deviceId = s.deviceId; });
            return message("Your programs have been moved to this device");
        }
        throw new ApiError(404, "NOT_FOUND", "Not found");
    }

    // ---- JSON of the entities, with the keys the app's classes read

    private Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("name", u.name);
        m.put("email", u.email);
        String picture = u.picture == null ? null : getHost() + SERVER + "images/users/" + u.picture + ".jpg";
        m.put("picture", picture);
        m.put("picture_small", picture);
        m.put("first_login", u.firstLogin);
        return m;
    }

    private static Map<String, Object> deviceJson(Device d) {
        if (d == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("uniqueDeviceID", d.uniqid);
        m.put("category", d.category);
        m.put("manufacturer", d.manufacturer);
        m.put("model", d.model);
        m.put("osName", d.os);
        m.put("osVersion", d.osVersion);
        m.put("simSupport", d.sim);
        m.put("pushToken", d.pushToken);
        m.put("name", d.manufacturer + " " + d.model);
        return m;
    }

    private static Map<String, Object> profileJson(Profile p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("name", p.name);
        m.put("block_incoming_calls", p.in);
        m.put("block_outgoing_calls", p.out);
        m.put("block_apps", p.apps);
        m.put("block_sms", p.sms);
        m.put("user_id", p.userId);
        m.put("whitelist_calls", p.whitelist);
        m.put("blacklist_apps", p.blacklist);
        return m;
    }

    private Map<String, Object> eventJson(Event e, Session viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", e.id);
        m.putAll(e.fields);
        m.put("enabled", e.enabled);
        m.put("user", userJson(users.get(e.ownerId)));
        m.put("device", deviceJson(devices.get(e.deviceId)));
        m.put("share", getHost() + "/share?k=" + e.share);
        m.put("admin", e.ownerId == viewer.userId);
        List<Object> participants = new ArrayList<>();
        for (Participant x : e.participants) {
            Map<String, Object> pm = new LinkedHashMap<>();
            pm.put("user", userJson(users.get(x.userId)));
            pm.put("device", deviceJson(devices.get(x.deviceId)));
            pm.put("added", x.added);
            participants.add(pm);
        }
        m.put("participants", participants);
        m.put("profile", e.profileId == null ? null : profileJson(profiles.get(e.profileId)));
        return m;
    }

    // ---- helpers

    private static Map<String, String> message(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("message", text);
        return m;
    }

    private static String required(Request r, String field) {
        String v = r.f(field);
        if (v == null || v.trim().isEmpty()) throw new ApiError(400, "MISSING_FIELD", "The field " + field + " is required");
        return v;
    }

    private static int id(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "INVALID_ID", "Not a number: " + text);
        }
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static String hash(String salt, String password) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
