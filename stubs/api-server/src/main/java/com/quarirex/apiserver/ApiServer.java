/*
 * Stand-in for the app's own API server, for local development and tests only.
 *
 * It replaces, on one port of 127.0.0.1:
 *   /                    the app's main REST API (RestCallInterface, also used by the email-verification retrofit)
 *   /brightcove/         the Brightcove video API (findVideoById)
 *   /brightcove-events/  the Brightcove events tracker (brightcovePlayerLoad)
 *   /whatsapp/           the WhatsApp message gateway (RetrofitAPI: postMobileNo, sendNotification)
 *   /pose/               the pose API (OperatorServiceInterface); its get-by-id path is absolute: /api/operator/...
 *   /branch/             Branch's link service (session start, events, share links), which Branch calls over HTTPS only
 *   /media/              the sample media that the content points at
 *
 * Content comes from data.json beside the pom (system property api.data); users, tokens, favourites,
 * progress and everything else the app stores live in memory. The server's log stands in for the
 * SMS and mail gateways: every one-time code is printed there. Nothing it answers ever grants paid
 * access: every payment, purchase, promo code and operator check answers unpaid or invalid.
 *
 * Port: system property api.port, else environment variable API_PORT, else 8765; the same routes over HTTPS on the
 * next port, with a self-signed certificate for 127.0.0.1 made at start (tls() trusts it).
 */
package com.quarirex.apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ApiServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A request as the handlers see it: query, form and multipart text fields merged into one map. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        final Map<String, String> vars = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
        String baseUrl;
        /** The caller's address as the server sees it. */
        String remote;
        Store.User user;
        String token;

        String s(String key) {
            String v = p.get(key);
            if (v == null) v = vars.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return !s(key).isEmpty() && !s(key).equalsIgnoreCase("null");
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String key, double def) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        }

        /** The signed-in user, or a 401 like the real API answers to a missing or revoked token. */
        Store.User auth() {
            if (user == null) throw new ApiError(401, "Unauthenticated.");
            return user;
        }

        String media(String name) {
            if (name == null || name.isEmpty()) return "";
            if (name.startsWith("http://") || name.startsWith("https://")) return name;
            return baseUrl + "/media/" + name;
        }
    }

    static final class Upload {
        final String fileName;
        final String contentType;
        final byte[] data;

        Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Thrown by a handler to answer with an HTTP error status. */
    static final class ApiError extends RuntimeException {
        final int http;

        ApiError(int http, String message) {
            super(message);
            this.http = http;
        }
    }

    interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = trim(pattern).split("/");
            this.handler = handler;
        }

        boolean matches(String method, String[] path, Map<String, String> vars) {
            boolean rest = parts[parts.length - 1].equals("**");
            if (!this.method.equals(method)) return false;
            if (rest ? path.length < parts.length - 1 : path.length != parts.length) return false;
            for (int k = 0; k < parts.length; k++) {
                if (rest && k == parts.length - 1) {
                    vars.put("rest", String.join("/", java.util.Arrays.copyOfRange(path, k, path.length)));
                    break;
                }
                if (parts[k].startsWith("{")) {
                    vars.put(parts[k].substring(1, parts[k].length() - 1), path[k]);
                } else if (!parts[k].equals(path[k])) {
                    vars.clear();
                    return false;
                }
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    final Store store;
    final Path mediaDir;

    ApiServer(Store store, Path mediaDir) {
        this.store = store;
        this.mediaDir = mediaDir;
    }

    void get(String pattern, Handler h) {
        routes.add(new Route("GET", pattern, h));
    }

    void post(String pattern, Handler h) {
        routes.add(new Route("POST", pattern, h));
    }

    // ---------------------------------------------------------------- response helpers

    static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("code", 200);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            String key = (String) kv[k];
            Object v = kv[k + 1];
            if (v == null) o.add(key, null);
            else if (v instanceof JsonElement) o.add(key, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(key, (Number) v);
            else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
            else o.addProperty(key, v.toString());
        }
        return o;
    }

    static void log(String text) {
        System.out.println("[" + LocalTime.now().withNano(0) + "] " + text);
        System.out.flush();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        String status = "";
        int http = 200;
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        String rawPath = ex.getRequestURI().getRawPath();
        try {
            if (rawPath.startsWith("/media/")) {
                serveMedia(ex, rawPath.substring("/media/".length()));
                return;
            }
            Req r = read(ex);
            JsonElement answer = dispatch(r);
            out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        } catch (ApiError e) {
            http = e.http;
            out = GSON.toJson(fail(e.http, e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            http = 500;
            status = " " + e;
            e.printStackTrace();
            out = GSON.toJson(fail(500, "Server error")).getBytes(StandardCharsets.UTF_8);
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + http + status);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(http, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement dispatch(Req r) throws Exception {
        String[] path = trim(r.path).split("/");
        for (Route route : routes) {
            if (route.matches(r.method, path, r.vars)) {
                return route.handler.handle(r);
            }
        }
        throw new ApiError(404, "Not found: " + r.method + " " + r.path);
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.path = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.baseUrl = (ex instanceof HttpsExchange ? "https://" : "http://") + (host != null ? host : "127.0.0.1");
        // Once viaOperatorGateway has set an address, every request reports that address as its
        // caller, whatever connection it came in on. A real server sees only the address that a
        // connection actually comes from.
        r.remote = gateway != null ? gateway : ex.getRemoteAddress().getAddress().getHostAddress();
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        try (InputStream in = ex.getRequestBody()) {
            r.body = in.readAllBytes();
        }
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.p);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(r, type);
        }
        String auth = r.headers.getOrDefault("authorization", "");
        String token = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth.trim();
        if (!token.isEmpty()) {
            r.token = token;
            r.user = store.userForToken(token);
        }
        if (r.user == null) {
            // the client may carry its token in another header: accept any header holding an issued token
            for (String value : r.headers.values()) {
                String t = value.regionMatches(true, 0, "Bearer ", 0, 7) ? value.substring(7).trim() : value.trim();
                Store.User u = store.userForToken(t);
                if (u != null) {
                    r.token = t;
                    r.user = u;
                    break;
                }
            }
        }
        return r;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Req r, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2);
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
            String name = headerValue(head, "name");
            String fileName = headerValue(head, "filename");
            String partType = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) partType = line.substring(13).trim();
            }
            if (name != null) {
                if (fileName != null) r.files.put(name, new Upload(fileName, partType, data));
                else r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String head, String key) {
        String needle = " " + key + "=\"";
        int i = head.indexOf(needle);
        if (i < 0) needle = ";" + key + "=\"";
        i = head.indexOf(needle);
        if (i < 0) return null;
        int s = i + needle.length();
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private void serveMedia(HttpExchange ex, String name) throws IOException {
        byte[] data = null;
        String type = "application/octet-stream";
        Upload up = store.uploads.get(name);
        if (up != null) {
            data = up.data;
            type = up.contentType;
        } else if (!name.contains("..") && mediaDir != null) {
            Path file = mediaDir.resolve(name);
            if (Files.isRegularFile(file)) {
                data = Files.readAllBytes(file);
                String probed = Files.probeContentType(file);
                if (name.endsWith(".mp4")) type = "video/mp4";
                else if (probed != null) type = probed;
            }
        }
        // Any missing .png or .mp4 name is answered 200 with generated or sample bytes. A host
        // that lacks the file would answer 404 instead.
        if (data == null && name.endsWith(".png")) {
            data = Media.placeholderPng(name);
            type = "image/png";
        }
        if (data == null && name.endsWith(".mp4")) {
            data = Media.sampleMp4();
            type = "video/mp4";
        }
        int http = data == null ? 404 : 200;
        if (data == null) data = new byte[0];
        log(ex.getRequestMethod() + " /media/" + name + " -> " + http);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(http, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    static String trim(String p) {
        String t = p;
        while (t.startsWith("/")) t = t.substring(1);
        while (t.endsWith("/")) t = t.substring(0, t.length() - 1);
        return t;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- start-up

    static int configuredPort() {
        String p = System.getProperty("api.port");
        if (p == null || p.isEmpty()) p = System.getenv("API_PORT");
        if (p == null || p.isEmpty()) return 8765;
        return Integer.parseInt(p.trim());
    }

    static JsonObject loadData() throws IOException {
        String file = System.getProperty("api.data");
        if (file != null && Files.isRegularFile(Paths.get(file))) {
            return JsonParser.parseString(Files.readString(Paths.get(file))).getAsJsonObject();
        }
        Path local = Paths.get("stubs/api-server/data.json");
        if (Files.isRegularFile(local)) {
            return JsonParser.parseString(Files.readString(local)).getAsJsonObject();
        }
        try (InputStream in = ApiServer.class.getResourceAsStream("/data.json")) {
            if (in == null) throw new IOException("data.json not found (set -Dapi.data=PATH)");
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private HttpServer server;
    private HttpsServer https;
    private java.util.concurrent.ExecutorService executor;
    private SSLContext tls;

    /**
     * Starts a stand-in with fresh state on 127.0.0.1:port (0 picks a free port), for the command line
     * and for tests that run it in-process; stop it with {@link #stop()}.
     */
    public static ApiServer start(int port) throws IOException {
        JsonObject data = loadData();
        String media = System.getProperty("api.media", "stubs/api-server/media");
        Store store = new Store(data);
        ApiServer api = new ApiServer(store, Paths.get(media));
        UserApi.register(api, store);
        ContentApi.register(api, store);
        BillingApi.register(api, store);
        ExternalApi.register(api, store);

        api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // the same routes over HTTPS on the next port, for a client that calls only HTTPS addresses (Branch)
        api.tls = newTls();
        // The HTTPS port presents a self-signed certificate, made at each start and valid for 30
        // days, that no public certificate authority vouches for. A client reaches it only if it
        // trusts the context from tls().
        api.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port == 0 ? 0 : port + 1), 0);
        api.https.setHttpsConfigurator(new HttpsConfigurator(api.tls));
        api.executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer s : new HttpServer[]{api.server, api.https}) {
            s.createContext("/", ex -> {
                try {
                    api.serve(ex);
                } catch (IOException e) {
                    log("I/O error: " + e);
                } finally {
                    ex.close();
                }
            });
            s.setExecutor(api.executor);
            s.start();
        }
        log("API stand-in listening on http://127.0.0.1:" + api.port() + "/ and https://127.0.0.1:"
                + api.https.getAddress().getPort() + "/ (" + api.routes.size() + " routes)");
        return api;
    }

    /** A TLS context with a new self-signed certificate for 127.0.0.1 (made by the JDK's keytool) that trusts it. */
    private static SSLContext newTls() throws IOException {
        char[] pass = "stand-in".toCharArray();
        Path dir = Files.createTempDirectory("api-stand-in");
        Path file = dir.resolve("tls.p12");
        try {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", file.toString(), "-storepass", new String(pass), "-alias", "api",
                    "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "30")
                    .inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(file)) {
                keys.load(in, pass);
            }
            KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            km.init(keys, pass);
            TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tm.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
            return tls;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(file);
            Files.delete(dir);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The TLS context of the HTTPS port: a client that trusts it reaches the stand-in over HTTPS. */
    public SSLContext tls() {
        return tls;
    }

    public void stop() {
        server.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    private volatile String gateway;

    /**
     * From now on callers reach this stand-in through a mobile operator's gateway at the given address, as
     * a device on that operator's network does (null: directly, from their own address).
     */
    public void viaOperatorGateway(String address) {
        gateway = address;
    }

    /** The last one-time code sent (logged) to an email address or to "+" country code and number. */
    public String lastCodeSentTo(String recipient) {
        return store.lastCodes.get(recipient);
    }

    public static void main(String[] args) throws Exception {
        start(configuredPort());
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }
}
