// Stand-in for the app's server, to run the app on this machine: api/watermark, api/annex,
// api/ad_list, api/ad_view, api/Index/setUser and the files that its lists name, answered from the
// data files beside it. It is not part of the app's classes.
// Start from the project's root: java stubs/server/MuyuServer.java [port]   (port 8321 if none)
// and point the app at it with -Dmuyu.server=http://127.0.0.1:<port>.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuyuServer {
    static final int SUCCESS = 200;
    static final int BAD_REQUEST = 400;
    static final int NOT_FOUND = 404;
    /** how many shows of one ad the server allows */
    static final int SHOWS_PER_AD = 3;
    static final Path DIR = Path.of("stubs", "server");
    static final Pattern APP_ID = Pattern.compile("(?:^|&)app_id=([A-Za-z0-9_]+)");
    static final Pattern AD_ID = Pattern.compile("\"id\"\\s*:\\s*(\\d+)");
    /** shows reported to ad_view, by ad record id */
    static final Map<String, Integer> shows = new ConcurrentHashMap<>();
    static final AtomicInteger users = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8321;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/watermark", exchange -> byApp(exchange, "watermark"));
        server.createContext("/api/annex", exchange -> byApp(exchange, "annex"));
        server.createContext("/api/ad_list", exchange -> answer(exchange, SUCCESS, "ok", data(exchange, DIR.resolve("data/ad_list.json"))));
        server.createContext("/api/ad_view", MuyuServer::adView);
        server.createContext("/api/Index/setUser", exchange -> answer(exchange, SUCCESS, "ok", "{\"id\":" + users.incrementAndGet() + "}"));
        server.createContext("/files/", MuyuServer::file);
        server.start();
        System.out.println("MuyuServer listening on http://127.0.0.1:" + port);
    }

    /** The list kept for the request's app_id; an unknown app_id is refused. */
    static void byApp(HttpExchange exchange, String kind) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Matcher m = APP_ID.matcher(query == null ? "" : query);
        Path file = m.find() ? DIR.resolve("data/" + kind + "/" + m.group(1) + ".json") : null;
        if (file == null || !Files.exists(file)) {
            answer(exchange, BAD_REQUEST, "unknown app_id", "null");
        } else {
            answer(exchange, SUCCESS, "ok", data(exchange, file));
        }
    }

    /** Keeps the reported show and answers how many more shows of that ad may follow. */
    static void adView(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = AD_ID.matcher(body);
        if (!m.find()) {
            answer(exchange, BAD_REQUEST, "missing id", "null");
            return;
        }
        int shown = shows.merge(m.group(1), 1, Integer::sum);
        System.out.println("ad_view " + body + " -> shows of ad " + m.group(1) + ": " + shown);
        answer(exchange, SUCCESS, "ok", "{\"count\":" + Math.max(0, SHOWS_PER_AD - shown) + "}");
    }

    static void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        Path file = DIR.resolve("files").resolve(name);
        if (name.contains("/") || !Files.exists(file)) {
            send(exchange, NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, SUCCESS, name.endsWith(".png") ? "image/png" : "audio/wav", Files.readAllBytes(file));
        }
    }

    /** A data file, with {server} standing for this server's own address. */
    static String data(HttpExchange exchange, Path file) throws IOException {
        String server = "http://" + exchange.getRequestHeaders().getFirst("Host");
        return Files.readString(file).replace("{server}", server);
    }

    static void answer(HttpExchange exchange, int code, String msg, String data) throws IOException {
        String json = "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + data + "}";
        send(exchange, SUCCESS, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
