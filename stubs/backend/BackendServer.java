/*
 * Stand-in for the airline's backend server, written for this project's tests and start command.
 * It is not the real server: a small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that
 * answers the requests the app's own code sends, each answer computed from the request and the
 * data file data.json (profiles, trips, airports, routes, flight statuses, error texts), and
 * the destination and airline pictures and each country's Home background with a plain placeholder image.
 *
 * Start: backend.BackendServer.start(port) (0 = any free port) / stop(), or main() with the system
 * property backend.port (default 8089). The data is read as the class path resource
 * /backend/data.json (the build copies stubs/backend/data.json onto the class path), falling back
 * to the file stubs/backend/data.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a loopback HTTP server with one root context; every request's query string and body are
 * merged into one ordered map, the body read as JSON when the content type mentions json or the
 * body starts with a brace, else as form data, with body values replacing query values of the same
 * name. The answer is then chosen by transaction parameter, by an image path or by the path's last
 * segment. Every reply body has "{host}" replaced by the request's Host header, and any
 * RuntimeException while parsing or dispatching becomes a 400 JSON error. start loads data.json
 * before data() has anything to give; a second start returns the running port, and stop lets a
 * later start begin again. PNG replies travel as base64 text and are decoded back to bytes just
 * before sending.
 */
public final class BackendServer {
    private static HttpServer server;
    private static ExecutorService executor;
    private static JsonObject data;

    private BackendServer() {
    }

    public static void main(String[] args) {
        int port = start(Integer.getInteger("backend.port", 8089));
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port);
    }

    /** Starts the server (once; a second call returns the running port). Returns the bound port. */
    public static synchronized int start(int port) {
        if (server != null) {
            return port();
        }
        try {
            data = loadData();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Backend stand-in could not start on port " + port, e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", BackendServer::handle);
        server.start();
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    static JsonObject data() {
        return data;
    }

    private static JsonObject loadData() throws IOException {
        // The build copies stubs/backend/data.json onto the class path as /backend/data.json.
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            if (in != null) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        return JsonParser.parseString(Files.readString(Path.of("stubs/backend/data.json"))).getAsJsonObject();
    }

    /** One answer: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final String body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonElement json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString());
        }

        static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html);
        }

        /** A PNG, carried as base64 and sent as its bytes. */
        static Reply png(byte[] png) {
            return new Reply(200, "image/png", Base64.getEncoder().encodeToString(png));
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.contains("json") || body.trim().startsWith("{")) {
                parseJson(body, params);
            } else {
                parseForm(body, params);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            reply = dispatch(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params);
            reply = new Reply(reply.status, reply.type,
                    reply.body.replace("{host}", host != null ? host : "127.0.0.1:" + port()));
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("ERROR_MESSAGE", "Bad request: " + e.getMessage());
            reply = new Reply(400, "application/json; charset=utf-8", error.toString());
        }
        byte[] bytes = reply.type.equals("image/png") ? Base64.getDecoder().decode(reply.body) : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Chooses the answer from the path's last part and the transaction parameters the app sends. */
    static Reply dispatch(String method, String path, Map<String, String> p) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        String transaction = p.getOrDefault("UI_EMBEDDED_TRANSACTION", "");
        if (transaction.equals("MGetFFPNRsList")) {
            return Reply.json(Answers.tripList(p));
        }
        if (transaction.equals("MGetMobileFlightStatusAction")) {
            return Reply.json(Answers.flightStatus(p));
        }
        byte[] image = path.startsWith("/images/") ? Pages.placeholderImage(last) : null;
        if (image != null) {
            return Reply.png(image);
        }
        switch (last) {
            case "Encrypt":
                return Reply.json(Answers.encrypt(p));
            case "login":
                return Reply.json(Answers.login(p));
            case "registerDeviceToken":
                return Reply.json(Answers.registerDeviceToken(p));
            case "gettrip":
                return Reply.json(Answers.getTripConfig(path));
            case "airportRoutesMap":
                return Reply.json(Answers.airportRoutesMap());
            case "airportList":
                return Reply.json(Answers.airportList());
            case "checkin":
                return Reply.html(Pages.checkin(method, path, p));
            case "tripDetails":
                return Reply.html(Pages.trip(method, path, p));
            case "availability":
                return Reply.html(Pages.availability(method, path, p));
            case "forgotPassword":
                return Reply.html(Pages.plain("Forgot password", method, path, p));
            case "register":
                return Reply.html(Pages.plain("Register", method, path, p));
            case "profile":
                return Reply.html(Pages.profile(method, path, p));
            default:
                break;
        }
        if ("FlexPricerAvailability".equals(p.get("EMBEDDED_TRANSACTION"))) {
            return Reply.html(Pages.availability(method, path, p));
        }
        if (last.equals("trip") || p.containsKey("REC_LOC")) {
            return Reply.json(Answers.trip(p));
        }
        JsonObject error = Answers.error(p, "NOT_FOUND");
        return new Reply(404, "application/json; charset=utf-8", error.toString());
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseJson(String raw, Map<String, String> into) {
        if (raw.isBlank()) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(raw).getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            into.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }
}
