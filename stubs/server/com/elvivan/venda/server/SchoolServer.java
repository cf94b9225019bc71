// Stands in for the school's server (which can't be had) for tests and local runs: a small HTTP
// server on 127.0.0.1 that answers the paths of http/WebService1.kt from an in-memory state.
package com.elvivan.venda.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server: a route registry (path → handler), request parsing (see {@link Request}), the reply
 * helpers {@link #ok} and {@link #fail}, and file serving from {@link State}. Each server has its
 * own state, seeded from the JSON file when it is made, so tests don't share anything.
 *
 * <pre>
 * SchoolServer server = new SchoolServer().start(0);   // 0 = a free port
 * String ip = server.url();                             // "http://127.0.0.1:PORT/"
 * ...
 * server.stop();
 * </pre>
 */
public final class SchoolServer {

    /** The seed file, relative to the project root (the working directory of tests and runs). */
    public static final Path DEFAULT_SEED = Paths.get("stubs", "server", "school.json");

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** A handler for one path. It returns the whole reply object, usually made by ok() or fail(). */
    public interface Route {
        JsonObject handle(Request req) throws Exception;
    }

    /** Thrown by a handler (or a helper it calls) to answer {"code":code,"msg":msg}. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public Fail(String msg) {
            this(1, msg);
        }

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public final State state;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public SchoolServer() throws IOException {
        state = State.load(DEFAULT_SEED);
        addParts();
    }

    /**
     * Every part of the app registers its paths here, one line each. To add a part: write a class
     * in this package, e.g. {@code NoticeRoutes}, whose constructor takes the server and calls
     * {@code server.route("apps/notice/getList", this::list)} for each of its paths, then add
     * {@code new NoticeRoutes(this);} below. Its seed rows go under its own top-level key in
     * school.json and are read with {@code server.state.rows("notices")} (a missing key reads as
     * an empty array).
     */
    private void addParts() {
        new CoreRoutes(this);
        new NoticeRoutes(this);
        new QuizTeacherRoutes(this);
        new QuizStudentRoutes(this);
        new SignRoutes(this);
        new ChatRoutes(this);
        new CenterRoutes(this);
        new CourseRoutes(this);
    }

    /** Registers a handler for a path as WebService1 names it ("apps/index/login"). */
    public void route(String path, Route handler) {
        String key = normalize(path);
        if (routes.containsKey(key)) throw new IllegalStateException("path registered twice: " + key);
        routes.put(key, handler);
    }

    public SchoolServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": what to type in the login screen's address field. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    // ---- replies ----

    public static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "成功");
        return reply;
    }

    /** {"code":0,"msg":"成功","data":data}; data is a JsonElement or anything Gson can write. */
    public static JsonObject ok(Object data) {
        JsonObject reply = ok();
        reply.add("data", json(data));
        return reply;
    }

    /** As ok(data), with the total row count of a paged list ("count"). */
    public static JsonObject ok(Object data, int count) {
        JsonObject reply = ok(data);
        reply.addProperty("count", count);
        return reply;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    public static JsonObject fail(String msg) {
        return fail(1, msg);
    }

    public static JsonElement json(Object o) {
        return o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
    }

    // ---- dispatch ----

    /**
     * "/index.php/apps/index/login/" and "apps//index/login" both become "apps/index/login":
     * empty segments go, and so does everything up to an "index.php" segment.
     */
    static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String seg : path.split("/")) {
            if (seg.isEmpty()) continue;
            if (seg.equals("index.php")) {
                out.setLength(0);
                continue;
            }
            if (out.length() > 0) out.append('/');
            out.append(seg);
        }
        return out.toString();
    }

    /** The request's path, also for "//apps/…", which URI would read as a host name. */
    private static String rawPath(URI uri) {
        String raw = uri.getScheme() != null ? uri.getRawPath() : uri.getRawSchemeSpecificPart();
        int q = raw.indexOf('?');
        if (q >= 0) raw = raw.substring(0, q);
        return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = normalize(rawPath(ex.getRequestURI()));
        try {
            Route route = routes.get(path);
            if (route != null) {
                Request req = Request.parse(ex);
                JsonObject reply;
                synchronized (state) {
                    try {
                        reply = route.handle(req);
                    } catch (Fail f) {
                        reply = fail(f.code, f.getMessage());
                    }
                }
                sendJson(ex, 200, reply);
                return;
            }
            byte[] file = "GET".equals(ex.getRequestMethod()) ? state.file(path) : null;
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(path);
                ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                send(ex, 200, file);
                return;
            }
            sendJson(ex, 404, fail("no such path: " + path));
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, fail(e.toString()));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
