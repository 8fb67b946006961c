// Stand-in for the servers the app talks to (stream playlists, logos, guide, subtitle status, diagnostics, update file): one HTTP server on 127.0.0.1 serving a folder.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GET /subtitles?id=ID... looks for ID.srt in the folder: its URL, with ID.*.srt as alternates,
 * or {"none": true}. POST /diag keeps and prints what was posted. Any other GET serves the file at
 * that path under the folder, or 404.
 */
public final class StandInServer {
    public final File folder;
    public final HttpServer http;
    private final ExecutorService pool;
    /** Bodies posted to /diag, oldest first. */
    public final List<String> posted = Collections.synchronizedList(new ArrayList<>());
    /** "METHOD path?query status" of every request, oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Print each request as it is answered. */
    public boolean verbose = true;

    public StandInServer(File folder, int port) throws IOException {
        this.folder = folder.getCanonicalFile();
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** http://127.0.0.1:PORT/ */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        int status;
        try {
            if (path.equals("/subtitles")) {
                status = reply(exchange, 200, "application/json", subtitleStatus(param(query, "id")).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/diag") && exchange.getRequestMethod().equals("POST")) {
                String body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                posted.add(body);
                String log;
                try {
                    log = new JSONObject(body).optString("log", body);
                } catch (Exception notJson) {
                    log = body;
                }
                System.out.println("diag " + log.replace("\n", " | "));
                status = reply(exchange, 204, null, null);
            } else {
                File file = new File(folder, path).getCanonicalFile();
                boolean inside = file.getPath().startsWith(folder.getPath() + File.separator);
                if (!inside || !file.isFile()) {
                    status = reply(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    status = reply(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                }
            }
        } catch (Exception e) {
            status = reply(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
        String line = exchange.getRequestMethod() + " " + path + (query != null ? "?" + query : "") + " " + status;
        requests.add(line);
        if (verbose) {
            System.out.println("server " + line);
        }
    }

    /** The subtitle status answer for one id, looked up in the folder. */
    private JSONObject subtitleStatus(String id) throws Exception {
        JSONObject answer = new JSONObject();
        boolean plain = id != null && id.matches("[A-Za-z0-9_-]+");
        if (!plain || !new File(folder, id + ".srt").isFile()) {
            return answer.put("none", true);
        }
        JSONArray alts = new JSONArray();
        String[] names = folder.list();
        Arrays.sort(names);
        for (String name : names) {
            if (name.startsWith(id + ".") && name.endsWith(".srt") && !name.equals(id + ".srt")) {
                alts.put(base() + name);
            }
        }
        return answer.put("url", base() + id + ".srt").put("alts", alts);
    }

    private static String param(String query, String key) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (URLDecoder.decode(name, StandardCharsets.UTF_8).equals(key)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String contentType(String name) {
        if (name.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (name.endsWith(".vtt")) return "text/vtt; charset=utf-8";
        if (name.endsWith(".srt")) return "application/x-subrip; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static int reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
        return status;
    }
}
