/*
 * Stand-in for the app's back end (the REST server behind network/IApiMethods), which can't be
 * had here: a small working server written from the app's callers. State is in memory, seeded
 * from stubs/server/seed.json; it listens on loopback only. The endpoints are registered by
 * AuthApi (and the other *Api classes beside it). NanoHTTPD serves the REST API and, on the same
 * port, the ActionCable WebSocket at /cable (Cable).
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=stubserver.ApiServer [-Dexec.args=PORT]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    public static final int DEFAULT_PORT = 3000;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final SecureRandom RANDOM = new SecureRandom();

    /** The seeded collections ("users", ...), changed by what the app posts. */
    final JsonObject db;
    /** Every SMS and mail the server sent: {to, text}. */
    public final List<String[]> outbox = Collections.synchronizedList(new ArrayList<>());
    /** Signed-in sessions by client id: {uid, access-token}. */
    final Map<String, String[]> sessions = new HashMap<>();

    private final List<Object[]> routes = new ArrayList<>();
    private final NanoWSD http;
    /** The ActionCable endpoint, ws://host:port/cable. */
    final Cable cable = new Cable(this);

    interface Handler {
        Reply handle(Request request) throws IOException;
    }

    static class Request {
        String method;
        Matcher path;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        /** The request body as sent. */
        byte[] raw = new byte[0];
        NanoHTTPD.IHTTPSession exchange;
        /** The signed-in user, from the access-token, client and uid headers; null if none. */
        JsonObject user;

        String header(String name) {
            return exchange.getHeaders().get(name.toLowerCase());
        }

        String str(String name) {
            return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
        }
    }

    static class Reply {
        int status;
        String body;
        String contentType = "application/json";
        Map<String, String> headers = new LinkedHashMap<>();
        String location;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body == null ? "" : GSON.toJson(body);
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public ApiServer(int port) throws IOException {
        db = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        AuthApi.register(this);
        ShipmentsApi.register(this);
        HandbookApi.register(this);
        EnquiriesApi.register(this);
        OrdersApi.register(this);
        PaymentsApi.register(this);
        DashboardApi.register(this);
        GalleryApi.register(this);
        GamesApi.register(this);
        DeliveriesApi.register(this);
        http = new NanoWSD(InetAddress.getLoopbackAddress().getHostAddress(), port) {
            @Override
            protected WebSocket openWebSocket(IHTTPSession handshake) {
                return cable.open(handshake);
            }

            @Override
            protected Response serveHttp(IHTTPSession session) {
                return ApiServer.this.serve(session);
            }
        };
        http.start(0, false);
    }

    /** Starts a server on the port (0: a free one). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("API server stand-in listening on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getListeningPort() + "/";
    }

    public void stop() {
        http.stop();
    }

    /** The last message sent to the address or number, or null. */
    public String lastMessageTo(String to) {
        synchronized (outbox) {
            for (int i = outbox.size() - 1; i >= 0; i--) {
                if (outbox.get(i)[0].equals(to)) return outbox.get(i)[1];
            }
        }
        return null;
    }

    void send(String to, String text) {
        // Nothing leaves the process: each message is only kept in outbox and printed.
        outbox.add(new String[]{to, text});
        System.out.println("[message to " + to + "] " + text);
    }

    /** path: a regular expression for the path, without the leading slash or a trailing one. */
    void route(String method, String path, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(path), handler});
    }

    private NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession exchange) {
        Reply reply;
        try {
            synchronized (this) {
                reply = dispatch(exchange);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            reply = error(500, "Internal server error");
        }
        int status = reply.status;
        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(new NanoHTTPD.Response.IStatus() {
            public String getDescription() {
                return String.valueOf(status);
            }

            public int getRequestStatus() {
                return status;
            }
        }, reply.contentType + "; charset=utf-8", reply.body);
        reply.headers.forEach(response::addHeader);
        if (reply.location != null) response.addHeader("Location", reply.location);
        return response;
    }

    private Reply dispatch(NanoHTTPD.IHTTPSession exchange) throws IOException {
        String path = exchange.getUri().replaceAll("^/+|/+$", "");
        Request request = new Request();
        request.exchange = exchange;
        request.method = exchange.getMethod().name();
        String rawQuery = exchange.getQueryParameterString();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                request.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        byte[] bytes = request.raw = new byte[Integer.parseInt(exchange.getHeaders().getOrDefault("content-length", "0"))];
        new DataInputStream(exchange.getInputStream()).readFully(bytes);
        String type = request.header("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            JsonElement body = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8));
            if (body.isJsonObject()) request.body = body.getAsJsonObject();
        }
        request.user = authenticate(request);
        for (Object[] route : routes) {
            Matcher matcher = ((Pattern) route[1]).matcher(path);
            if (route[0].equals(request.method) && matcher.matches()) {
                request.path = matcher;
                return ((Handler) route[2]).handle(request);
            }
        }
        return error(404, "Not found: " + request.method + " /" + path);
    }

    JsonObject authenticate(Request request) {
        String[] session = sessions.get(String.valueOf(request.header("client")));
        if (session == null || !session[0].equals(request.header("uid")) || !session[1].equals(request.header("access-token"))) {
            return null;
        }
        return find("users", "email", session[0]);
    }

    /** A new session for the user; the reply carries its values as devise-token-auth's headers do. */
    Reply signIn(Reply reply, JsonObject user) {
        String client = token(), accessToken = token();
        // The expiry is only sent back: authenticate never checks it, so a session lasts until the
        // server stops, while devise-token-auth rejects expired tokens.
        String expiry = String.valueOf(System.currentTimeMillis() / 1000 + 14 * 24 * 3600);
        sessions.put(client, new String[]{user.get("email").getAsString(), accessToken});
        return reply.header("Access-Token", accessToken).header("Client", client).header("Expiry", expiry)
                .header("Uid", user.get("email").getAsString()).header("Token-Type", "Bearer");
    }

    static String token() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    JsonArray all(String collection) {
        if (!db.has(collection)) db.add(collection, new JsonArray());
        return db.getAsJsonArray(collection);
    }

    public JsonObject find(String collection, String field, String value) {
        for (JsonElement e : all(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equalsIgnoreCase(value)) return o;
        }
        return null;
    }

    /** Adds the object with the next free id. */
    JsonObject insert(String collection, JsonObject object) {
        int id = 0;
        for (JsonElement e : all(collection)) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        object.addProperty("id", id + 1);
        all(collection).add(object);
        return object;
    }

    static final String SIGN_IN = "You need to sign in or sign up before continuing.";

    /** {"status":"error","errors":{"full_messages":[...]}}, the error body that the app reads. */
    static Reply error(int status, String... messages) {
        JsonObject errors = new JsonObject();
        errors.add("full_messages", GSON.toJsonTree(messages));
        JsonObject body = new JsonObject();
        body.addProperty("status", "error");
        body.add("errors", errors);
        return new Reply(status, body);
    }

    static Reply message(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.addProperty("message", message);
        return new Reply(status, body);
    }
}
