/*
 * An HttpServer bound to the loopback address sends every request to handle, which closes the
 * exchange afterwards. handle matches /signIn and /subscribe by exact path and serves any other
 * path from the folder as a file. Sign-in tokens and accepted receipts live in concurrent sets, so
 * a test must sign in and call acceptReceipt before subscribe returns 200.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the catalogue, sign-in and subscription server, on localhost only.
 * GET serves the files of its folder (library.json, previews/*.png) with Last-Modified and
 * answers 304 to If-Modified-Since; POST signIn checks the folder's users.txt (name:password lines)
 * and answers a random token; POST subscribe answers only for a token it gave and a receipt that
 * acceptReceipt accepted, else 402.
 * Run alone: java stubs/src/stubs/CatalogServer.java 8765 stubs/catalog
 */
public class CatalogServer {

    private final int _port;
    private final File _folder;
    private final Set<String> _tokens = ConcurrentHashMap.newKeySet();
    private final Set<String> _receipts = ConcurrentHashMap.newKeySet();
    private HttpServer _server;

    public CatalogServer(int port, File folder) {
        _port = port;
        _folder = folder;
    }

    public static void main(String[] args) throws IOException {
        CatalogServer server = new CatalogServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start();
        System.out.println("Catalogue stand-in on http://localhost:" + args[0] + "/ serving " + args[1]);
    }

    public void start() throws IOException {
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), _port), 0);
        _server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        _server.start();
    }

    public void stop() {
        _server.stop(0);
    }

    /** Lets subscribe grant a subscription for this receipt, as the app store would have paid it. */
    public void acceptReceipt(String receipt) {
        _receipts.add(receipt);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/signIn")) {
            Map<String, String> form = form(exchange);
            String name = form.get("username");
            if (name != null && Files.readAllLines(new File(_folder, "users.txt").toPath()).contains(name + ":" + form.get("password"))) {
                String token = UUID.randomUUID().toString();
                _tokens.add(token);
                send(exchange, 200, "{\"token\": \"" + token + "\", \"userName\": \"" + name + "\"}");
            } else {
                send(exchange, 401, "{}");
            }
        } else if (path.equals("/subscribe")) {
            Map<String, String> form = form(exchange);
            if (_tokens.contains(form.get("token")) && _receipts.contains(form.get("receipt"))) {
                String start = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
                send(exchange, 200, "{\"productId\": \"" + form.get("productId") + "\", \"startDate\": \"" + start + "\"}");
            } else {
                send(exchange, 402, "{}");
            }
        } else {
            serveFile(exchange, path);
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(_folder, path).getCanonicalFile();
        if (!file.toPath().startsWith(_folder.getCanonicalFile().toPath()) || !file.isFile() || file.getName().equals("users.txt")) {
            send(exchange, 404, "");
            return;
        }
        ZonedDateTime modified = Instant.ofEpochMilli(file.lastModified()).truncatedTo(ChronoUnit.SECONDS).atZone(ZoneOffset.UTC);
        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (since != null && !modified.isAfter(ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME))) {
            exchange.sendResponseHeaders(304, -1);
            return;
        }
        exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(modified));
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/json");
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
