// Stand-in for the app's REST backend, which can't be had here: a small working replacement that
// runs on this machine for the tests and the start command.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

/**
 * A plain HTTP server on 127.0.0.1 (free port) answering the app's Retrofit calls from the
 * in-memory Store.
 *
 * Areas: each area's calls live in a class of their own with a static register(BackendServer),
 * listed in registerAll() below. A route is a method and a path relative to the base URL (as in
 * RetrofitInterface, e.g. "extra-tasks/current-week"); a path ending in "/*" matches everything
 * under it.
 *
 * Token check: register() routes get it here, in one place. The call's access_token (query, form
 * field, multipart text part or JSON body: Request.param) must have been issued by users/login
 * (Store.issueToken); otherwise the reply is {"status":"failure","response":"Invalid Access Token"}
 * (HTTP 200) and the handler does not run. The handler finds the signed-in user in req.user().
 * registerOpen() routes (users/login, tokens/post, ...) skip the check.
 *
 * Handlers run one at a time under one lock. An unknown route answers 404 with a short JSON text; a
 * handler that throws answers 500 (and prints the stack trace).
 */
public final class BackendServer {

    public interface Handler {
        Response handle(Request req) throws Exception;
    }

    private static final class Route {
        final Handler handler;
        final boolean needsToken;

        Route(Handler handler, boolean needsToken) {
            this.handler = handler;
            this.needsToken = needsToken;
        }
    }

    /** Every area of the stand-in: one line each. */
    private void registerAll() {
        StartPathApi.register(this);
        GeneralApi.register(this);
        InventoryApi.register(this);
        IssueLogApi.register(this);
        AttendanceApi.register(this);
        EmployeeApi.register(this);
        OfficeTaskApi.register(this);
        FormApi.register(this);
        SupervisorApi.register(this);
    }

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Object lock = new Object();
    private final List<String> calls = new ArrayList<>();
    private Store store;
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;
    /** -Dbackend.log=true prints each call and its reply. */
    private final boolean log = Boolean.getBoolean("backend.log");

    public BackendServer() {
        store = Store.load();
        registerAll();
    }

    /** A route behind the token check. */
    public void register(String method, String path, Handler handler) {
        routes.put(method.toUpperCase() + " " + path, new Route(handler, true));
    }

    /** A route the app calls without an access token. */
    public void registerOpen(String method, String path, Handler handler) {
        routes.put(method.toUpperCase() + " " + path, new Route(handler, false));
    }

    /** Starts listening on a free loopback port; returns the base URL "http://127.0.0.1:<port>/". */
    public synchronized String start() {
        if (http != null) return baseUrl;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return baseUrl;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** Fresh state: reloads the seed, forgets tokens, files and the call log, and puts back every route. */
    public void reset() {
        synchronized (lock) {
            store = Store.load();
            calls.clear();
            routes.clear();
            registerAll();
        }
    }

    public Store store() {
        return store;
    }

    /** "METHOD path" of each call answered since the last reset, in order. */
    public List<String> calls() {
        synchronized (lock) {
            return Collections.unmodifiableList(new ArrayList<>(calls));
        }
    }

    /** Runs one request through the routes. */
    Response call(Request req) {
        synchronized (lock) {
            calls.add(req.toString());
            req.store = store;
            Route route = routes.get(req.method + " " + req.path);
            if (route == null) route = prefixRoute(req.method, req.path);
            if (route == null) return Response.notFound(req.toString());
            try {
                if (route.needsToken) {
                    JSONObject user = store.userForToken(req.param("access_token"));
                    if (user == null) return Response.invalidToken();
                    req.user = user;
                }
                return route.handler.handle(req);
            } catch (Exception e) {
                e.printStackTrace();
                return Response.json(500, Json.obj("status", "error", "response", String.valueOf(e)));
            }
        }
    }

    private Route prefixRoute(String method, String path) {
        Route best = null;
        int bestLength = -1;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String key = e.getKey();
            if (!key.startsWith(method + " ") || !key.endsWith("/*")) continue;
            String prefix = key.substring(method.length() + 1, key.length() - 1);
            if (path.startsWith(prefix) && prefix.length() > bestLength) {
                best = e.getValue();
                bestLength = prefix.length();
            }
        }
        return best;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) headers.put(h.getKey(), h.getValue().get(0));
            }
            Request req = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), headers, readAll(exchange.getRequestBody()));
            Response res = call(req);
            if (log) {
                System.out.println("[backend] " + req + " " + req.param("access_token", "") + " -> " + res.status + " "
                        + (res.contentType.startsWith("application/json") ? res.text() : res.body.length + " bytes"));
            }
            exchange.getResponseHeaders().set("Content-Type", res.contentType);
            exchange.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(res.body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
