/*
 * Stand-in backend server for the app: a small working replacement for the app's backend at
 * http://203.0.113.10/Ant/Home/... (and .30), built on the JDK's com.sun.net.httpserver and Gson.
 * The app reaches it through the JVM proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=port),
 * so requests arrive in absolute form for either host; it answers by path, whatever the host:
 *   /Ant/Home/<Controller>/<action>  the app's 32 calls (work done by Store)
 *   /Uploads/<path>                  seeded images (placeholder PNGs), uploaded images, goods html pages
 * Tests start it in-process with StubServer.start(0); main() starts it alone and prints its port.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private static final String API = "/Ant/Home/";
    private static final String UPLOADS = "/Uploads/";
    private static final Pattern HEADER_PARAM = Pattern.compile("([A-Za-z*-]+)\\s*=\\s*(\"([^\"]*)\"|[^;\\s]*)");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(int port) throws IOException {
        store = Store.fromSeed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with fresh state on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stub server listening on port " + s.port());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith(API)) {
                api(ex, path.substring(API.length()), uri, body);
            } else if (path.startsWith(UPLOADS) && (ex.getRequestMethod().equals("GET") || ex.getRequestMethod().equals("HEAD"))) {
                file(ex, path.substring(UPLOADS.length()));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, 0, "服务器内部错误", null);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String action, URI uri, byte[] body) throws IOException {
        Model.Params p = new Model.Params();
        if (uri.getRawQuery() != null) {
            parseForm(uri.getRawQuery(), StandardCharsets.UTF_8, p);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            String boundary = headerParam(type, "boundary");
            if (boundary == null || boundary.isEmpty()) {
                json(ex, 400, 0, "请求格式不正确", null);
                return;
            }
            parseMultipart(body, boundary, p);
        } else if (body.length > 0) {
            Charset cs = StandardCharsets.UTF_8;
            String name = headerParam(type == null ? "" : type, "charset");
            if (name != null && Charset.isSupported(name)) {
                cs = Charset.forName(name);
            }
            parseForm(new String(body, cs), cs, p);
        }
        Model.Reply r;
        try {
            r = store.call(action, p, host(ex, uri));
        } catch (Model.Refused refused) {
            json(ex, 200, 0, refused.getMessage(), null);
            return;
        }
        if (r == null) {
            json(ex, 404, 0, "接口不存在", null);
        } else {
            json(ex, 200, 1, r.msg, r.data);
        }
    }

    /** The host (with port) that the call named: the absolute URI's, else the Host header. */
    private String host(HttpExchange ex, URI uri) {
        if (uri.getHost() != null) {
            return uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
        }
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null || h.isEmpty() ? "127.0.0.1:" + port() : h;
    }

    private void file(HttpExchange ex, String path) throws IOException {
        byte[] uploaded = store.upload(path);
        if (uploaded != null) {
            send(ex, 200, Placeholder.contentType(uploaded), uploaded);
            return;
        }
        if (store.isSeededImage(path)) {
            send(ex, 200, "image/png", Placeholder.png(path));
            return;
        }
        Matcher m = Pattern.compile("html/item/([^/]+)\\.html").matcher(path);
        String page = m.matches() ? store.goodsPage(m.group(1)) : null;
        if (page != null) {
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
    }

    private void json(HttpExchange ex, int code, int status, String msg, com.google.gson.JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        send(ex, code, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    // ---------------------------------------------------------------- bodies

    /** application/x-www-form-urlencoded (also a query string); later keys win. */
    static void parseForm(String raw, Charset cs, Model.Params p) {
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                p.fields.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
            } catch (IllegalArgumentException e) {
                p.fields.put(k, v); // a stray '%': keep the raw text
            }
        }
    }

    /** multipart/form-data: text parts become fields, parts with a filename become files. */
    static void parseMultipart(byte[] body, String boundary, Model.Params p) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            return;
        }
        pos += first.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            while (pos < body.length && body[pos] != '\n') { // rest of the boundary line
                pos++;
            }
            pos++;
            int hEnd = indexOf(body, headerEnd, pos);
            int end = hEnd < 0 ? -1 : indexOf(body, next, hEnd + 4);
            if (end < 0) {
                return;
            }
            String headers = new String(body, pos, hEnd - pos, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, hEnd + 4, end);
            String name = null;
            String filename = null;
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                    String value = line.substring(colon + 1);
                    name = headerParam(value, "name");
                    filename = headerParam(value, "filename");
                }
            }
            if (name != null) {
                if (filename != null) {
                    p.files.add(new Model.Upload(name, filename, content));
                } else {
                    p.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = end + next.length;
        }
    }

    /** A parameter of a header value such as `form-data; name="a";filename="b"` or `...; boundary=x`. */
    static String headerParam(String header, String key) {
        Matcher m = HEADER_PARAM.matcher(header);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase(key)) {
                return m.group(3) != null ? m.group(3) : m.group(2);
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
