package co.oblatia.stubs.rankingserver;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the ranking server (not reachable here) that lifestyle's Aura talks to through
 * RemoteClient: an in-memory server on loopback.
 * <ul>
 * <li>POST /api/setUserData, form field "data": one user's day as JSON (udid, date, platform,
 * "usages" as [start, end] pairs in seconds, "offtimes" as [start, end, period]). It keeps that
 * day's figures: usage (seconds the device was on), unlocks (number of usages) and offtime (sum
 * of the periods). A day sent again by the same udid replaces the earlier one.</li>
 * <li>POST /api/getRankingData, a JSON body {platform, date (optional)}: over the kept days of
 * that platform (and date), each figure's limits at the percentiles 0, 10, ..., 100, and
 * "usageAvg", the mean usage in seconds, as {"data": {usage, unlocks, offtime, usageAvg}}. With
 * no day kept it answers 404, which the app reads as no answer.</li>
 * </ul>
 * A body it can't read gets 400.
 */
public class RankingServer {

    private static final int LIMITS = 11;

    private final HttpServer server;
    /** The days kept, by udid and date. */
    private final Map<String, Day> days = new LinkedHashMap<>();

    private RankingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/setUserData", exchange -> serve(exchange, true));
        server.createContext("/api/getRankingData", exchange -> serve(exchange, false));
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static RankingServer start() throws IOException {
        return new RankingServer(0);
    }

    /** The base the app's ranking setting takes, e.g. http://127.0.0.1:41234 ("/api/..." follows). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange, boolean submit) throws IOException {
        int status = 200;
        String answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (submit) {
                answer = "{\"data\":{\"days\":" + keep(JsonParser.parseString(formField(body, "data")).getAsJsonObject()) + "}}";
            } else {
                JsonObject query = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                answer = rank(text(query, "platform"), text(query, "date"));
                if (answer == null) {
                    status = 404;
                    answer = "{\"error\":\"no figures\"}";
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = "{\"error\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Keeps one day's figures; returns how many days the server holds. */
    private synchronized int keep(JsonObject data) {
        long usage = 0;
        JsonArray usages = data.getAsJsonArray("usages");
        for (JsonElement pair : usages) {
            usage += pair.getAsJsonArray().get(1).getAsLong() - pair.getAsJsonArray().get(0).getAsLong();
        }
        long offtime = 0;
        for (JsonElement triple : data.getAsJsonArray("offtimes")) {
            offtime += triple.getAsJsonArray().get(2).getAsLong();
        }
        String date = data.get("date").getAsString();
        days.put(data.get("udid").getAsString() + " " + date, new Day(text(data, "platform"), date, usage, usages.size(), offtime));
        return days.size();
    }

    private synchronized String rank(String platform, String date) {
        List<long[]> figures = new ArrayList<>();
        for (Day day : days.values()) {
            if ((platform == null || platform.equals(day.platform)) && (date == null || date.equals(day.date))) {
                figures.add(day.figures);
            }
        }
        if (figures.isEmpty()) {
            return null;
        }
        JsonObject data = new JsonObject();
        String[] names = {"usage", "unlocks", "offtime"};
        for (int f = 0; f < names.length; f++) {
            long[] values = new long[figures.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = figures.get(i)[f];
            }
            data.add(names[f], limits(values));
            if (f == 0) {
                data.addProperty("usageAvg", Arrays.stream(values).sum() / values.length);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer.toString();
    }

    /** The values at the percentiles 0, 10, ..., 100, interpolated between the sorted values. */
    private static JsonArray limits(long[] values) {
        Arrays.sort(values);
        JsonArray limits = new JsonArray();
        for (int p = 0; p < LIMITS; p++) {
            double at = p * (values.length - 1) / (double) (LIMITS - 1);
            int below = (int) Math.floor(at);
            int above = (int) Math.ceil(at);
            limits.add((long) (values[below] + (at - below) * (values[above] - values[below])));
        }
        return limits;
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        throw new IllegalArgumentException("no " + name + " field");
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) ? json.get(name).getAsString() : null;
    }

    private static final class Day {
        final String platform;
        final String date;
        final long[] figures;

        Day(String platform, String date, long usage, long unlocks, long offtime) {
            this.platform = platform;
            this.date = date;
            this.figures = new long[] {usage, unlocks, offtime};
        }
    }
}
