// Stand-in for the parking backend (API, PCI and identity services), which cannot be had: a small
// HTTP server on 127.0.0.1 that the app's own Retrofit services talk to in tests and in the start
// command. This file holds the start/stop API, the HTTP plumbing and the route table; the
// endpoints' work is in ParkingBackend.
package park.princeton.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start with {@code ParkingServer.start(port)} (or {@code start()}, which reads the system property
 * {@code parking.server.port}, default 8089) and stop with {@link #stop()}. Base URLs: apiUrl and
 * pciUrl {@code http://127.0.0.1:<port>/}, identityUrl {@code http://127.0.0.1:<port>/identity/},
 * paypalUrl {@code http://127.0.0.1:<port>/paypal/checkout?token=}.
 */
public final class ParkingServer {
    public static final String PORT_PROPERTY = "parking.server.port";
    public static final int DEFAULT_PORT = 8089;

    private static volatile ParkingServer current;

    private final HttpServer http;
    private final ExecutorService executor;
    final ParkingBackend backend;
    private final List<Route> routes = new ArrayList<>();
    private static final Gson GSON = new Gson();

    /** An error answered as {"message": ...} with the given HTTP status. */
    public static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A list answer; X-Total-Count carries the size of the whole list before paging. */
    static final class Paged {
        final List<?> items;
        final int total;

        Paged(List<?> items, int total) {
            this.items = items;
            this.total = total;
        }
    }

    /** A plain HTML page (the PayPal approval pages). */
    static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    /** One request as the handlers see it. */
    static final class Req {
        final String method;
        final String path;
        final List<String> params = new ArrayList<>();
        final Map<String, String> query;
        final Map<String, String> form;
        final JsonObject body;
        final String authorization;

        Req(String method, String path, Map<String, String> query, Map<String, String> form, JsonObject body,
            String authorization) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.body = body;
            this.authorization = authorization;
        }

        String param(int i) {
            return params.get(i);
        }

        long id(int i) {
            try {
                return Long.parseLong(params.get(i));
            } catch (NumberFormatException e) {
                throw new ApiError(404, "Not found");
            }
        }

        String bearer() {
            if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
            return authorization.substring(7).trim();
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{[a-z_]+}", "([^/]+)"));
            this.handler = handler;
        }
    }

    private ParkingServer(int port) throws IOException {
        backend = new ParkingBackend(ParkingBackend.loadSeed());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "parking-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        addRoutes(backend);
        backend.baseUrl = url();
    }

    private void addRoutes(ParkingBackend b) {
        String p = "/v1/parking";
        route("POST", "/identity/token", b::token);

        route("POST", p + "/authcodes/request", b::requestCode);
        route("POST", p + "/authcodes/confirm", b::confirmCode);
        route("POST", p + "/authcodes/verify", b::verifyPin);
        route("POST", p + "/users/reset", b::resetPin);
        route("POST", p + "/users", b::createUser);
        route("GET", p + "/users", b::getUser);
        route("PUT", p + "/users", b::updateUser);
        route("PATCH", p + "/users", b::updateUser);
        route("DELETE", p + "/users", b::deactivateUser);
        route("POST", p + "/users/payments/paypal", b::payPalToken);
        route("DELETE", p + "/users/payments/paypal", b::deletePayPal);
        route("POST", p + "/users/payments/auth_token", b::pciToken);
        route("GET", p + "/users/acceptance", b::unacceptedDocuments);
        route("POST", p + "/users/acceptance", b::acceptDocuments);
        route("GET", p + "/documents", b::documents);
        route("GET", p + "/jurisdictions", b::jurisdictions);
        route("GET", "/paypal/checkout", b::payPalPage);
        route("GET", "/paypal/return", b::payPalReturn);

        for (String zones : new String[]{p + "/zones", p + "/mobile-app-uisvc/zones"}) {
            route("GET", zones, b::zones);
            route("GET", zones + "/{id}", b::zone);
            route("GET", zones + "/{id}/spaces", b::spaces);
            route("GET", zones + "/{id}/spaces/{number}", b::space);
        }
        route("GET", p + "/rates", b::legacyRate);
        route("GET", p + "/mobile-app-uisvc/rates", b::rate);
        route("POST", p + "/quotes", b::quote);
        route("POST", p + "/quotes/{id}", b::addValidation);

        route("POST", p + "/sessions", b::startSession);
        route("GET", p + "/sessions", b::sessions);
        route("GET", p + "/sessions/{id}", b::session);
        route("PUT", p + "/sessions/{id}", b::extendSession);
        route("DELETE", p + "/sessions/{id}", b::stopSession);
        route("PUT", p + "/sessions/{id}/validation", b::validateSession);
        route("POST", p + "/sessions/{id}/email", b::emailReceipt);
        route("POST", p + "/mobile-app-uisvc/lorvotor", b::saveQuickPark);
        route("GET", p + "/mobile-app-uisvc/lorvotor", b::quickParks);
        route("DELETE", p + "/mobile-app-uisvc/lorvotor/{id}", b::deleteQuickPark);

        route("GET", p + "/vehicles", b::vehicles);
        route("POST", p + "/vehicles", b::addVehicle);
        route("GET", p + "/vehicles/{id}", b::vehicle);
        route("PUT", p + "/vehicles/{id}", b::updateVehicle);
        route("DELETE", p + "/vehicles/{id}", b::deleteVehicle);

        route("GET", p + "/cards", b::cards);
        route("GET", p + "/cards/{id}", b::card);
        route("PUT", p + "/cards/{id}", b::updateCard);
        route("DELETE", p + "/cards/{id}", b::deleteCard);
        route("POST", "/v1/cards/{region}", b::addCard);
        route("POST", "/v1/payments/tokens", b::paymentToken);

        route("GET", p + "/wallets", b::wallets);
        route("POST", p + "/wallets", b::createWallet);
        route("GET", p + "/wallets/offers", b::offers);
        route("GET", p + "/wallets/{id}", b::wallet);
        route("PUT", p + "/wallets/{id}", b::updateWallet);
        route("GET", p + "/wallets/{id}/transactions", b::walletTransactions);
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** Starts a server on the port named by the system property parking.server.port (default 8089). */
    public static ParkingServer start() {
        return start(Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT));
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port); a server this class started before is stopped. */
    public static synchronized ParkingServer start(int port) {
        if (current != null) current.stop();
        try {
            ParkingServer server = new ParkingServer(port);
            server.http.start();
            current = server;
            log("listening on " + server.url());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Parking server could not start on port " + port, e);
        }
    }

    public synchronized void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (current == this) current = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL for apiUrl and pciUrl; identityUrl is url() + "identity/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last login code sent (by SMS, voice call or email) to a phone number or email address, or null. */
    public static String lastCode(String phoneOrEmail) {
        ParkingServer server = current;
        return server == null ? null : server.backend.lastCode(phoneOrEmail);
    }

    /** How many documents the user with this phone number or e-mail address has accepted (0 for no such user). */
    public static int acceptedCount(String phoneOrEmail) {
        ParkingServer server = current;
        return server == null ? 0 : server.backend.acceptedCount(phoneOrEmail);
    }

    /** Revokes an issued token (access, id, refresh or PCI): later requests with it get 401. */
    public void revoke(String token) {
        synchronized (backend) {
            backend.revoke(token);
        }
    }

    /** Publishes a document (terms, privacy) as the console would: no user has accepted it yet. */
    public void publishDocument(String id, String type, String title, String content) {
        synchronized (backend) {
            backend.publishDocument(id, type, title, content);
        }
    }

    static void log(String line) {
        System.out.println("[parking-server] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getRawPath();
            while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> query = decodeForm(ex.getRequestURI().getRawQuery());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = new LinkedHashMap<>();
            JsonObject body = new JsonObject();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form = decodeForm(text);
            } else if (!text.isBlank()) {
                JsonElement parsed = parseJson(text);
                if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
            }
            Req req = new Req(method, path, query, form, body, ex.getRequestHeaders().getFirst("Authorization"));
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method.equals(method)) continue;
                for (int i = 1; i <= m.groupCount(); i++) {
                    req.params.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
                }
                Object result;
                synchronized (backend) {
                    backend.locale = query.get("locale");
                    result = route.handler.handle(req);
                }
                respond(ex, result);
                return;
            }
            throw new ApiError(pathKnown ? 405 : 404, pathKnown ? "Method Not Allowed" : "Not found");
        } catch (ApiError e) {
            log(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + e.status + " " + e.getMessage());
            send(ex, e.status, "application/json", GSON.toJson(Map.of("message", e.getMessage())), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", GSON.toJson(Map.of("message", "Internal Server Error")), null);
        }
    }

    private static JsonElement parseJson(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new ApiError(400, "Bad Request");
        }
    }

    private static void respond(HttpExchange ex, Object result) throws IOException {
        if (result == null) {
            send(ex, 204, null, null, null);
        } else if (result instanceof Html) {
            send(ex, 200, "text/html; charset=utf-8", ((Html) result).text, null);
        } else if (result instanceof Paged) {
            Paged paged = (Paged) result;
            send(ex, 200, "application/json", GSON.toJson(paged.items), String.valueOf(paged.total));
        } else {
            send(ex, 200, "application/json", GSON.toJson(result), null);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text, String totalCount)
            throws IOException {
        if (totalCount != null) ex.getResponseHeaders().set("X-Total-Count", totalCount);
        if (text == null) {
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> decodeForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Runs the server until the process ends: {@code java park.princeton.server.ParkingServer [port]}. */
    public static void main(String[] args) throws InterruptedException {
        ParkingServer server = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        log("apiUrl/pciUrl " + server.url() + "  identityUrl " + server.url() + "identity/  paypalUrl "
                + server.url() + "paypal/checkout?token=");
        log("login codes are printed here as they are sent");
        Thread.currentThread().join();
    }
}
