/*
 * Stand-in for the app's REST server, which can't be had here (see README, "Stand-ins").
 * A plain HTTP server on this machine (the JDK's): for each path a run seeds, it answers with the seeded data
 * wrapped in the envelope that HttpResult, ServerResponseFunc and ExceptionEngine read
 * ({"errcode":0,"errmsg":..,"data":..}), or with a seeded business error. A seed may carry a "token", sent back as
 * the response header the app keeps its login token from. A downloaded file (the province list of getConfig's
 * appJsonSrc) is seeded as bytes and served as they are, without the envelope. Unseeded paths answer HTTP 404.
 * Every request is kept, so a run can read what the app sent.
 */
package com.dordavex.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendStandIn {

    /** One request the app sent. */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        /** The JSON body as an object (the app posts its parameters as a JSON map). */
        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, JsonObject> answers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Request> requests = new ArrayList<>();

    public BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /**
     * Seeds every path of a JSON file: {"api/..": {"data": ..} or {"errcode": n, "errmsg": ".."}, ..};
     * {"files/..": {"file": "name"}} serves the bytes of the file of that name next to it.
     */
    public BackendStandIn seedFile(Path file) throws IOException {
        JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : all.entrySet()) {
            answers.put(e.getKey(), e.getValue().getAsJsonObject());
            if (e.getValue().getAsJsonObject().has("file")) {
                seedBytes(e.getKey(), Files.readAllBytes(file.resolveSibling(e.getValue().getAsJsonObject().get("file").getAsString())));
            }
        }
        return this;
    }

    /** The path answers errcode 0 with this data (any object Gson can write, or a JsonElement). */
    public BackendStandIn seed(String path, Object data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        answers.put(path, answer);
        return this;
    }

    /** The path answers these bytes as they are (a downloaded file), without the envelope. */
    public BackendStandIn seedBytes(String path, byte[] bytes) {
        files.put(path, bytes);
        return this;
    }

    /** The path answers a business error. */
    public BackendStandIn seedError(String path, int errcode, String errmsg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", errcode);
        answer.addProperty("errmsg", errmsg);
        answers.put(path, answer);
        return this;
    }

    /** The path also sends this login token in the "token" response header. */
    public BackendStandIn seedToken(String path, String token) {
        answers.get(path).addProperty("token", token);
        return this;
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request sent to the path, or null. */
    public synchronized Request last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** Forgets the seeds and the requests. */
    public synchronized void reset() {
        answers.clear();
        files.clear();
        requests.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            requests.add(new Request(exchange.getRequestMethod(), path, body));
        }
        byte[] file = files.get(path);
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        JsonObject seeded = answers.get(path);
        if (seeded == null) {
            send(exchange, 404, "{}");
            return;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("errcode", seeded.has("errcode") ? seeded.get("errcode").getAsInt() : 0);
        envelope.addProperty("errmsg", seeded.has("errmsg") ? seeded.get("errmsg").getAsString() : "成功");
        envelope.add("data", seeded.get("data"));
        if (seeded.has("token")) {
            exchange.getResponseHeaders().add("token", seeded.get("token").getAsString());
        }
        send(exchange, 200, envelope.toString());
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
