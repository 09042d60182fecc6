/*
 * Stands in for the app's packet server (the one endpoint the app posts "json=<packet>" to, at
 * www.app.example/api, www.service-host.example/api and 203.0.113.62:81/portal/api), for the
 * static pages its WebViews load and for its version check (/version.html). Plain JDK HTTP
 * server bound to 127.0.0.1.
 *
 * In a test:  AppServer server = AppServer.start(0);  ... server.baseUrl() ...  server.stop();
 * Alone:      java -cp <out>:android-all.jar com.gartenix.stubserver.AppServer [port]
 */
package com.gartenix.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppServer {
    /** Paths of the packet endpoint, as the app's URLs give them. */
    public static final Set<String> API_PATHS = Set.of("/api", "/portal/api");
    /** Prefix under which the held pages are also served. */
    public static final String PAGES_PREFIX = "/pages/";
    public static final String VERSION_PATH = "/version.html";

    private final Store store;
    private final Actions actions = new Actions();
    private final HttpServer http;
    private final ExecutorService executor;

    private AppServer(Store store, int port) throws IOException {
        this.store = store;
        BootActions.register(actions);
        AccountActions.register(actions);
        ProfileActions.register(actions);
        ApplyActions.register(actions);
        RemindActions.register(actions);
        PositionActions.register(actions);
        StoreActions.register(actions);
        MallActions.register(actions);
        SalesmanActions.register(actions);
        MerchantActions.register(actions);
        PaymentActions.register(actions);
        UpdateActions.register(actions);
        // Binds only to the loopback address, so unlike the server behind the app's public hosts,
        // this one answers only to clients on the same machine.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static AppServer start(int port) throws IOException {
        return start(new Store(), port);
    }

    public static AppServer start(Store store, int port) throws IOException {
        AppServer server = new AppServer(store, port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The packet endpoint, http://127.0.0.1:PORT/api. */
    public String apiUrl() {
        return baseUrl() + "/api";
    }

    public Store store() {
        return store;
    }

    /** The dispatch table; register further actions here. */
    public Actions actions() {
        return actions;
    }

    /** The code last sent to a mobile by SMSCode a=1 (see Store.lastCode). */
    public String lastCode(String mobile) {
        return store.lastCode(mobile);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        AppServer server = start(port);
        System.out.println("AppServer listening on " + server.baseUrl() + " (api " + server.apiUrl() + ")");
        System.out.println("PORT=" + server.port());
    }

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (API_PATHS.contains(path)) {
                if (!"POST".equals(method)) {
                    send(exchange, 405, "text/plain", "POST only");
                } else {
                    serveApi(exchange);
                }
            } else if (VERSION_PATH.equals(path) && ("GET".equals(method) || "POST".equals(method))) {
                send(exchange, 200, "application/json", versionJson().toString());
            } else if ("GET".equals(method) && pageName(path) != null) {
                send(exchange, 200, "text/html", store.page(pageName(path)));
            } else if (actions.route(path) != null) {
                serveRoute(exchange, actions.route(path), path);
            } else {
                send(exchange, 404, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            store.log("error: " + e);
            send(exchange, 500, "text/plain", "server error: " + e);
        } finally {
            exchange.close();
        }
    }

    /** The held page a path names (/pages/duty.html or /duty.html), or null. */
    private String pageName(String path) {
        String name = path.startsWith(PAGES_PREFIX) ? path.substring(PAGES_PREFIX.length())
                : path.startsWith("/") ? path.substring(1) : path;
        return store.page(name) == null ? null : name;
    }

    private JSONObject versionJson() throws JSONException {
        JSONObject release = new JSONObject();
        release.put("version", store.version());
        release.put("forcedUpdate", store.forcedUpdate());
        release.put("trackViewUrl", store.trackViewUrl());
        release.put("description", store.description());
        // The app reads results[1]; both entries carry the same release.
        JSONArray results = new JSONArray();
        results.put(release);
        results.put(new JSONObject(release.toString()));
        return new JSONObject().put("results", results);
    }

    private void serveApi(HttpExchange exchange) throws IOException, JSONException {
        byte[] body = readAll(exchange.getRequestBody());
        FormData form = FormData.parse(exchange.getRequestHeaders().getFirst("Content-Type"), body,
                exchange.getRequestURI().getRawQuery());
        String json = form.fields.get("json");
        JSONObject packet;
        try {
            packet = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            packet = null;
        }
        if (packet == null || packet.optString("n", "").isEmpty()) {
            store.log("bad packet: " + json);
            send(exchange, 400, "text/plain", "expected form field json=<packet with n>");
            return;
        }
        JSONObject reply = handle(packet, form);
        store.log("<- " + packet + "\n-> " + reply);
        send(exchange, 200, "application/json", reply.toString());
    }

    private void serveRoute(HttpExchange exchange, Route route, String path) throws Exception {
        FormData form = FormData.parse(exchange.getRequestHeaders().getFirst("Content-Type"),
                readAll(exchange.getRequestBody()), exchange.getRequestURI().getRawQuery());
        Route.Reply reply;
        synchronized (store) {
            reply = route.handle(store, path, form);
        }
        store.log("<- " + exchange.getRequestMethod() + " " + path + " " + form.fields + "\n-> "
                + (reply == null ? "404" : reply.body.length + " bytes " + reply.type));
        if (reply == null) {
            send(exchange, 404, "text/plain", "not found: " + path);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(200, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    /** Runs one packet through the session check and its action, under the store's lock. */
    JSONObject handle(JSONObject packet, FormData form) throws JSONException {
        synchronized (store) {
            String namespace = packet.optString("n", "");
            Session session = store.session(packet.optString("s", ""));
            Call call = new Call(store, packet, session, form.uploads);
            Action action = actions.get(namespace);
            if (session == null && !Actions.SESSION_FREE.contains(namespace)) {
                call.fail(Status.NO_SESSION, "会话已过期，请重试");
            } else if (action == null) {
                call.fail(Status.UNKNOWN_NAMESPACE, "不支持的请求: " + namespace);
            } else {
                action.handle(call);
            }
            return call.toReply();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
