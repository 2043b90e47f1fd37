package com.lannotor.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend hosts (BASE_URL, NOTJS_BASE_URL, the charging partner, the wash
 * service and the others in common.Constants): a small HTTP server on 127.0.0.1 that keeps its
 * state in memory ({@link State}, seeded from seed.json beside this file). Each area registers its
 * endpoints in {@link #registerAll()}; a route is the path the app's Retrofit interfaces name.
 *
 * Run on its own: {@code mvn -B -q test-compile exec:java -Dexec.mainClass=com.lannotor.stubs.StubServer
 * -Dexec.classpathScope=test -Dexec.args=8089}
 */
public class StubServer implements AutoCloseable {

    /** One endpoint: reads the request and the state, returns the reply (a Map, List or String; bytes for a file or picture). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final State state = new State();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final HttpServer http;
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        registerAll();
    }

    private void registerAll() {
        AccountRoutes.register(this);
        CarRoutes.register(this);
        ParkingRoutes.register(this);
        BalanceRoutes.register(this);
        CouponRoutes.register(this);
        InvoiceRoutes.register(this);
        WashRoutes.register(this);
        ClubRoutes.register(this);
        ChargeRoutes.register(this);
        MapRoutes.register(this);
        StartRoutes.register(this);
        CarstopRoutes.register(this);
        CarstopMapRoutes.register(this);
        CarstopParkingRoutes.register(this);
        CarstopMerchantRoutes.register(this);
    }

    /**
     * Registers an endpoint; a path ending in "/*" matches every path below it. When two areas
     * register one path (two hosts of the app share it), the first answers unless it returns null.
     */
    public void route(String path, Handler handler) {
        String key = path.startsWith("/") ? path.substring(1) : path;
        Handler first = routes.get(key);
        routes.put(key, first == null ? handler : r -> {
            Object reply = first.handle(r);
            return reply != null ? reply : handler.handle(r);
        });
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private Handler find(String path) {
        Handler exact = routes.get(path);
        if (exact != null) {
            return exact;
        }
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String key = e.getKey();
            if (key.endsWith("/*") && path.startsWith(key.substring(0, key.length() - 1))) {
                return e.getValue();
            }
        }
        return null;
    }

    /** How many requests the server is answering now. */
    public int inFlight() {
        return inFlight.get();
    }

    private void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String text;
        byte[] raw = null;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Handler handler = find(path);
            if (handler == null) {
                status = 404;
                text = "{\"flag\":0,\"msg\":\"no such endpoint: " + path + "\"}";
            } else {
                Request request = new Request(exchange.getRequestMethod(), path,
                        exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
                Object reply = handler.handle(request);
                raw = reply instanceof byte[] ? (byte[]) reply : null;
                text = reply instanceof String ? (String) reply : GSON.toJson(reply);
            }
        } catch (Exception e) {
            status = 500;
            text = "{\"flag\":0,\"msg\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}";
        }
        byte[] bytes = raw != null ? raw : text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw != null ? "application/octet-stream"
                : text.startsWith("%PDF-") ? "application/pdf" : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server at " + server.baseUrl());
    }
}
