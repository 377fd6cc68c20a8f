package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * Stand-in for the app's backend ("https://app-api.example/api/app/", see app.net.ApiUrls and
 * app.net.ApiService), which can't be had here. It listens on 127.0.0.1, answers every route the
 * app calls with the reply envelope {code, message, time, statusCode, data}, keeps its data in
 * memory (seeded from stubserver/seed.json), stores uploads and serves them and its own media
 * files (stubserver/files/) back, with Range support.
 *
 * <pre>
 * StubServer server = StubServer.start(0);      // 0 = a free port
 * System.setProperty("vbook.baseUrl", server.baseUrl());
 * ...
 * server.stop();
 * </pre>
 * Run on its own: {@code java -cp <test-classes>:<gson.jar> stubs.server.StubServer 8123}.
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path uploadDir;
    final Store store;
    final Api api;
    private final Map<String, Map<String, List<String>>> lastParams = new HashMap<>();

    private StubServer(int port) throws IOException {
        store = new Store("stubserver/seed.json");
        uploadDir = Files.createTempDirectory("stubserver-uploads");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        api = new Api(this);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": the value for the vbook.baseUrl setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.walk(uploadDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // temporary files only
        }
    }

    /** The SMS code last sent to this mobile (the server also logs it), or null. */
    public synchronized String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.lastCode.get(mobile);
        }
    }

    /** Logs a user in without the SMS round trip (created if new) and returns a fresh X-Token. */
    public String tokenFor(String mobile) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            if (u == null) u = store.createUser(mobile);
            return store.newSession(u);
        }
    }

    /** The parameters of the last request to a route path (e.g. "v2/auth/login"), or an empty map. */
    public Map<String, List<String>> lastParams(String path) {
        synchronized (lastParams) {
            Map<String, List<String>> p = lastParams.get(path);
            return p == null ? Collections.emptyMap() : p;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        StubServer server = start(port);
        log("listening on " + server.baseUrl() + " (also under " + server.baseUrl() + "api/app/)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    // ---- request dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            String path = raw.replaceAll("^/+", "");
            if (path.startsWith("api/app/")) path = path.substring(8);
            Headers out = ex.getResponseHeaders();
            out.add("Access-Control-Allow-Origin", "*");
            out.add("Access-Control-Allow-Headers", "*");
            out.add("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, OPTIONS");
            out.add("Access-Control-Expose-Headers", "Content-Length, Content-Range, Accept-Ranges");
            String method = ex.getRequestMethod().toUpperCase();
            if (method.equals("OPTIONS")) {
                ex.sendResponseHeaders(204, -1);
                return;
            }
            if (path.startsWith("files/")) {
                serveResource(ex, path.substring(6));
                return;
            }
            if (path.startsWith("htdocs/") && (method.equals("GET") || method.equals("HEAD"))) {
                serveUpload(ex, path);
                return;
            }
            Req req = new Req(ex, path);
            if (path.startsWith("htdocs/") && method.equals("PUT")) {
                // object-store style upload: PUT <base>/htdocs/uploads/<dir>/<name> with the raw bytes
                String url = saveUpload(path, req.body);
                log("PUT " + path + " (" + req.body.length + " bytes)");
                JsonObject data = new JsonObject();
                data.addProperty("url", url);
                sendJson(ex, 200, Api.envelope(200, "success", data));
                return;
            }
            synchronized (lastParams) {
                lastParams.put(path, req.params);
            }
            Api.Reply reply;
            synchronized (store) {
                reply = api.dispatch(req);
            }
            log(method + " " + path + " " + req.paramsJson() + " -> " + reply.statusCode);
            if (reply.html != null) {
                byte[] bytes = reply.html.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
            } else {
                sendJson(ex, reply.httpCode, reply.body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, Api.envelope(500, "server error: " + e, null));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int httpCode, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(httpCode, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- files ----

    /** Stores uploaded bytes under the given object key and returns its absolute URL. */
    String saveUpload(String key, byte[] bytes) throws IOException {
        String clean = key.replace("\\", "/").replaceAll("\\.\\.+", ".").replaceAll("^/+", "");
        if (!clean.startsWith("htdocs/")) clean = "htdocs/uploads/" + clean;
        Path target = uploadDir.resolve(clean).normalize();
        if (!target.startsWith(uploadDir)) throw new IOException("bad key " + key);
        Files.createDirectories(target.getParent());
        Files.write(target, bytes);
        return baseUrl() + clean;
    }

    private void serveUpload(HttpExchange ex, String path) throws IOException {
        Path file = uploadDir.resolve(path).normalize();
        if (!file.startsWith(uploadDir) || !Files.isRegularFile(file)) {
            sendJson(ex, 404, Api.envelope(404, "no such file", null));
            return;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file.toFile(), "r")) {
            long length = raf.length();
            sendRange(ex, path, length, (from, count, os) -> {
                raf.seek(from);
                byte[] buf = new byte[16384];
                long left = count;
                while (left > 0) {
                    int n = raf.read(buf, 0, (int) Math.min(buf.length, left));
                    if (n < 0) break;
                    os.write(buf, 0, n);
                    left -= n;
                }
            });
        }
    }

    private void serveResource(HttpExchange ex, String name) throws IOException {
        byte[] bytes = null;
        if (!name.contains("..")) {
            try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubserver/files/" + name)) {
                if (in != null) bytes = Req.readAll(in);
            }
        }
        if (bytes == null) {
            sendJson(ex, 404, Api.envelope(404, "no such file", null));
            return;
        }
        final byte[] data = bytes;
        sendRange(ex, name, data.length, (from, count, os) -> os.write(data, (int) from, (int) count));
    }

    private interface Writer {
        void write(long from, long count, OutputStream os) throws IOException;
    }

    /** Sends a whole file or the one byte range the Range header asks for. */
    private static void sendRange(HttpExchange ex, String name, long length, Writer writer) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", contentType(name));
        h.set("Accept-Ranges", "bytes");
        long from = 0, to = length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String spec = range.substring(6).trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    long suffix = Long.parseLong(spec.substring(1));
                    from = Math.max(0, length - suffix);
                } else {
                    from = Long.parseLong(spec.substring(0, dash));
                    if (dash < spec.length() - 1) to = Math.min(length - 1, Long.parseLong(spec.substring(dash + 1)));
                }
                if (from >= length || from > to) {
                    h.set("Content-Range", "bytes */" + length);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                h.set("Content-Range", "bytes " + from + "-" + to + "/" + length);
            } catch (NumberFormatException ignored) {
                from = 0;
                to = length - 1;
            }
        }
        long count = Math.max(0, to - from + 1);
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            h.set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, count == 0 ? -1 : count);
        if (count > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                writer.write(from, count, os);
            }
        }
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        int q = n.indexOf('?');
        if (q >= 0) n = n.substring(0, q);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".glb")) return "model/gltf-binary";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }
}
