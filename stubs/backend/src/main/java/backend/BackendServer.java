// Stand-in for the apps' REST backend (not available): a small HTTP server on 127.0.0.1 that keeps
// what is posted in memory and answers from it. Routes come from route sets (BackendServer.Routes);
// the deployment configuration it serves is the data file backend/deployment.json beside this class
// (or the file named by -Dbackend.data). Sign-in codes are printed to the console.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** A set of endpoints; each set is registered in one line in {@link #routeSets()}. */
    public interface Routes {
        void register(BackendServer server);
    }

    /** How a route checks the caller: not at all, "Authorization: Bearer token", or the raw token. */
    public enum Auth { NONE, BEARER, RAW_TOKEN }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    public static final ObjectMapper JSON = new ObjectMapper();

    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final JsonNode data;
    private final long tokenLifetimeSeconds;
    private HttpServer http;

    /** Signed-in users: uid by login (email or phone), and the tokens handed out. */
    final Map<String, String> uidByLogin = new ConcurrentHashMap<>();
    final Map<String, String> pendingCodes = new ConcurrentHashMap<>();
    final Map<String, String> uidByRefreshToken = new ConcurrentHashMap<>();
    final Map<String, Token> authTokens = new ConcurrentHashMap<>();
    /** Everything posted, by user id, then by collection name, then by object id. */
    private final Map<String, Map<String, Map<String, ObjectNode>>> store = new ConcurrentHashMap<>();

    static final class Token {
        final String uid;
        final long expiresAtMillis;

        Token(String uid, long expiresAtMillis) {
            this.uid = uid;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    public BackendServer(JsonNode data, long tokenLifetimeSeconds) {
        this.data = data;
        this.tokenLifetimeSeconds = tokenLifetimeSeconds;
        for (Routes set : routeSets()) set.register(this);
    }

    /** The route sets served, one line each. */
    protected List<Routes> routeSets() {
        List<Routes> sets = new ArrayList<>();
        sets.add(new CurrentAppRoutes());
        sets.add(new OlderAppRoutes());
        // before the activity routes, whose "/user/{user_id}/{service}.json" would also take "doctor.json"
        sets.add(new OlderAppMedicationRoutes());
        sets.add(new OlderAppCareProviderRoutes());
        sets.add(new OlderAppFormRoutes());
        sets.add(new OlderAppActivityRoutes());
        return sets;
    }

    public static JsonNode loadData() throws IOException {
        String path = System.getProperty("backend.data");
        if (path != null) return JSON.readTree(new File(path));
        try (InputStream in = BackendServer.class.getResourceAsStream("deployment.json")) {
            if (in == null) throw new IOException("backend/deployment.json is missing");
            return JSON.readTree(in);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8089"));
        long lifetime = Long.parseLong(System.getProperty("backend.tokenLifetimeSeconds", "3600"));
        BackendServer server = new BackendServer(loadData(), lifetime);
        server.start(port);
        System.out.println("Backend stand-in on " + server.baseUrl());
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the apps are given, ending with a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public JsonNode data() {
        return data;
    }

    public void route(String method, String pattern, Auth auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    // ---- store ----

    /** The objects of one collection of one user, in insertion order. */
    public Map<String, ObjectNode> collection(String uid, String name) {
        return store.computeIfAbsent(uid, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(name, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    public String newId() {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) id.append(String.format("%02x", b));
        return id.toString();
    }

    public String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    // ---- tokens ----

    String issueAuthToken(String uid) {
        String token = newId() + newId();
        authTokens.put(token, new Token(uid, System.currentTimeMillis() + tokenLifetimeSeconds * 1000));
        return token;
    }

    long tokenLifetimeSeconds() {
        return tokenLifetimeSeconds;
    }

    /** Ends the life of every auth token now, so the next call with one is refused with 401. */
    public void expireAuthTokens() {
        authTokens.replaceAll((token, old) -> new Token(old.uid, 0));
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Exception e) {
            reply = Reply.error(500, e.toString());
        }
        byte[] body = reply.body;
        if (reply.contentType != null) exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        boolean pathMatched = false;
        for (Route route : routes) {
            Map<String, String> params = route.match(path);
            if (params == null) continue;
            pathMatched = true;
            if (!route.method.equals(method)) continue;
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            Call call = new Call(this, exchange, params, body);
            if (route.auth != Auth.NONE) {
                String header = exchange.getRequestHeaders().getFirst("Authorization");
                String token = header == null ? null
                        : route.auth == Auth.BEARER ? (header.startsWith("Bearer ") ? header.substring(7) : null)
                        : header;
                Token known = token == null ? null : authTokens.get(token);
                if (known == null) return Reply.error(401, "Unknown or missing token");
                if (known.expiresAtMillis < System.currentTimeMillis()) return Reply.error(401, "Token expired");
                call.uid = known.uid;
                String userInPath = params.get("user_id");
                if (userInPath != null && !userInPath.equals(known.uid)) return Reply.error(403, "Not this user's data");
            }
            return route.handler.handle(call);
        }
        return Reply.error(pathMatched ? 405 : 404, "No route for " + method + " " + path);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Auth auth;
        final Handler handler;

        Route(String method, String template, Auth auth, Handler handler) {
            this.method = method;
            this.auth = auth;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{([a-z_]+)\\}").matcher(template);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            // A trailing slash is optional, as the apps' paths write it either way.
            this.pattern = Pattern.compile(regex.toString().replaceAll("/\\\\E$", "\\\\E") + "/?");
        }

        Map<String, String> match(String path) {
            Matcher m = pattern.matcher(path);
            if (!m.matches()) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < names.size(); i++) {
                params.put(names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
            }
            return params;
        }
    }

    /** One request: its path parameters, query, headers, body, and the signed-in user. */
    public static final class Call {
        public final BackendServer server;
        public final HttpExchange exchange;
        public final Map<String, String> params;
        public final byte[] body;
        public String uid;

        Call(BackendServer server, HttpExchange exchange, Map<String, String> params, byte[] body) {
            this.server = server;
            this.exchange = exchange;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String query(String name) {
            String query = exchange.getRequestURI().getRawQuery();
            if (query == null) return null;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                if (key.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
            return null;
        }

        public JsonNode json() throws IOException {
            return body.length == 0 ? JSON.createObjectNode() : JSON.readTree(body);
        }
    }

    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        private Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object value) throws IOException {
            return new Reply(status, "application/json; charset=utf-8", JSON.writeValueAsBytes(value));
        }

        public static Reply ok(Object value) throws IOException {
            return json(200, value);
        }

        public static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(int status, String contentType, byte[] body) {
            return new Reply(status, contentType, body);
        }

        public static Reply empty(int status) {
            return new Reply(status, null, new byte[0]);
        }

        /** The apps read error bodies as {"code": "...", "message": "..."}. */
        public static Reply error(int status, String message) {
            ObjectNode body = JSON.createObjectNode().put("code", String.valueOf(status)).put("message", message);
            try {
                return json(status, body);
            } catch (IOException e) {
                return text(status, message);
            }
        }
    }
}
