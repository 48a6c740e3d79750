package co.oblatia.stubs.eventsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in of the statistics and reports server (not reachable here): an in-memory server on
 * loopback that receives what the apps post to "api/events", form-encoded: "data=" a JSON array
 * of events (rp1's SendToServerQueued, lifestyle's ReportingService uncompressed), and "zdata="
 * the same array gzipped and Base64 encoded (lifestyle's ReportingService compressed). When both
 * come in one body they carry the same events, which are kept once. It keeps every event it
 * received, in order, and answers 200; a body it can't read gets 400, so the app keeps its batch.
 * It serves plain HTTP (rp1) and HTTPS (lifestyle) on two loopback ports; the HTTPS certificate
 * is a self-signed one for 127.0.0.1 (the key store events-server.p12 in this module's resources,
 * and a trust store holding only the certificate, events-server-trust.p12; both PKCS12, with the
 * password STORE_PASSWORD).
 */
public class EventsServer {

    public static final String PATH = "/api/events";

    public static final String STORE_PASSWORD = "events-server";

    private final HttpServer server;
    private final HttpsServer https;
    private final List<JsonElement> events = new ArrayList<>();

    private EventsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::serve);
        server.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext(PATH, this::serve);
        https.start();
    }

    /**
     * TLS with the certificate of events-server.p12 through a SunX509 key manager. The context is
     * the first provider's: under Robolectric that is Conscrypt, which also answers the JDK's own
     * TLS's curve lookup, so that one fails to set up there.
     */
    private static SSLContext tls() throws IOException {
        try (InputStream in = EventsServer.class.getResourceAsStream("/events-server.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, STORE_PASSWORD.toCharArray());
            KeyManagerFactory keyManager = KeyManagerFactory.getInstance("SunX509");
            keyManager.init(keys, STORE_PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManager.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts a server on a free loopback port. */
    public static EventsServer start() throws IOException {
        return new EventsServer(0);
    }

    /** The base the apps' server settings take, e.g. http://127.0.0.1:41234/api/ ("events" follows). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** The same base over HTTPS, e.g. https://127.0.0.1:41235/api/. */
    public String getHttpsUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/api/";
    }

    /** A copy of events-server-trust.p12 in a temporary file, for javax.net.ssl.trustStore; its path. */
    public static String trustStore() throws IOException {
        Path file = Files.createTempFile("events-server-trust", ".p12");
        file.toFile().deleteOnExit();
        try (InputStream in = EventsServer.class.getResourceAsStream("/events-server-trust.p12")) {
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
        }
        return file.toString();
    }

    /** Every event received so far, in order. */
    public synchronized List<JsonElement> events() {
        return new ArrayList<>(events);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status;
        String answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("POST only");
            }
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String json = form.containsKey("zdata") ? gunzip(form.get("zdata")) : form.get("data");
            if (json == null) {
                throw new IllegalArgumentException("no data or zdata field");
            }
            JsonArray received = JsonParser.parseString(json).getAsJsonArray();
            synchronized (this) {
                received.forEach(events::add);
            }
            status = 200;
            answer = "{\"received\":" + received.size() + "}";
        } catch (RuntimeException e) {
            status = 400;
            answer = "{\"error\":\"" + e.getMessage() + "\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String gunzip(String base64) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException("zdata is not gzip: " + e.getMessage());
        }
    }
}
