/*
 * Stand-in for the app's web service (the real one can't be had here). A small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver + Gson) that answers the endpoints the app's Retrofit
 * `Wrapper.Services` declares, at the same paths, methods, JSON names and status codes, working
 * from what it is sent and keeping its state in memory (Store). Reference data comes from
 * stubs/server/seed.json. It also answers ReactiveNetwork's walled-garden probe
 * (GET http://clients3.google.com/generate_204) with 204 when used as an HTTP proxy.
 *
 * Start: RestServer.start(); point the app's apiUrl at baseUrl() ("http://127.0.0.1:PORT/api/v1/";
 * the token endpoint is apiBase() + "connect/token").
 */
package com.mividor.sprayer.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Every request goes through dispatch. It answers the connectivity probe, turns a form-encoded
 * POST to connect/token into a refresh-token exchange, or matches the path segments under /api/v1/
 * against the routes that registerRoutes adds, where "{}" matches any one segment. Every handler
 * runs while holding the lock on store. A handler returns null for an empty 200, a Reply, a
 * JsonElement or plain values that el turns into JSON, and throws HttpError for error statuses.
 * exchange turns any other exception into a 500. Gallons per job are never stored: segments()
 * recomputes them on each call from the uploaded daily logs and the sprayer's job assignments.
 */
public final class RestServer {

    private static final long HOUR = 3_600_000L;
    private static final DateTimeFormatter UTC_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter OFFSET_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX][XX][X]");

    private final Store store = new Store();
    private final JsonObject seed;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool;

    private interface Handler { Object handle(Call c) throws Exception; }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;
        Route(String method, String[] parts, boolean auth, Handler handler) {
            this.method = method;
            this.parts = parts;
            this.auth = auth;
            this.handler = handler;
        }
    }

    private static final class Reply {
        final int status;
        final byte[] body;
        final String type;
        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;
        HttpError(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    /** One request: path parameters, query, body and the caller when the route needs a token. */
    private final class Call {
        final List<String> params = new ArrayList<>();
        final Map<String, String> query;
        final String body;
        Store.User user;

        Call(Map<String, String> query, String body) {
            this.query = query;
            this.body = body;
        }
        String p(int i) { return params.get(i); }
        String q(String name) { return query.get(name); }
        int qInt(String name, int def) {
            String v = query.get(name);
            try { return v == null ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }
        Double qDouble(String name) {
            String v = query.get(name);
            try { return v == null ? null : Double.valueOf(v); } catch (NumberFormatException e) { return null; }
        }
        JsonElement json() {
            if (body == null || body.isBlank()) return JsonNull.INSTANCE;
            try { return JsonParser.parseString(body); } catch (RuntimeException e) { throw fail(400, "InvalidJson", "The request body is not valid JSON."); }
        }
        JsonObject obj() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw fail(400, "InvalidBody", "A JSON object was expected.");
            return e.getAsJsonObject();
        }
    }

    // ------------------------------------------------------------------ lifecycle

    private RestServer(JsonObject seed) throws IOException {
        this.seed = seed;
        loadSeed();
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rest-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    /**
     * Starts on a free loopback port. The seed is the file named by -Dsprayer.stub.seed, else
     * stubs/server/seed.json (or stubs/server/data/seed.json) in the working directory or a parent,
     * else /seed.json on the class path.
     */
    public static RestServer start() {
        String prop = System.getProperty("sprayer.stub.seed");
        if (prop != null) return start(Paths.get(prop));
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent())
            for (String name : List.of("stubs/server/seed.json", "stubs/server/data/seed.json"))
                if (Files.isRegularFile(dir.resolve(name))) return start(dir.resolve(name));
        try (InputStream in = RestServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("stubs/server/seed.json not found; set -Dsprayer.stub.seed");
            return start(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read /seed.json", e);
        }
    }

    public static RestServer start(Path seedFile) {
        try {
            return start(Files.readString(seedFile));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed " + seedFile, e);
        }
    }

    private static RestServer start(String seedJson) {
        try {
            return new RestServer(JsonParser.parseString(seedJson).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the REST stand-in", e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** Root of the host, as the app's Environment.apiBase ("http://127.0.0.1:PORT/"). */
    public String apiBase() { return "http://127.0.0.1:" + port() + "/"; }

    /** The API base the app's Environment.apiUrl should be ("http://127.0.0.1:PORT/api/v1/"). */
    public String baseUrl() { return apiBase() + "api/v1/"; }

    public Store store() { return store; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        RestServer server = start();
        System.out.println("REST stand-in listening; apiUrl=" + server.baseUrl() + " apiBase=" + server.apiBase());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ transport

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (HttpError e) {
            reply = new Reply(e.status, e.body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject body = o("message", "Internal server error: " + e);
            reply = new Reply(500, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
        if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean noBody = reply.body == null || reply.body.length == 0 || reply.status == 204 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
        ex.close();
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        String method = ex.getRequestMethod();
        // ReactiveNetwork's default probe, reached directly or through the stand-in as a proxy.
        if (path.equals("/generate_204")) return new Reply(204, null, null);
        if (uri.getHost() != null && !isSelf(uri)) {
            return new Reply(502, ("The stand-in proxies only the connectivity probe, not " + uri).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        String body;
        try (InputStream in = ex.getRequestBody()) { body = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        Call call = new Call(parseForm(uri.getRawQuery()), body);
        if (path.equals("/connect/token")) {
            if (!method.equals("POST")) throw new HttpError(405, o("message", "POST only"));
            synchronized (store) { return toReply(token(parseForm(body))); }
        }
        if (!path.startsWith("/api/v1/")) throw notFound("Resource " + path);
        String[] parts = path.substring("/api/v1/".length()).replaceAll("^/+", "").split("/", -1);
        // A failure queued in the Store for this path gives a 500 before any route is matched, so
        // even an unknown path or a request without a token then gets a 500.
        if (store.takeFailure(String.join("/", parts))) throw new HttpError(500, o("message", "Internal server error (requested by a test)."));
        Route found = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            if (r.parts.length != parts.length) continue;
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) match = r.parts[i].equals("{}") || r.parts[i].equals(parts[i]);
            if (!match) continue;
            pathKnown = true;
            if (r.method.equals(method)) { found = r; break; }
        }
        if (found == null) {
            if (pathKnown) throw new HttpError(405, o("message", "Method " + method + " not allowed"));
            throw notFound("Resource " + path);
        }
        for (int i = 0; i < parts.length; i++)
            if (found.parts[i].equals("{}")) call.params.add(URLDecoder.decode(parts[i], StandardCharsets.UTF_8));
        synchronized (store) {
            if (found.auth) call.user = authenticate(ex.getRequestHeaders().getFirst("Authorization"));
            return toReply(found.handler.handle(call));
        }
    }

    private boolean isSelf(URI uri) {
        String host = uri.getHost();
        int port = uri.getPort() == -1 ? 80 : uri.getPort();
        return port == port() && (host.equals("127.0.0.1") || host.equalsIgnoreCase("localhost") || host.equals("[::1]"));
    }

    private Reply toReply(Object result) {
        if (result instanceof Reply r) return r;
        if (result == null) return new Reply(200, null, null);
        JsonElement json = result instanceof JsonElement e ? e : el(result);
        return new Reply(200, gson.toJson(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.put(k, v);
        }
        return out;
    }

    // ------------------------------------------------------------------ JSON and value helpers

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            for (Object x : c) a.add(el(x));
            return a;
        }
        throw new IllegalArgumentException("No JSON form for " + v.getClass());
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
    private static String s(JsonObject o, String k, String def) { String v = s(o, k); return v == null ? def : v; }
    private static Double dn(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsDouble();
    }
    private static double d(JsonObject o, String k) { Double v = dn(o, k); return v == null ? 0 : v; }
    private static Integer in(JsonObject o, String k) { Double v = dn(o, k); return v == null ? null : v.intValue(); }
    private static int i(JsonObject o, String k) { Double v = dn(o, k); return v == null ? 0 : v.intValue(); }
    private static Boolean bn(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }
    private static boolean b(JsonObject o, String k) { return Boolean.TRUE.equals(bn(o, k)); }

    static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }
    private static boolean blank(String s) { return s == null || s.isBlank(); }
    private static String nz(String s) { return s == null ? "" : s; }
    private static double round2(double v) { return Math.round(v * 100.0) / 100.0; }
    private static String fmt(Long millis) { return millis == null ? null : UTC_FORMAT.format(Instant.ofEpochMilli(millis)); }

    /** Reads a date the app wrote: yyyy-MM-dd'T'HH:mm:ss in UTC (extra text ignored) or MM/dd/yyyy. */
    private static Long parseDate(String v) {
        if (blank(v)) return null;
        try {
            if (v.length() >= 19) return LocalDateTime.parse(v.substring(0, 19)).toInstant(ZoneOffset.UTC).toEpochMilli();
            if (v.matches("\\d{2}/\\d{2}/\\d{4}"))
                return LocalDate.parse(v, DateTimeFormatter.ofPattern("MM/dd/yyyy")).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            return LocalDate.parse(v.substring(0, 10)).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            throw fail(400, "InvalidDate", "Unparseable date: " + v);
        }
    }

    private static HttpError fail(int status, String code, String description) {
        JsonObject err = o("code", code, "description", description);
        JsonArray errors = new JsonArray();
        errors.add(err);
        return new HttpError(status, o("errors", errors, "message", description));
    }

    private static HttpError notFound(String what) { return new HttpError(404, o("message", what + " not found.")); }

    private static HttpError forbidden() { return new HttpError(403, o("message", "403 Forbidden")); }

    private static JsonObject page(List<? extends JsonElement> all, int pageIndex, int pageSize, boolean oneBased) {
        int index = Math.max(oneBased ? pageIndex - 1 : pageIndex, 0);
        int size = pageSize > 0 ? pageSize : Math.max(all.size(), 1);
        int from = Math.min(index * size, all.size());
        int to = Math.min(from + size, all.size());
        return o("pageIndex", pageIndex, "totalPages", (all.size() + size - 1) / size,
                "hasPreviousPage", index > 0, "hasNextPage", to < all.size(), "items", new ArrayList<>(all.subList(from, to)));
    }

    // ------------------------------------------------------------------ seed

    private final Map<String, JsonObject> countries = new LinkedHashMap<>();
    private final Map<String, String> regionNames = new HashMap<>();
    private final Set<String> partNumbers = new LinkedHashSet<>();

    private void loadSeed() {
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            countries.put(s(c, "id"), c);
            if (c.has("regions")) for (JsonElement r : c.getAsJsonArray("regions"))
                regionNames.put(s(r.getAsJsonObject(), "id"), s(r.getAsJsonObject(), "name"));
        }
        for (JsonElement e : seed.getAsJsonArray("sprayerModels")) partNumbers.add(s(e.getAsJsonObject(), "partNumber"));
        int position = 0;
        for (JsonElement e : seed.getAsJsonArray("builtinDistributors")) {
            JsonObject j = e.getAsJsonObject();
            Store.Distributor d = new Store.Distributor();
            d.id = store.newId();
            d.key = s(j, "key");
            d.name = s(j, "name");
            d.url = s(j, "url");
            d.androidIdentifier = s(j, "androidIdentifier");
            d.iosIdentifier = s(j, "iosIdentifier");
            d.isApp = b(j, "isApp");
            d.position = ++position;
            store.distributors.put(d.id, d);
        }
    }

    private String countryName(String id) {
        JsonObject c = id == null ? null : countries.get(id);
        return c == null ? "" : s(c, "name");
    }

    // ------------------------------------------------------------------ accounts and tokens

    private Store.User authenticate(String header) {
        if (header != null) {
            String[] p = header.trim().split("\\s+", 2);
            Store.Token t = p.length == 2 && p[0].equalsIgnoreCase("bearer") ? store.tokens.get(p[1]) : null;
            if (t != null && !t.refresh && t.expiresAt > System.currentTimeMillis()) {
                Store.User u = store.users.get(t.userId);
                if (u != null && u.active) return u;
            }
        }
        throw new HttpError(401, o("message", "Authorization has been denied for this request."));
    }

    private String newToken(String userId, boolean refresh, long lifetimeMs) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        Store.Token t = new Store.Token();
        t.value = sb.toString();
        t.userId = userId;
        t.refresh = refresh;
        t.expiresAt = System.currentTimeMillis() + lifetimeMs;
        store.tokens.put(t.value, t);
        return t.value;
    }

    private JsonObject loginResponse(Store.User u) {
        int lifetime = store.tokenLifetimeSeconds;
        return o("access_token", newToken(u.id, false, lifetime * 1000L),
                "refresh_token", newToken(u.id, true, 30L * 24 * HOUR),
                "token_type", "bearer", "expires_in", lifetime, "user", userInfo(u));
    }

    private List<Store.Member> memberships(Store.User u) {
        List<Store.Member> out = new ArrayList<>();
        for (Store.Member m : store.members) if (u.id.equals(m.userId)) out.add(m);
        return out;
    }

    /** The company the user owns, else the first one they belong to. */
    private Store.Company currentCompany(Store.User u) {
        for (Store.Company c : store.companies.values()) if (u.id.equals(c.ownerId)) return c;
        for (Store.Member m : memberships(u)) return store.companies.get(m.companyId);
        return null;
    }

    private Store.Member membership(Store.User u, String companyId) {
        for (Store.Member m : memberships(u)) if (m.companyId.equals(companyId)) return m;
        return null;
    }

    private void requireMember(Store.User u, String companyId, boolean usersManager) {
        Store.Member m = membership(u, companyId);
        if (m == null || (usersManager && !m.role.equals("Level0") && !m.role.equals("Level1"))) throw forbidden();
    }

    private JsonObject userInfo(Store.User u) {
        Store.Company c = currentCompany(u);
        List<JsonObject> roles = new ArrayList<>();
        for (Store.Member m : memberships(u)) roles.add(o("id", m.id, "uid", 0, "companyId", m.companyId, "role", m.role));
        return o("userId", u.id, "firstName", u.firstName, "lastName", u.lastName, "country", countryName(u.countryId),
                "countryId", nz(u.countryId), "countryPhoneCode", u.countryPhoneCode, "company", c == null ? null : companyJson(c),
                "phoneNumber", u.phoneNumber, "email", nz(u.email), "userRoles", roles,
                "isCompanyOwner", c != null && u.id.equals(c.ownerId), "mailingListIsOn", u.mailingListIsOn,
                "countryPhoneCodeId", nz(u.countryPhoneCodeId));
    }

    private void mail(String channel, String to, String subject, String body, String attachment) {
        // Nothing is actually delivered: the e-mail or text message, including password reset
        // codes, invitations and the CSV export, is only added to store.mails, where a test can
        // read it.
        Store.Mail m = new Store.Mail();
        m.channel = channel;
        m.to = to;
        m.subject = subject;
        m.body = body;
        m.attachmentName = attachment;
        m.sentAt = System.currentTimeMillis();
        store.mails.add(m);
    }

    /** Rejects a phone or e-mail already used by another account, in the codes mapError looks for. */
    private void checkDuplicates(String countryPhoneCode, String phone, String email, Store.User self) {
        JsonArray errors = new JsonArray();
        Store.User byEmail = blank(email) ? null : store.findUserByEmail(email);
        if (byEmail != null && byEmail != self)
            errors.add(o("code", "DuplicateEmail", "description", "Email '" + email + "' is already taken."));
        Store.User byPhone = store.findUserByPhone(countryPhoneCode, phone);
        if (byPhone != null && byPhone != self)
            errors.add(o("code", "DuplicatePhoneNumber", "description", "Phone number '" + phone + "' is already taken."));
        if (errors.size() > 0) throw new HttpError(400, o("errors", errors, "message", "Duplicate account data."));
    }

    private Object register(Call c) {
        JsonObject r = c.obj();
        String phone = s(r, "mobileNumber"), code = s(r, "countryPhoneCode"), password = s(r, "password");
        if (blank(s(r, "firstName")) || blank(s(r, "lastName")) || blank(phone) || blank(code) || blank(password))
            throw fail(400, "Required", "First name, last name, phone number and password are required.");
        if (!digits(phone).equals(digits(s(r, "confirmMobileNumber"))) || !digits(code).equals(digits(s(r, "confirmCountryPhoneCode"))))
            throw fail(400, "PhoneNumberMismatch", "The phone numbers do not match.");
        if (!password.equals(s(r, "confirmPassword"))) throw fail(400, "PasswordMismatch", "The passwords do not match.");
        if (!b(r, "isSoftwareLicenseAccepted")) throw fail(400, "SoftwareLicenseNotAccepted", "The software licence must be accepted.");
        checkDuplicates(code, phone, s(r, "email"), null);
        Store.User u = new Store.User();
        u.id = store.newId();
        u.firstName = s(r, "firstName");
        u.lastName = s(r, "lastName");
        u.phoneNumber = phone;
        u.countryPhoneCode = code;
        u.email = s(r, "email", "");
        u.password = password;
        u.countryId = s(r, "countryId");
        u.countryPhoneCodeId = s(r, "countryPhoneCodeId");
        u.mailingListIsOn = b(r, "mailingListIsOn");
        u.softwareLicenseAccepted = true;
        store.users.put(u.id, u);
        // Invitations sent to this phone before the account existed become memberships.
        String key = digits(code) + "|" + digits(phone);
        for (Store.Member m : store.members)
            if (m.userId == null && key.equals(digits(m.countryPhoneCode) + "|" + digits(m.phoneNumber))) m.userId = u.id;
        return loginResponse(u);
    }

    private Object login(Call c) {
        JsonObject r = c.obj();
        Store.User u = store.findUserByPhone(s(r, "countryPhoneCode"), s(r, "mobileNumber"));
        if (u == null || !u.active || !u.password.equals(s(r, "password")))
            throw new HttpError(400, o("error", "invalid_grant", "error_description", "The username and password are incorrect."));
        return loginResponse(u);
    }

    /** POST {apiBase}connect/token, form-encoded, grant_type=refresh_token. */
    private Object token(Map<String, String> form) {
        if (!"refresh_token".equals(form.get("grant_type")))
            throw new HttpError(400, o("error", "unsupported_grant_type"));
        if (blank(form.get("client_id"))) throw new HttpError(400, o("error", "invalid_client"));
        Store.Token t = store.tokens.get(nz(form.get("refresh_token")));
        Store.User u = t == null ? null : store.users.get(t.userId);
        if (t == null || !t.refresh || t.expiresAt < System.currentTimeMillis() || u == null || !u.active)
            throw new HttpError(400, o("error", "invalid_grant", "error_description", "The refresh token is invalid or expired."));
        store.tokens.remove(t.value);
        return loginResponse(u);
    }

    private Object forgotPassword(Call c) {
        JsonObject r = c.obj();
        Store.User u = store.findUserByPhone(s(r, "countryPhoneCode"), s(r, "mobileNumber"));
        if (u == null || !u.active) throw fail(400, "UserNotFound", "No account has this phone number.");
        Store.ResetCode code = new Store.ResetCode();
        code.userId = u.id;
        code.code = String.format("%06d", random.nextInt(1_000_000));
        code.expiresAt = System.currentTimeMillis() + HOUR;
        store.resetCodes.add(code);
        String channel = blank(u.email) ? "sms" : "email";
        mail(channel, channel.equals("email") ? u.email : digits(u.countryPhoneCode) + digits(u.phoneNumber),
                "Password reset code", "Your password reset code is " + code.code, null);
        return channel;
    }

    private Object resetPassword(Call c) {
        JsonObject r = c.obj();
        Store.User u = store.findUserByPhone(s(r, "countryPhoneCode"), s(r, "mobileNumber"));
        Store.ResetCode found = null;
        if (u != null) for (Store.ResetCode rc : store.resetCodes)
            if (rc.userId.equals(u.id) && rc.code.equals(s(r, "code")) && rc.expiresAt > System.currentTimeMillis()) found = rc;
        if (found == null) throw fail(400, "InvalidToken", "Invalid token.");
        if (blank(s(r, "password")) || !s(r, "password").equals(s(r, "confirmPassword")))
            throw fail(400, "PasswordMismatch", "The passwords do not match.");
        u.password = s(r, "password");
        store.resetCodes.removeIf(rc -> rc.userId.equals(u.id));
        return null;
    }

    private Object changePassword(Call c) {
        JsonObject r = c.obj();
        if (!c.user.password.equals(s(r, "currentPassword")))
            throw fail(400, "PasswordMismatch", "The username and password are incorrect.");
        if (blank(s(r, "newPassword")) || !s(r, "newPassword").equals(s(r, "confirmPassword")))
            throw fail(400, "PasswordMismatch", "The passwords do not match.");
        c.user.password = s(r, "newPassword");
        return null;
    }

    private Object updateAccount(Call c) {
        JsonObject r = c.obj();
        Store.User u = c.user;
        String phone = s(r, "phoneNumber", u.phoneNumber), code = s(r, "countryPhoneCode", u.countryPhoneCode);
        checkDuplicates(code, phone, s(r, "email"), u);
        u.firstName = s(r, "firstName", u.firstName);
        u.lastName = s(r, "lastName", u.lastName);
        u.phoneNumber = phone;
        u.countryPhoneCode = code;
        u.email = s(r, "email", u.email);
        u.countryId = s(r, "countryId", u.countryId);
        u.countryPhoneCodeId = s(r, "countryPhoneCodeId", u.countryPhoneCodeId);
        return userInfo(u);
    }

    private Object mailingList(Call c) {
        JsonElement e = c.json();
        if (!e.isJsonPrimitive()) throw fail(400, "InvalidBody", "true or false expected.");
        c.user.mailingListIsOn = e.getAsBoolean();
        return null;
    }

    private Object deactivate(Call c) {
        c.user.active = false;
        store.tokens.values().removeIf(t -> t.userId.equals(c.user.id));
        return true;
    }

    /** POST Manage: makes a (possibly new) person a Level1 manager of the caller's company. */
    private Object assignManager(Call c) {
        JsonObject r = c.obj();
        Store.Company company = currentCompany(c.user);
        if (company == null) throw fail(400, "NoCompany", "The user has no company.");
        requireMember(c.user, company.id, true);
        addMember(company, s(r, "firstName"), s(r, "lastName"), "Level1", s(r, "countryPhoneCode"), s(r, "phoneNumber"), s(r, "email"));
        return null;
    }

    private Object versionUpdate(Call c) {
        String min = store.minimumAppVersion;
        return min != null && compareVersions(nz(c.q("appVersion")), min) < 0;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !digits(x[i]).isEmpty() ? Integer.parseInt(digits(x[i])) : 0;
            int q = i < y.length && !digits(y[i]).isEmpty() ? Integer.parseInt(digits(y[i])) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    // ------------------------------------------------------------------ reference data

    private Object countriesList(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : countries.values())
            out.add(o("id", s(k, "id"), "name", s(k, "name"), "alpha2Code", s(k, "alpha2Code"), "alpha3Code", s(k, "alpha3Code"), "callingCode", s(k, "callingCode")));
        return out;
    }

    private Object regions(Call c) {
        JsonObject k = countries.get(c.p(0));
        if (k == null) throw notFound("Country " + c.p(0));
        return k.has("regions") ? k.getAsJsonArray("regions") : new JsonArray();
    }

    private Object errorCodes(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("errorCodes")) {
            JsonObject x = e.getAsJsonObject();
            out.add(o("errorCode", i(x, "errorCode"), "errorType", s(x, "errorType"), "languageCode", s(x, "languageCode", "en"),
                    "title", s(x, "title"), "troubleShooting", s(x, "troubleShooting")));
        }
        return out;
    }

    private Object longDescriptions(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("sprayerModels"))
            out.add(o("partNumber", s(e.getAsJsonObject(), "partNumber"), "longDescriptions", e.getAsJsonObject().get("longDescriptions")));
        return out;
    }

    /** Sprayers/image: a JPEG of the model, drawn here; size 1 is 300x300, larger sizes scale up. */
    private Object sprayerImage(Call c) throws IOException {
        String part = c.q("partNumber");
        if (part == null || !partNumbers.contains(part)) throw notFound("Sprayer model " + part);
        int side = 300 * Math.max(1, Math.min(c.qInt("mividorImageSize", 1), 4));
        return new Reply(200, drawImage(side, "jpg", new Color(0x1F4E79), "Sprayer", part), "image/jpeg");
    }

    /** distributors/{id}/logo.png: the distributor's logo, drawn from its name. */
    private Object distributorLogo(Call c) throws IOException {
        Store.Distributor d = store.distributors.get(c.p(0));
        if (d == null) throw notFound("Logo " + c.p(0));
        String initials = "";
        for (String w : d.name.split("\\s+")) if (!w.isEmpty() && initials.length() < 2) initials += Character.toUpperCase(w.charAt(0));
        return new Reply(200, drawImage(128, "png", new Color(0x2E7D32), initials, d.name), "image/png");
    }

    private static byte[] drawImage(int side, String format, Color background, String big, String small) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, side, side);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, side / 6));
        g.drawString(big, side / 10, side / 2);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, side / 12));
        g.drawString(small, side / 10, side / 2 + side / 6);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    private Object texts(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key))
            out.add(o("languageCode", s(e.getAsJsonObject(), "languageCode"), "content", s(e.getAsJsonObject(), "content")));
        return out;
    }

    // ------------------------------------------------------------------ companies and their users

    private JsonObject companyJson(Store.Company c) {
        return o("id", c.id, "name", c.name, "addressLine1", nz(c.addressLine1), "addressLine2", nz(c.addressLine2),
                "city", nz(c.city), "postalCode", nz(c.postalCode), "countryId", nz(c.countryId), "countryName", countryName(c.countryId),
                "countryRegionId", nz(c.countryRegionId), "countryRegionName", nz(regionNames.get(c.countryRegionId)));
    }

    private void fillCompany(Store.Company co, JsonObject r) {
        if (blank(s(r, "name"))) throw fail(400, "Required", "The company name is required.");
        co.name = s(r, "name");
        co.addressLine1 = s(r, "addressLine1");
        co.addressLine2 = s(r, "addressLine2");
        co.city = s(r, "city");
        co.postalCode = s(r, "postalCode");
        co.countryId = s(r, "countryId");
        co.countryRegionId = s(r, "countryRegionId");
    }

    private Object createCompany(Call c) {
        for (Store.Company existing : store.companies.values())
            if (c.user.id.equals(existing.ownerId)) throw fail(400, "CompanyExists", "The user already has a company.");
        Store.Company co = new Store.Company();
        fillCompany(co, c.obj());
        co.id = store.newId();
        co.ownerId = c.user.id;
        store.companies.put(co.id, co);
        Store.Member m = newMember(co.id, c.user.firstName, c.user.lastName, "Level0", c.user.countryPhoneCode, c.user.phoneNumber, c.user.email);
        m.userId = c.user.id;
        return companyJson(co);
    }

    private Object updateCompany(Call c) {
        JsonObject r = c.obj();
        Store.Company co = store.companies.get(nz(s(r, "id")));
        if (co == null) throw notFound("Company " + s(r, "id"));
        requireMember(c.user, co.id, true);
        fillCompany(co, r);
        return companyJson(co);
    }

    private Object myCompany(Call c) {
        Store.Company co = currentCompany(c.user);
        return co == null ? new Reply(204, null, null) : companyJson(co);
    }

    private Object userCompanies(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.Member m : memberships(c.user)) out.add(companyJson(store.companies.get(m.companyId)));
        return out;
    }

    private Store.Member newMember(String companyId, String first, String last, String role, String code, String phone, String email) {
        Store.Member m = new Store.Member();
        m.id = store.nextNumber();
        m.companyId = companyId;
        m.firstName = nz(first);
        m.lastName = nz(last);
        m.role = role;
        m.countryPhoneCode = nz(code);
        m.phoneNumber = nz(phone);
        m.email = email;
        store.members.add(m);
        return m;
    }

    /** Levels as the app sends them: "1".."3" count down from Level3 (the app's SERVER_ID_ROLE_*), or a role name. */
    private static String role(String level) {
        if (level == null) throw fail(400, "Required", "The level is required.");
        switch (level) {
            case "1": return "Level3";
            case "2": return "Level2";
            case "3": return "Level1";
            case "Level1": case "Level2": case "Level3": case "Service": case "Distributor": return level;
            case "Manager": return "Level1";
            default: throw fail(400, "InvalidLevel", "Unknown level " + level + ".");
        }
    }

    private boolean isManagerElsewhere(String code, String phone, String companyId) {
        String key = digits(code) + "|" + digits(phone);
        for (Store.Member m : store.members)
            if (!m.companyId.equals(companyId) && m.role.startsWith("Level") && key.equals(memberPhoneKey(m))) return true;
        return false;
    }

    private String memberPhoneKey(Store.Member m) {
        Store.User u = m.userId == null ? null : store.users.get(m.userId);
        return u != null ? digits(u.countryPhoneCode) + "|" + digits(u.phoneNumber) : digits(m.countryPhoneCode) + "|" + digits(m.phoneNumber);
    }

    private JsonObject existingUser(Store.Member m, String companyId) {
        Store.User u = m.userId == null ? null : store.users.get(m.userId);
        String code = u != null ? u.countryPhoneCode : m.countryPhoneCode, phone = u != null ? u.phoneNumber : m.phoneNumber;
        return o("id", String.valueOf(m.id), "userId", m.userId, "firstName", u != null ? u.firstName : m.firstName,
                "lastName", u != null ? u.lastName : m.lastName, "level", m.role, "isPending", m.pending(),
                "countryPhoneCode", code, "phoneNumber", phone,
                "companyMemberValidationResult", o("isMemberCurrentCompany", m.companyId.equals(companyId),
                        "isManagerOtherCompany", isManagerElsewhere(code, phone, m.companyId)));
    }

    private Store.Member findMember(String companyId, String idOrUserId) {
        for (Store.Member m : store.members)
            if (m.companyId.equals(companyId) && (idOrUserId.equals(m.userId) || idOrUserId.equals(String.valueOf(m.id)))) return m;
        return null;
    }

    private Store.Member memberByPhone(String companyId, String code, String phone) {
        String key = digits(code) + "|" + digits(phone);
        for (Store.Member m : store.members) if (m.companyId.equals(companyId) && key.equals(memberPhoneKey(m))) return m;
        return null;
    }

    private Object companyUsers(Call c) {
        String companyId = nz(c.q("companyId"));
        if (!store.companies.containsKey(companyId)) throw notFound("Company " + companyId);
        requireMember(c.user, companyId, false);
        int group = c.qInt("group", 0);
        List<JsonObject> items = new ArrayList<>();
        for (Store.Member m : store.members) {
            if (!m.companyId.equals(companyId) || m.role.equals("Level0")) continue;
            boolean in = switch (group) {
                case 1 -> m.role.startsWith("Level");
                case 2 -> m.role.equals("Distributor");
                case 3 -> m.role.equals("Service");
                default -> true;
            };
            if (in) items.add(existingUser(m, companyId));
        }
        return page(items, c.qInt("pageIndex", 0), c.qInt("pageSize", 0), false);
    }

    private void addMember(Store.Company co, String first, String last, String role, String code, String phone, String email) {
        if (blank(phone)) throw fail(400, "Required", "The phone number is required.");
        if (memberByPhone(co.id, code, phone) != null) throw fail(400, "UserAlreadyInCompany", "The user is already a member of this company.");
        Store.Member m = newMember(co.id, first, last, role, code, phone, blank(email) ? null : email);
        Store.User u = store.findUserByPhone(code, phone);
        if (u != null && u.active) m.userId = u.id;
        String text = (u == null ? "You are invited to join " : "You were added to ") + co.name + " as " + role + ".";
        if (!blank(email)) mail("email", email, "Invitation to " + co.name, text, null);
        else mail("sms", digits(code) + digits(phone), "Invitation to " + co.name, text, null);
    }

    private Object addCompanyUser(Call c) {
        JsonObject r = c.obj();
        Store.Company co = store.companies.get(nz(s(r, "companyId")));
        if (co == null) throw notFound("Company " + s(r, "companyId"));
        requireMember(c.user, co.id, true);
        addMember(co, s(r, "firstName"), s(r, "lastName"), role(s(r, "level")), s(r, "countryPhoneCode"), s(r, "phoneNumber"), s(r, "email"));
        return true;
    }

    private Object deleteCompanyUser(Call c) {
        String companyId = nz(c.q("companyId"));
        Store.Member m = findMember(companyId, c.p(0));
        if (m == null) throw notFound("Company user " + c.p(0));
        if (!c.user.id.equals(m.userId)) requireMember(c.user, companyId, true);
        if (m.role.equals("Level0")) throw fail(400, "OwnerCannotBeRemoved", "The company owner cannot be removed.");
        store.members.remove(m);
        return true;
    }

    private Object updateCompanyUser(Call c) {
        JsonObject r = c.obj();
        String companyId = nz(s(r, "companyId"));
        Store.Member m = findMember(companyId, nz(s(r, "userId")));
        if (m == null) throw notFound("Company user " + s(r, "userId"));
        requireMember(c.user, companyId, true);
        if (m.role.equals("Level0")) throw fail(400, "OwnerCannotBeChanged", "The company owner's level cannot be changed.");
        m.role = role(s(r, "newLevel"));
        return existingUser(m, companyId);
    }

    /** user-to-be-member-v2: 204 for an unknown phone, else whether it has an account and its memberships. */
    private Object userToBeMemberV2(Call c) {
        String companyId = nz(c.q("companyId")), code = c.q("countryPhoneCode"), phone = c.q("phoneNumber");
        Store.User u = store.findUserByPhone(code, phone);
        Store.Member here = memberByPhone(companyId, code, phone);
        if (u == null && here == null) {
            boolean invitedElsewhere = false;
            for (Store.Member m : store.members) invitedElsewhere |= (digits(code) + "|" + digits(phone)).equals(memberPhoneKey(m));
            if (!invitedElsewhere) return new Reply(204, null, null);
            return o("isRegistered", false, "inviteSource", "sms");
        }
        return o("isRegistered", u != null, "inviteSource", u == null ? "sms" : (blank(u.email) ? "sms" : "email"),
                "data", toBeMember(u, here, code, phone, companyId));
    }

    private JsonObject toBeMember(Store.User u, Store.Member here, String code, String phone, String companyId) {
        if (here != null) return existingUser(here, companyId);
        return o("userId", u.id, "firstName", u.firstName, "lastName", u.lastName, "level", "", "isPending", false,
                "countryPhoneCode", u.countryPhoneCode, "phoneNumber", u.phoneNumber,
                "companyMemberValidationResult", o("isMemberCurrentCompany", false, "isManagerOtherCompany", isManagerElsewhere(code, phone, companyId)));
    }

    private Object userToBeMember(Call c) {
        String companyId = nz(c.q("companyId")), code = c.q("countryPhoneCode"), phone = c.q("phoneNumber");
        Store.User u = store.findUserByPhone(code, phone);
        Store.Member here = memberByPhone(companyId, code, phone);
        return u == null && here == null ? new Reply(204, null, null) : toBeMember(u, here, code, phone, companyId);
    }

    private Object jobSuggestedUsers(Call c) {
        String companyId = nz(c.q("companyId")), name = nz(c.q("name")).toLowerCase(Locale.ROOT);
        requireMember(c.user, companyId, false);
        List<JsonObject> out = new ArrayList<>();
        for (Store.Member m : store.members) {
            Store.User u = m.userId == null ? null : store.users.get(m.userId);
            if (!m.companyId.equals(companyId) || u == null || !u.fullName().toLowerCase(Locale.ROOT).contains(name)) continue;
            out.add(o("firstName", u.firstName, "lastName", u.lastName, "id", u.id, "isCompanyOwner", m.role.equals("Level0")));
        }
        return out;
    }

    // ------------------------------------------------------------------ distributors

    private JsonObject distributorJson(Store.Distributor d, Store.User u) {
        return o("id", d.id, "distributorKey", d.key, "userId", d.builtin() ? u.id : d.ownerUserId, "name", d.name, "url", d.url,
                "androidIdentifier", d.androidIdentifier, "iosIdentifier", d.iosIdentifier,
                "logoUrls", List.of("/distributors/" + d.id + "/logo.png"), "isCommon", d.builtin(), "isApp", d.isApp,
                "position", d.position, "isAssigned", !d.builtin() || d.assignedTo.contains(u.id));
    }

    private List<Store.Distributor> distributorsOf(Store.User u) {
        List<Store.Distributor> out = new ArrayList<>();
        for (Store.Distributor d : store.distributors.values())
            if (u.id.equals(d.ownerUserId) || (d.builtin() && d.assignedTo.contains(u.id))) out.add(d);
        out.sort(Comparator.comparingInt((Store.Distributor d) -> d.position).thenComparing(d -> d.name));
        return out;
    }

    private Object loadDistributors(Call c) {
        JsonObject r = c.obj();
        if (r.has("toBeAssignedIdentifiers")) for (JsonElement e : r.getAsJsonArray("toBeAssignedIdentifiers"))
            for (Store.Distributor d : store.distributors.values())
                if (d.builtin() && e.getAsString().equals(d.androidIdentifier)) d.assignedTo.add(c.user.id);
        List<JsonObject> items = new ArrayList<>();
        for (Store.Distributor d : distributorsOf(c.user)) items.add(distributorJson(d, c.user));
        return page(items, i(r, "pageIndex"), i(r, "pageSize"), true);
    }

    private Object builtinDistributors(Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (Store.Distributor d : store.distributors.values()) if (d.builtin()) items.add(distributorJson(d, c.user));
        return page(items, c.qInt("pageIndex", 1), c.qInt("pageSize", 0), true);
    }

    private static String urlKey(String url) { return nz(url).toLowerCase(Locale.ROOT).replaceAll("/+$", ""); }

    private void checkDistributorDuplicate(Store.User u, String name, String url, Store.Distributor self) {
        for (Store.Distributor d : distributorsOf(u))
            if (d != self && (d.name.equalsIgnoreCase(name) || urlKey(d.url).equals(urlKey(url))))
                throw new HttpError(409, o("message", "A distributor with this name or address already exists."));
    }

    private Object addDistributor(Call c) {
        JsonObject r = c.obj();
        if (blank(s(r, "name")) || blank(s(r, "url"))) throw fail(400, "Required", "Name and address are required.");
        checkDistributorDuplicate(c.user, s(r, "name"), s(r, "url"), null);
        Store.Distributor d = new Store.Distributor();
        d.id = store.newId();
        d.key = "custom-" + d.id;
        d.ownerUserId = c.user.id;
        d.name = s(r, "name");
        d.url = s(r, "url");
        int last = 0;
        for (Store.Distributor x : distributorsOf(c.user)) last = Math.max(last, x.position);
        d.position = i(r, "position") > 0 ? i(r, "position") : last + 1;
        store.distributors.put(d.id, d);
        return null;
    }

    private Store.Distributor ownDistributor(Call c) {
        Store.Distributor d = store.distributors.get(c.p(0));
        if (d == null || !(c.user.id.equals(d.ownerUserId) || (d.builtin() && d.assignedTo.contains(c.user.id))))
            throw notFound("Distributor " + c.p(0));
        return d;
    }

    private Object updateDistributor(Call c) {
        JsonObject r = c.obj();
        Store.Distributor d = ownDistributor(c);
        if (d.builtin()) throw forbidden();
        checkDistributorDuplicate(c.user, s(r, "name", d.name), s(r, "url", d.url), d);
        d.name = s(r, "name", d.name);
        d.url = s(r, "url", d.url);
        if (i(r, "position") > 0) d.position = i(r, "position");
        return null;
    }

    private Object deleteDistributor(Call c) {
        Store.Distributor d = ownDistributor(c);
        if (d.builtin()) d.assignedTo.remove(c.user.id);
        else store.distributors.remove(d.id);
        return null;
    }

    /** distributors/assign: the built-in distributors listed become the user's assigned ones; an empty list unassigns all. */
    private Object assignDistributors(Call c) {
        JsonElement e = c.json();
        Set<String> ids = new LinkedHashSet<>();
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) ids.add(x.getAsString());
        for (Store.Distributor d : store.distributors.values())
            if (d.builtin()) { if (ids.contains(d.id)) d.assignedTo.add(c.user.id); else d.assignedTo.remove(c.user.id); }
        return null;
    }

    // ------------------------------------------------------------------ jobs, job history and daily summaries

    /** Gallons of one daily log that went to one job (the hours are UTC hours of the log's day). */
    private static final class Segment {
        String id, jobId;
        Store.DailyLog log;
        final double[] gallons = new double[24];
        double total, cleaning;
        long start = Long.MAX_VALUE, end;
    }

    private Store.Job unassignedJob(String companyId) {
        for (Store.Job j : store.jobs.values()) if (j.unassigned && j.companyId.equals(companyId)) return j;
        Store.Job j = new Store.Job();
        j.id = store.newId();
        j.companyId = companyId;
        j.name = "Unassigned";
        j.address = "";
        j.geocode = "";
        j.status = 2;
        j.unassigned = true;
        j.createdAt = System.currentTimeMillis();
        store.jobs.put(j.id, j);
        return j;
    }

    /** The unit with this key, else one with its part and serial number where a date code is not known. */
    private Store.SprayerUnit unitByKey(String key) {
        for (Store.SprayerUnit u : store.units.values()) if (u.key().equals(key)) return u;
        for (Store.SprayerUnit u : store.units.values()) if (Store.sameSprayer(u.key(), key)) return u;
        return null;
    }

    /** The company a sprayer works for: the one it is registered to, else the user's. */
    private String companyOf(String sprayerKey, Store.User user) {
        Store.SprayerUnit unit = unitByKey(sprayerKey);
        if (unit != null) return unit.companyId;
        Store.Company c = user == null ? null : currentCompany(user);
        return c == null ? null : c.id;
    }

    private List<Store.Assignment> assignmentsOf(String sprayerKey) {
        List<Store.Assignment> out = new ArrayList<>();
        for (Store.Assignment a : store.assignments) if (a.sprayerKey.equals(sprayerKey)) out.add(a);
        out.sort(Comparator.comparingLong(a -> a.at));
        return out;
    }

    private static String jobAt(List<Store.Assignment> as, long t) {
        String job = null;
        for (Store.Assignment a : as) if (a.at <= t) job = a.jobId;
        return job;
    }

    /** Splits every uploaded daily log among the jobs its sprayer was assigned to, hour by hour. */
    private List<Segment> segments() {
        List<Segment> out = new ArrayList<>();
        for (Store.DailyLog log : store.dailyLogs.values()) {
            List<Store.Assignment> as = assignmentsOf(log.sprayerKey);
            String company = companyOf(log.sprayerKey, store.users.get(log.userId));
            Map<String, Segment> mine = new LinkedHashMap<>();
            for (int h = 0; h < 24; h++) {
                double left = log.hours[h];
                if (left <= 0) continue;
                long hs = log.dayStart + h * HOUR, he = hs + HOUR;
                String active = jobAt(as, hs);
                double before = 0;
                for (Store.Assignment a : as) {
                    if (a.at <= hs || a.at >= he) continue;
                    double part = Math.max(0, Math.min(a.hourSnapshot - before, left));
                    addGallons(mine, log, active, company, h, part);
                    before += part;
                    left -= part;
                    active = a.jobId;
                }
                addGallons(mine, log, active, company, h, left);
            }
            Segment last = null;
            for (Segment s : mine.values()) if (last == null || s.end >= last.end) last = s;
            if (last != null) last.cleaning = log.cleaningGallons;
            for (Segment s : mine.values()) s.jobId = store.movedHistory.getOrDefault(s.id, s.jobId);
            out.addAll(mine.values());
        }
        return out;
    }

    private void addGallons(Map<String, Segment> mine, Store.DailyLog log, String jobId, String company, int hour, double g) {
        if (g <= 0) return;
        if (jobId == null || !store.jobs.containsKey(jobId)) {
            if (company == null) return;
            jobId = unassignedJob(company).id;
        }
        String id = log.id + "-" + jobId;
        Segment s = mine.get(id);
        if (s == null) {
            s = new Segment();
            s.id = id;
            s.jobId = jobId;
            s.log = log;
            mine.put(id, s);
        }
        s.gallons[hour] += g;
        s.total += g;
        s.start = Math.min(s.start, log.dayStart + hour * HOUR);
        s.end = Math.max(s.end, log.dayStart + (hour + 1) * HOUR);
    }

    private List<Segment> segmentsOf(Store.Job job, List<Segment> all) {
        List<Segment> out = new ArrayList<>();
        for (Segment s : all) if (s.jobId.equals(job.id)) out.add(s);
        return out;
    }

    private String nickName(Store.DailyLog log) {
        Store.SprayerUnit unit = unitByKey(log.sprayerKey);
        return unit != null && !blank(unit.nickName) ? unit.nickName : nz(log.nickName);
    }

    private String userName(String userId) {
        Store.User u = userId == null ? null : store.users.get(userId);
        return u == null ? null : u.fullName();
    }

    private JsonObject jobJson(Store.Job j, List<Segment> all) {
        List<Segment> mine = segmentsOf(j, all);
        double total = 0;
        Segment latest = null;
        for (Segment s : mine) {
            total += s.total;
            if (latest == null || s.log.uploadedAt > latest.log.uploadedAt) latest = s;
        }
        double painterGallons = 0;
        if (latest != null) for (Segment s : mine) if (s.log.userId.equals(latest.log.userId)) painterGallons += s.total;
        return o("jobStatus", j.status, "address", nz(j.address), "isUnassigned", j.unassigned, "users", j.users,
                "painterGallons", round2(painterGallons), "companyId", j.companyId, "totalGallons", round2(total), "name", j.name,
                "geocode", nz(j.geocode), "estimatedGallons", j.estimatedGallons,
                "painterFullName", latest == null ? null : userName(latest.log.userId), "id", j.id,
                "syncedOnUtc", latest == null ? null : fmt(latest.log.uploadedAt), "createdOnUtc", fmt(j.createdAt),
                "completedOnUtc", fmt(j.completedAt));
    }

    private Store.Job job(String id) {
        Store.Job j = id == null ? null : store.jobs.get(id);
        if (j == null) throw notFound("Job " + id);
        return j;
    }

    private Object jobsList(Call c) {
        Store.Company co = currentCompany(c.user);
        List<Store.Job> list = new ArrayList<>();
        int status = c.qInt("jobStatus", 0);
        if (co != null) for (Store.Job j : store.jobs.values())
            if (!j.unassigned && j.companyId.equals(co.id) && (status == 0 || j.status == status)) list.add(j);
        list.sort(Comparator.comparingLong((Store.Job j) -> j.createdAt).reversed());
        List<Segment> all = segments();
        List<JsonObject> items = new ArrayList<>();
        for (Store.Job j : list) items.add(jobJson(j, all));
        // Here pageIndex is the number of jobs the app already holds (it asks for 0, 100, …), not a page number.
        int skip = Math.min(Math.max(c.qInt("pageIndex", 0), 0), items.size());
        JsonObject page = page(items.subList(skip, items.size()), 0, c.qInt("pageSize", 0), false);
        page.addProperty("hasPreviousPage", skip > 0);
        return page;
    }

    private void fillJob(Store.Job j, JsonObject r) {
        if (blank(s(r, "name"))) throw fail(400, "Required", "The job name is required.");
        j.name = s(r, "name");
        j.estimatedGallons = d(r, "estimatedGallons");
        j.address = s(r, "address", "");
        j.geocode = s(r, "geocode", "");
        j.users = r.has("users") && r.get("users").isJsonArray() ? r.getAsJsonArray("users") : new JsonArray();
    }

    private Object createJob(Call c) {
        JsonObject r = c.obj();
        String companyId = nz(s(r, "companyId"));
        if (!store.companies.containsKey(companyId)) throw notFound("Company " + companyId);
        requireMember(c.user, companyId, false);
        Store.Job j = new Store.Job();
        fillJob(j, r);
        j.id = store.newId();
        j.companyId = companyId;
        j.createdBy = c.user.id;
        j.createdAt = System.currentTimeMillis();
        store.jobs.put(j.id, j);
        return null;
    }

    private Object updateJob(Call c) {
        JsonObject r = c.obj();
        Store.Job j = job(s(r, "id"));
        requireMember(c.user, j.companyId, false);
        if (j.unassigned) throw fail(400, "UnassignedJob", "The unassigned job cannot be edited.");
        fillJob(j, r);
        return null;
    }

    private Object loadJob(Call c) {
        Store.Job j = job(c.p(0));
        requireMember(c.user, j.companyId, false);
        return jobJson(j, segments());
    }

    private Object updateJobStatus(Call c) {
        Store.Job j = job(c.p(0));
        requireMember(c.user, j.companyId, false);
        JsonElement e = c.json();
        int status = e.isJsonPrimitive() ? e.getAsInt() : 0;
        if (status < 1 || status > 3) throw fail(400, "InvalidStatus", "The status must be 1, 2 or 3.");
        j.status = status;
        j.completedAt = status == 3 ? Long.valueOf(System.currentTimeMillis()) : null;
        return null;
    }

    private Object deleteJob(Call c) {
        Store.Job j = job(c.p(0));
        requireMember(c.user, j.companyId, false);
        if (j.unassigned) throw fail(400, "UnassignedJob", "The unassigned job cannot be deleted.");
        store.jobs.remove(j.id);
        return null;
    }

    private Object historySuggested(Call c) {
        Store.Company co = currentCompany(c.user);
        List<JsonObject> out = new ArrayList<>();
        if (co == null) return out;
        Store.Job unassigned = unassignedJob(co.id);
        if (!unassigned.id.equals(c.q("exceptJobId")))
            out.add(o("id", unassigned.id, "name", unassigned.name, "address", "", "isUnassignJob", true));
        for (Store.Job j : store.jobs.values())
            if (!j.unassigned && j.companyId.equals(co.id) && j.status != 3 && !j.id.equals(c.q("exceptJobId")))
                out.add(o("id", j.id, "name", j.name, "address", nz(j.address), "isUnassignJob", false));
        return out;
    }

    private JsonObject historyItem(Segment s, Store.Job j) {
        return o("jobId", j.id, "jobSprayerId", s.id, "startedOnUtc", fmt(s.start), "finishedOnUtc", fmt(s.end),
                "sprayerNickName", nickName(s.log), "syncedOnUtc", fmt(s.log.uploadedAt), "jobName", j.name,
                "painterFullName", userName(s.log.userId), "syncedVolume", round2(s.total),
                "averageSprayPressure", (int) s.log.averageSprayPressure, "cleaningGallons", round2(s.cleaning),
                "totalVolume", round2(s.total + s.cleaning), "watchdogIsOn", s.log.watchdogIsOn, "recordNumber", s.log.recordNumber);
    }

    private Object jobHistory(Call c) {
        Store.Job j = job(c.p(0));
        requireMember(c.user, j.companyId, false);
        List<Segment> mine = segmentsOf(j, segments());
        mine.sort(Comparator.comparingLong((Segment s) -> s.start).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (Segment s : mine) items.add(historyItem(s, j));
        return page(items, c.qInt("pageIndex", 1), c.qInt("pageSize", 0), true);
    }

    /** PUT Jobs/{moveToJobId}/history: the listed history entries now count for that job. */
    private Object moveHistory(Call c) {
        Store.Job target = job(c.p(0));
        requireMember(c.user, target.companyId, false);
        JsonElement e = c.json();
        if (!e.isJsonArray()) throw fail(400, "InvalidBody", "A list of history entries was expected.");
        Set<String> known = new LinkedHashSet<>();
        for (Segment s : segments()) known.add(s.id);
        for (JsonElement x : e.getAsJsonArray()) {
            String id = s(x.getAsJsonObject(), "jobSprayerId");
            if (id == null || !known.contains(id)) throw notFound("Job history entry " + id);
            store.movedHistory.put(id, target.id);
        }
        return null;
    }

    /** Jobs/{id}/daily-summary?summaryOn=<local midnight with offset>: the 24 hours from then, per sprayer and per painter. */
    private Object dailySummary(Call c) {
        Store.Job j = job(c.p(0));
        requireMember(c.user, j.companyId, false);
        long from = summaryStart(c.q("summaryOn")), to = from + 24 * HOUR;
        Map<String, double[]> bySprayer = new LinkedHashMap<>();
        Map<String, String> sprayerNames = new HashMap<>();
        Map<String, Double> byPainter = new LinkedHashMap<>();
        double total = 0;
        for (Segment s : segmentsOf(j, segments())) {
            for (int h = 0; h < 24; h++) {
                long t = s.log.dayStart + h * HOUR;
                if (s.gallons[h] <= 0 || t < from || t >= to) continue;
                int local = (int) ((t - from) / HOUR);
                bySprayer.computeIfAbsent(s.log.sprayerKey, k -> new double[24])[local] += s.gallons[h];
                sprayerNames.put(s.log.sprayerKey, nickName(s.log));
                byPainter.merge(s.log.userId + "\n" + s.log.sprayerKey, s.gallons[h], Double::sum);
                total += s.gallons[h];
            }
        }
        double[] stacked = new double[24];
        List<JsonObject> sprayers = new ArrayList<>();
        for (Map.Entry<String, double[]> e : bySprayer.entrySet()) {
            Map<String, String> hours = new TreeMap<>();
            for (int h = 0; h < 24; h++) {
                stacked[h] += e.getValue()[h];
                if (e.getValue()[h] > 0) hours.put(String.valueOf(h + 1), String.valueOf(round2(e.getValue()[h])));
            }
            Store.SprayerUnit unit = unitByKey(e.getKey());
            JsonObject byHour = new JsonObject();
            hours.forEach(byHour::addProperty);
            sprayers.add(o("sprayerNickName", sprayerNames.get(e.getKey()), "gallonsByHours", byHour, "sprayerUnitId", unit == null ? null : unit.id));
        }
        double max = 0;
        for (double v : stacked) max = Math.max(max, v);
        // Field reports filed on this job in the same 24 hours, under the painter that filed them.
        Map<String, List<JsonObject>> reports = new HashMap<>();
        for (Store.FieldReport r : store.fieldReports.values())
            if (r.jobId.equals(j.id) && r.createdAt >= from && r.createdAt < to)
                reports.computeIfAbsent(r.userId, k -> new ArrayList<>()).add(o("createdOnUtc", fmt(r.createdAt), "filedReportId", r.id));
        List<JsonObject> users = new ArrayList<>();
        Set<String> withReports = new LinkedHashSet<>();
        for (Map.Entry<String, Double> e : byPainter.entrySet()) {
            String[] k = e.getKey().split("\n", 2);
            String userId = k[0];
            List<JsonObject> mineReports = withReports.add(userId) ? reports.getOrDefault(userId, List.of()) : List.of();
            users.add(o("gallons", round2(e.getValue()), "sprayerNickName", sprayerNames.get(k[1]), "painterFullName", userName(userId),
                    "painterId", userId, "fieldReports", mineReports));
        }
        for (Map.Entry<String, List<JsonObject>> e : reports.entrySet())
            if (!withReports.contains(e.getKey()))
                users.add(o("gallons", 0.0, "sprayerNickName", "", "painterFullName", userName(e.getKey()), "painterId", e.getKey(), "fieldReports", e.getValue()));
        return o("jobId", j.id, "sprayersDailySummary", sprayers, "maxGallonsAxisValue", max == 0 ? 0.0 : Math.ceil(max / 10.0) * 10.0,
                "usersDailySummary", users, "totalDailyGallons", round2(total));
    }

    private static long summaryStart(String summaryOn) {
        if (blank(summaryOn)) return LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        try {
            return OffsetDateTime.parse(summaryOn.trim(), OFFSET_FORMAT).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return parseDate(summaryOn);
        }
    }

    /** Jobs/export.csv: the caller's company jobs of one status, as CSV, e-mailed to the caller. */
    private Object exportJobs(Call c) {
        Store.Company co = currentCompany(c.user);
        if (co == null) throw fail(400, "NoCompany", "The user has no company.");
        int status = c.qInt("jobStatus", 0);
        boolean liters = c.qInt("volumeUnitPreference", 1) == 2;
        int pressureUnit = c.qInt("pressureUnitPreference", 1);
        String volumeLabel = liters ? "L" : "gal", pressureLabel = pressureUnit == 2 ? "bar" : pressureUnit == 3 ? "MPa" : "psi";
        double pressureFactor = pressureUnit == 2 ? 0.0689476 : pressureUnit == 3 ? 0.00689476 : 1;
        double volumeFactor = liters ? 3.78541 : 1;
        StringBuilder csv = new StringBuilder("Job,Address,Status,Sprayer,Painter,Started (UTC),Finished (UTC),Volume (" + volumeLabel
                + "),Cleaning (" + volumeLabel + "),Average pressure (" + pressureLabel + ")\n");
        List<Segment> all = segments();
        for (Store.Job j : store.jobs.values()) {
            if (j.unassigned || !j.companyId.equals(co.id) || (status != 0 && j.status != status)) continue;
            List<Segment> mine = segmentsOf(j, all);
            if (mine.isEmpty()) csv.append(csvRow(j.name, j.address, j.status, "", "", "", "", 0.0, 0.0, 0.0));
            for (Segment s : mine)
                csv.append(csvRow(j.name, j.address, j.status, nickName(s.log), nz(userName(s.log.userId)), fmt(s.start), fmt(s.end),
                        round2(s.total * volumeFactor), round2(s.cleaning * volumeFactor), round2(s.log.averageSprayPressure * pressureFactor)));
        }
        mail("email", nz(c.user.email), "Job export", csv.toString(), "jobs-" + status + ".csv");
        return null;
    }

    private static String csvRow(Object... cells) {
        StringBuilder sb = new StringBuilder();
        for (Object cell : cells) {
            String v = String.valueOf(cell == null ? "" : cell);
            if (sb.length() > 0) sb.append(',');
            sb.append(v.contains(",") || v.contains("\"") ? "\"" + v.replace("\"", "\"\"") + "\"" : v);
        }
        return sb.append('\n').toString();
    }

    // ------------------------------------------------------------------ field reports

    private Object saveFieldReport(Call c) {
        JsonObject r = c.obj();
        Store.Job j = job(s(r, "jobId"));
        requireMember(c.user, j.companyId, false);
        Store.FieldReport f = new Store.FieldReport();
        f.id = store.newId();
        f.jobId = j.id;
        f.userId = c.user.id;
        f.volume = in(r, "volume");
        f.unit = in(r, "unit");
        f.materialsReceived = s(r, "materialsReceived", "");
        f.extraWork = s(r, "extraWork", "");
        f.problemsDelays = s(r, "problemsDelays", "");
        f.subcontractorProgress = s(r, "subcontractorProgress", "");
        f.otherNotes = s(r, "otherNotes", "");
        f.partNumber = s(r, "partNumber");
        f.serialNumber = s(r, "serialNumber");
        f.dateCode = s(r, "dateCode");
        f.createdAt = System.currentTimeMillis();
        store.fieldReports.put(f.id, f);
        return null;
    }

    private Object loadFieldReport(Call c) {
        Store.FieldReport f = store.fieldReports.get(c.p(0));
        if (f == null) throw notFound("Field report " + c.p(0));
        Store.Job j = store.jobs.get(f.jobId);
        return o("id", f.id, "volume", f.volume, "unit", f.unit, "materialsReceived", f.materialsReceived, "extraWork", f.extraWork,
                "problemsDelays", f.problemsDelays, "subcontractorProgress", f.subcontractorProgress, "otherNotes", f.otherNotes,
                "jobName", j == null ? "" : j.name, "painterFullName", nz(userName(f.userId)), "createdOnUtc", fmt(f.createdAt));
    }

    // ------------------------------------------------------------------ sprayer units

    private Store.SprayerUnit unit(String id) {
        Store.SprayerUnit u = id == null ? null : store.units.get(id);
        if (u == null) throw notFound("Sprayer unit " + id);
        return u;
    }

    private JsonObject unitJson(Store.SprayerUnit u) {
        Store.Maintenance r = u.reminderId == null ? null : store.maintenance.get(u.reminderId);
        return o("id", u.id, "partNumber", u.partNumber, "serialNumber", u.serialNumber, "dateCode", u.dateCode, "nickName", u.nickName,
                "companyId", u.companyId, "locateSprayerIsOn", u.locateSprayerIsOn, "latitude", u.latitude, "longitude", u.longitude,
                "locationSyncedBy", u.locationSyncedBy, "locationSyncedOnUtc", fmt(u.locationSyncedAt),
                "reminder", r == null ? null : reminderState(r));
    }

    private Object sprayerUnits(Call c) {
        String companyId = nz(c.q("companyId"));
        requireMember(c.user, companyId, false);
        List<JsonObject> items = new ArrayList<>();
        for (Store.SprayerUnit u : store.units.values()) if (u.companyId.equals(companyId)) items.add(unitJson(u));
        return page(items, c.qInt("pageIndex", 0), c.qInt("pageSize", 0), false);
    }

    private void fillUnit(Store.SprayerUnit u, JsonObject r, Store.User by) {
        String nick = s(r, "nickName", "");
        if (nick.length() > 15)
            throw fail(400, "MaxLength", "The field NickName must be a string with a maximum length of 15.");
        u.nickName = nick;
        // The app sends a blank date code when the sprayer isn't connected; the stored one stays.
        if (!blank(s(r, "dateCode"))) u.dateCode = s(r, "dateCode");
        u.locateSprayerIsOn = b(r, "locateSprayerIsOn");
        if (dn(r, "latitude") != null && dn(r, "longitude") != null) {
            u.latitude = dn(r, "latitude");
            u.longitude = dn(r, "longitude");
            u.locationSyncedBy = by.fullName();
            u.locationSyncedAt = System.currentTimeMillis();
        }
        if (r.has("reminder") && r.get("reminder").isJsonObject()) applyReminder(u, r.getAsJsonObject("reminder"), by);
    }

    private Object createUnit(Call c) {
        JsonObject r = c.obj();
        String companyId = nz(s(r, "companyId"));
        if (!store.companies.containsKey(companyId)) throw notFound("Company " + companyId);
        requireMember(c.user, companyId, false);
        if (blank(s(r, "partNumber")) || blank(s(r, "serialNumber"))) throw fail(400, "Required", "Part and serial numbers are required.");
        Store.SprayerUnit u = unitByKey(Store.key(s(r, "partNumber"), s(r, "serialNumber"), s(r, "dateCode")));
        if (u != null && !u.companyId.equals(companyId))
            throw fail(400, "SprayerInOtherCompany", "The sprayer belongs to another company.");
        if (u == null) {
            u = new Store.SprayerUnit();
            u.id = store.newId();
            u.companyId = companyId;
            u.partNumber = s(r, "partNumber");
            u.serialNumber = s(r, "serialNumber");
            u.dateCode = s(r, "dateCode", "");
        }
        fillUnit(u, r, c.user);
        store.units.put(u.id, u);
        return unitJson(u);
    }

    private Object updateUnit(Call c) {
        JsonObject r = c.obj();
        Store.SprayerUnit u = unit(s(r, "id"));
        requireMember(c.user, u.companyId, false);
        fillUnit(u, r, c.user);
        return unitJson(u);
    }

    private Object deleteUnit(Call c) {
        Store.SprayerUnit u = unit(c.p(0));
        requireMember(c.user, u.companyId, false);
        store.units.remove(u.id);
        return null;
    }

    private Object assignedToCompany(Call c) {
        JsonElement e = c.json();
        List<JsonObject> out = new ArrayList<>();
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) {
            JsonObject r = x.getAsJsonObject();
            out.add(o("partNumber", s(r, "partNumber"), "serialNumber", s(r, "serialNumber"),
                    "isAssignedToCompany", unitByKey(Store.key(s(r, "partNumber"), s(r, "serialNumber"), s(r, "dateCode"))) != null));
        }
        return out;
    }

    private Object sprayerLocation(Call c) {
        JsonObject r = c.obj();
        Store.SprayerUnit u = unitByKey(Store.key(s(r, "partNumber"), s(r, "serialNumber"), s(r, "dateCode")));
        if (u == null) throw notFound("Sprayer unit " + s(r, "serialNumber"));
        u.latitude = dn(r, "latitude");
        u.longitude = dn(r, "longitude");
        u.locationSyncedBy = c.user.fullName();
        u.locationSyncedAt = System.currentTimeMillis();
        return unitJson(u);
    }

    private static String sprayerKey(Call c) { return Store.key(c.q("partNumber"), c.q("serialNumber"), c.q("dateCode")); }

    /** The job a sprayer is assigned to now, or its company's unassigned job. */
    private Store.Job currentJob(String key, Store.User user) {
        List<Store.Assignment> as = assignmentsOf(key);
        String id = as.isEmpty() ? null : as.get(as.size() - 1).jobId;
        if (id != null && store.jobs.containsKey(id)) return store.jobs.get(id);
        String company = companyOf(key, user);
        return company == null ? null : unassignedJob(company);
    }

    private JsonObject defaultJob(Store.Job j, boolean assigned, int sortOrder) {
        return o("id", j.id, "name", j.name, "address", nz(j.address), "isUnassignJob", j.unassigned,
                "isAssignedToSprayer", assigned, "sortOrder", sortOrder);
    }

    private Object defaultJobForSprayer(Call c) {
        Store.Job j = currentJob(sprayerKey(c), c.user);
        return j == null ? new Reply(204, null, null) : defaultJob(j, true, 0);
    }

    /** POST sprayer-units/jobs/{jobId}: from now on the sprayer's gallons go to that job. */
    private Object assignJob(Call c) {
        Store.Job j = job(c.p(0));
        requireMember(c.user, j.companyId, false);
        Store.Assignment a = new Store.Assignment();
        a.sprayerKey = sprayerKey(c);
        a.jobId = j.id;
        a.userId = c.user.id;
        a.at = System.currentTimeMillis();
        Double snapshot = c.qDouble("hourSnapshot");
        a.hourSnapshot = snapshot == null ? 0 : snapshot;
        store.assignments.add(a);
        return null;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static double[] geocode(String g) {
        String[] p = nz(g).split("[;,]");
        try { return p.length == 2 ? new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null; }
        catch (NumberFormatException e) { return null; }
    }

    /** sprayer-units/jobs: open jobs within 80 km of the given place (nearest first), then the unassigned job, recent and other open jobs. */
    private Object nearestJobs(Call c) {
        String key = sprayerKey(c);
        String company = companyOf(key, c.user);
        List<JsonObject> nearest = new ArrayList<>(), recent = new ArrayList<>();
        if (company == null) return o("nearestJobs", nearest, "recentJobs", recent);
        Store.Job current = currentJob(key, c.user);
        List<Store.Job> open = new ArrayList<>();
        for (Store.Job j : store.jobs.values()) if (!j.unassigned && j.companyId.equals(company) && j.status != 3) open.add(j);
        Double lat = c.qDouble("currentLatitude"), lon = c.qDouble("currentLongitude");
        Set<String> listed = new LinkedHashSet<>();
        if (lat != null && lon != null) {
            List<Store.Job> near = new ArrayList<>();
            for (Store.Job j : open) {
                double[] g = geocode(j.geocode);
                if (g != null && distanceKm(lat, lon, g[0], g[1]) <= 80) near.add(j);
            }
            near.sort(Comparator.comparingDouble(j -> { double[] g = geocode(j.geocode); return distanceKm(lat, lon, g[0], g[1]); }));
            for (Store.Job j : near.subList(0, Math.min(5, near.size()))) {
                nearest.add(defaultJob(j, j == current, nearest.size()));
                listed.add(j.id);
            }
        }
        Store.Job unassigned = unassignedJob(company);
        recent.add(defaultJob(unassigned, unassigned == current, 0));
        List<Store.Assignment> as = assignmentsOf(key);
        List<Store.Job> ordered = new ArrayList<>();
        for (int k = as.size() - 1; k >= 0; k--) {
            Store.Job j = store.jobs.get(as.get(k).jobId);
            if (j != null && open.contains(j) && !ordered.contains(j)) ordered.add(j);
        }
        for (Store.Job j : open) if (!ordered.contains(j)) ordered.add(j);
        for (Store.Job j : ordered) if (!listed.contains(j.id)) recent.add(defaultJob(j, j == current, recent.size()));
        return o("nearestJobs", nearest, "recentJobs", recent);
    }

    // ------------------------------------------------------------------ daily and error logs

    private Object uploadDailyLog(Call c) {
        JsonObject r = c.obj();
        if (blank(s(r, "partNumber")) || blank(s(r, "serialNumber"))) throw fail(400, "Required", "Part and serial numbers are required.");
        Store.DailyLog log = new Store.DailyLog();
        log.partNumber = s(r, "partNumber");
        log.serialNumber = s(r, "serialNumber");
        log.dateCode = s(r, "dateCode", "");
        log.sprayerKey = Store.key(log.partNumber, log.serialNumber, log.dateCode);
        log.recordNumber = i(r, "recordNumber");
        Long date = parseDate(s(r, "dateUtc"));
        if (date == null) throw fail(400, "Required", "dateUtc is required.");
        log.dayStart = Math.floorDiv(date, 24 * HOUR) * 24 * HOUR;
        for (int h = 0; h < 24; h++) log.hours[h] = d(r, "hour" + (h + 1) + "Gallons");
        log.cleaningGallons = d(r, "cleaningGallons");
        log.lifetimeGallons = d(r, "lifetimeGallons");
        log.averageSprayPressure = (long) d(r, "averageSprayPressure");
        log.watchdogIsOn = b(r, "watchdogIsOn");
        log.nickName = s(r, "nickName");
        log.userId = c.user.id;
        log.uploadedAt = System.currentTimeMillis();
        log.raw = r;
        String k = log.sprayerKey + "#" + log.recordNumber;
        Store.DailyLog before = store.dailyLogs.get(k);
        log.id = before != null ? before.id : store.newId();
        store.dailyLogs.put(k, log);
        return null;
    }

    private Object uploadErrorLog(Call c) {
        JsonObject r = c.obj();
        if (blank(s(r, "partNumber")) || blank(s(r, "serialNumber"))) throw fail(400, "Required", "Part and serial numbers are required.");
        Store.ErrorLog log = new Store.ErrorLog();
        log.sprayerKey = Store.key(s(r, "partNumber"), s(r, "serialNumber"), s(r, "dateCode"));
        log.recordNumber = i(r, "recordNumber");
        log.errorCode = i(r, "errorCode");
        log.dateUtc = parseDate(s(r, "dateUtc"));
        log.userId = c.user.id;
        log.uploadedAt = System.currentTimeMillis();
        log.raw = r;
        store.errorLogs.put(log.sprayerKey + "#" + log.recordNumber, log);
        return null;
    }

    private Object lastSynchronized(Call c) {
        String key = sprayerKey(c);
        int daily = 0, errors = 0;
        Long last = null;
        for (Store.DailyLog l : store.dailyLogs.values()) if (l.sprayerKey.equals(key)) {
            daily = Math.max(daily, l.recordNumber);
            last = last == null ? l.uploadedAt : Math.max(last, l.uploadedAt);
        }
        for (Store.ErrorLog l : store.errorLogs.values()) if (l.sprayerKey.equals(key)) {
            errors = Math.max(errors, l.recordNumber);
            last = last == null ? l.uploadedAt : Math.max(last, l.uploadedAt);
        }
        return o("dailyLogRecordNumber", daily, "errorLogRecordNumber", errors, "lastSyncedDateTime", fmt(last));
    }

    private List<Store.ErrorLog> errorsOf(String key) {
        List<Store.ErrorLog> out = new ArrayList<>();
        for (Store.ErrorLog l : store.errorLogs.values()) if (l.sprayerKey.equals(key)) out.add(l);
        out.sort(Comparator.comparingInt((Store.ErrorLog l) -> l.recordNumber).reversed());
        return out;
    }

    private Object lastError(Call c) {
        List<Store.ErrorLog> logs = errorsOf(sprayerKey(c));
        if (logs.isEmpty()) return o("errorCode", 0, "number", 0);
        Store.ErrorLog l = logs.get(0);
        return o("errorCode", l.errorCode, "dateUtc", fmt(l.dateUtc), "number", l.recordNumber);
    }

    private Object errorHistory(Call c) {
        Store.SprayerUnit u = unit(c.p(0));
        List<JsonObject> items = new ArrayList<>();
        for (Store.ErrorLog l : errorsOf(u.key())) items.add(o("errorCode", l.errorCode, "dateUtc", fmt(l.dateUtc)));
        return page(items, c.qInt("pageIndex", 0), c.qInt("pageSize", 0), false);
    }

    // ------------------------------------------------------------------ maintenance

    private void applyReminder(Store.SprayerUnit u, JsonObject r, Store.User by) {
        Store.Maintenance m = store.maintenance.get(nz(s(r, "id")));
        if (m == null || m.isRequest || !m.sprayerUnitId.equals(u.id)) {
            m = new Store.Maintenance();
            m.id = store.newId();
            m.sprayerUnitId = u.id;
            m.companyId = u.companyId;
            m.createdBy = by.id;
            m.createdAt = m.updatedAt = System.currentTimeMillis();
            store.maintenance.put(m.id, m);
        }
        m.reminderType = i(r, "reminderType");
        m.threshold = i(r, "threshold");
        m.trackerUnitType = i(r, "trackerUnitType");
        m.switchedOff = b(r, "isSwitchedOff");
        u.reminderId = m.id;
    }

    /** What a reminder has used of its threshold: gallons sprayed since it was set, or days or months gone. */
    private double used(Store.Maintenance m) {
        long now = System.currentTimeMillis();
        if (m.trackerUnitType == 1) return (now - m.createdAt) / (24.0 * HOUR);
        if (m.trackerUnitType == 2) return (now - m.createdAt) / (30.44 * 24 * HOUR);
        Store.SprayerUnit u = store.units.get(m.sprayerUnitId);
        double g = 0;
        if (u != null) for (Store.DailyLog l : store.dailyLogs.values())
            if (l.sprayerKey.equals(u.key())) for (int h = 0; h < 24; h++) if (l.dayStart + (h + 1) * HOUR > m.createdAt) g += l.hours[h];
        return g;
    }

    private int priority(Store.Maintenance m) {
        if (m.isRequest) return m.priority;
        if (m.completed || m.switchedOff) return 3;
        double remaining = m.threshold - used(m);
        if (remaining <= 0) return 1;
        return m.threshold > 0 && remaining / m.threshold <= 0.1 ? 2 : 3;
    }

    private JsonObject reminderState(Store.Maintenance m) {
        double remaining = m.threshold - used(m);
        return o("createdOnUtc", fmt(m.createdAt), "isCompleted", m.completed, "id", m.id, "reminderType", m.reminderType,
                "threshold", m.threshold, "remainingUnits", round2(remaining),
                "remainingPercentageResult", m.threshold > 0 ? round2(Math.max(remaining, 0) * 100 / m.threshold) : 0.0,
                "priority", priority(m), "trackerUnitType", m.trackerUnitType, "isSwitchedOff", m.switchedOff);
    }

    private JsonObject recordJson(Store.Maintenance m) {
        double remaining = m.isRequest ? 0 : m.threshold - used(m);
        return o("createdOnUtc", fmt(m.createdAt), "updatedOnUtc", fmt(m.updatedAt), "companyId", m.companyId, "isRequest", m.isRequest,
                "sprayerUnitId", m.sprayerUnitId, "id", m.id, "maintenanceIsCompleted", m.completed, "priority", priority(m),
                "requestType", m.requestType, "reminderType", m.reminderType, "threshold", m.threshold,
                "remainingUnits", round2(remaining),
                "remainingPercentageResult", !m.isRequest && m.threshold > 0 ? round2(Math.max(remaining, 0) * 100 / m.threshold) : 0.0,
                "trackerUnitType", m.trackerUnitType);
    }

    private JsonObject requestJson(Store.Maintenance m) {
        Store.User by = store.users.get(m.createdBy);
        return o("id", m.id, "createdOnUtc", fmt(m.createdAt), "requestType", m.requestType, "priority", m.priority,
                "details", nz(m.details), "other", nz(m.other), "createdByFirstName", by == null ? "" : by.firstName,
                "createdByLastName", by == null ? "" : by.lastName, "isCompleted", m.completed);
    }

    private int urgentCount(Store.SprayerUnit u) {
        int n = 0;
        for (Store.Maintenance m : store.maintenance.values())
            if (m.sprayerUnitId.equals(u.id) && !m.completed && priority(m) == 1) n++;
        return n;
    }

    private List<Store.SprayerUnit> unitsOfUser(Store.User user) {
        Set<String> companies = new LinkedHashSet<>();
        for (Store.Member m : memberships(user)) companies.add(m.companyId);
        List<Store.SprayerUnit> out = new ArrayList<>();
        for (Store.SprayerUnit u : store.units.values()) if (companies.contains(u.companyId)) out.add(u);
        return out;
    }

    private Object maintenanceSprayers(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.SprayerUnit u : unitsOfUser(c.user)) {
            int best = 0;
            Long updated = null;
            for (Store.Maintenance m : store.maintenance.values()) {
                if (!m.sprayerUnitId.equals(u.id)) continue;
                updated = updated == null ? m.updatedAt : Math.max(updated, m.updatedAt);
                if (!m.completed) best = best == 0 ? priority(m) : Math.min(best, priority(m));
            }
            // Nothing open is low priority (3); with no records the date is when the unit was added.
            out.add(o("id", u.id, "nickName", nz(u.nickName), "maintenanceUpdatedOnUtc", fmt(updated == null ? u.addedAt : updated),
                    "priority", best == 0 ? 3 : best, "companyId", u.companyId));
        }
        return out;
    }

    private Object urgentMaintenanceCount(Call c) {
        int n = 0;
        for (Store.SprayerUnit u : unitsOfUser(c.user)) n += urgentCount(u);
        return n;
    }

    private Object maintenanceSprayer(Call c) {
        Store.SprayerUnit u = unit(c.p(0));
        Store.Maintenance r = u.reminderId == null ? null : store.maintenance.get(u.reminderId);
        return o("maintenanceReminderState", r == null ? null : reminderState(r), "companyId", u.companyId, "serialNumber", u.serialNumber,
                "nickName", nz(u.nickName), "latitude", u.latitude == null ? 0.0 : u.latitude, "dateCode", u.dateCode,
                "locateSprayerIsOn", u.locateSprayerIsOn, "urgentMaintenanceRecordsCount", urgentCount(u), "partNumber", u.partNumber,
                "id", u.id, "longitude", u.longitude == null ? 0.0 : u.longitude);
    }

    private Object maintenanceRecords(Call c) {
        Store.SprayerUnit u = unit(c.p(0));
        boolean completed = Boolean.parseBoolean(c.q("isCompleted"));
        List<Store.Maintenance> list = new ArrayList<>();
        for (Store.Maintenance m : store.maintenance.values()) if (m.sprayerUnitId.equals(u.id) && m.completed == completed) list.add(m);
        list.sort(Comparator.comparingLong((Store.Maintenance m) -> m.updatedAt).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (Store.Maintenance m : list) items.add(recordJson(m));
        return page(items, c.qInt("pageIndex", 0), c.qInt("pageSize", 0), false);
    }

    private Object addMaintenanceRequest(Call c) {
        JsonObject r = c.obj();
        Store.SprayerUnit u = unitByKey(Store.key(s(r, "partNumber"), s(r, "serialNumber"), s(r, "dateCode")));
        if (u == null) throw notFound("Sprayer unit " + s(r, "serialNumber"));
        Store.Maintenance m = new Store.Maintenance();
        m.id = store.newId();
        m.isRequest = true;
        m.sprayerUnitId = u.id;
        m.companyId = u.companyId;
        m.requestType = i(r, "requestType");
        m.priority = i(r, "priority");
        m.details = s(r, "details", "");
        m.other = s(r, "other", "");
        m.createdBy = c.user.id;
        m.createdAt = m.updatedAt = System.currentTimeMillis();
        store.maintenance.put(m.id, m);
        return requestJson(m);
    }

    private Store.Maintenance maintenance(String id, boolean request) {
        Store.Maintenance m = store.maintenance.get(id);
        if (m == null || m.isRequest != request) throw notFound((request ? "Maintenance request " : "Maintenance reminder ") + id);
        return m;
    }

    private Object loadRequest(Call c) { return requestJson(maintenance(c.p(0), true)); }

    private Object loadReminder(Call c) {
        Store.Maintenance m = maintenance(c.p(0), false);
        return o("id", m.id, "createdOnUtc", fmt(m.createdAt), "updatedOnUtc", fmt(m.updatedAt), "sprayerUnitId", m.sprayerUnitId,
                "companyId", m.companyId, "isCompleted", m.completed, "isSwitchedOff", m.switchedOff, "reminderState", reminderState(m));
    }

    private Object updates(Call c, boolean request) {
        Store.Maintenance m = maintenance(c.p(0), request);
        List<JsonObject> items = new ArrayList<>();
        for (int k = m.updates.size() - 1; k >= 0; k--) {
            Store.Update x = m.updates.get(k);
            Store.User by = store.users.get(x.userId);
            items.add(o("createdOnUtc", fmt(x.createdAt), "createdByFirstName", by == null ? "" : by.firstName,
                    "createdByLastName", by == null ? "" : by.lastName, "notes", x.notes, "maintenanceIsCompleted", x.completed,
                    "previousPriority", x.previousPriority, "currentPriority", x.currentPriority,
                    "previousComponent", x.previousComponent, "currentComponent", x.currentComponent));
        }
        return page(items, c.qInt("pageIndex", 0), c.qInt("pageSize", 0), false);
    }

    private Object addUpdate(Call c, boolean request) {
        Store.Maintenance m = maintenance(c.p(0), request);
        JsonObject r = c.obj();
        Store.Update x = new Store.Update();
        x.userId = c.user.id;
        x.notes = s(r, "notes");
        x.completed = b(r, "maintenanceIsCompleted");
        x.previousPriority = priority(m);
        x.currentPriority = i(r, "priority") > 0 ? i(r, "priority") : x.previousPriority;
        x.previousComponent = m.updates.isEmpty() ? 0 : m.updates.get(m.updates.size() - 1).currentComponent;
        x.currentComponent = i(r, "component");
        x.createdAt = System.currentTimeMillis();
        m.updates.add(x);
        if (m.isRequest) m.priority = x.currentPriority;
        m.completed = x.completed;
        m.updatedAt = x.createdAt;
        return null;
    }

    // ------------------------------------------------------------------ routes

    private void on(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, path.split("/", -1), auth, handler));
    }

    private void registerRoutes() {
        // Accounts and session
        on("POST", "Accounts/log-in", false, this::login);
        on("POST", "Accounts/register", false, this::register);
        on("POST", "Accounts/forgot-password", false, this::forgotPassword);
        on("POST", "Accounts/reset-password", false, this::resetPassword);
        on("PUT", "Manage", true, this::updateAccount);
        on("POST", "Manage", true, this::assignManager);
        on("DELETE", "Manage", true, this::deactivate);
        on("POST", "Manage/change-password", true, this::changePassword);
        on("PUT", "Manage/mailing-list", true, this::mailingList);
        on("GET", "Manage/version-store-update", false, this::versionUpdate);
        on("GET", "Manage/version-update", false, this::versionUpdate);
        // Reference data
        on("GET", "Countries", false, this::countriesList);
        on("GET", "Countries/{}/regions", false, this::regions);
        on("GET", "terms-and-conditions", false, c -> texts("termsAndConditions"));
        on("GET", "software-license-agreements", false, c -> texts("softwareLicenseAgreements"));
        on("GET", "Sprayers/error-codes-description", false, this::errorCodes);
        on("GET", "Sprayers/long-descriptions", false, this::longDescriptions);
        on("GET", "Sprayers/image", false, this::sprayerImage);
        on("GET", "distributors/{}/logo.png", false, this::distributorLogo);
        // Companies and company users
        on("GET", "Companies/my-company", true, this::myCompany);
        on("POST", "Companies", true, this::createCompany);
        on("PUT", "Companies", true, this::updateCompany);
        on("GET", "company-users/companies", true, this::userCompanies);
        on("GET", "company-users/user-to-be-member-v2", true, this::userToBeMemberV2);
        on("GET", "company-users/user-to-be-member", true, this::userToBeMember);
        on("GET", "company-users/job-suggested", true, this::jobSuggestedUsers);
        on("GET", "company-users", true, this::companyUsers);
        on("POST", "company-users", true, this::addCompanyUser);
        on("PUT", "company-users", true, this::updateCompanyUser);
        on("DELETE", "company-users/{}", true, this::deleteCompanyUser);
        // Distributors
        on("POST", "distributors/get", true, this::loadDistributors);
        on("GET", "distributors/builtin", true, this::builtinDistributors);
        on("POST", "distributors/assign", true, this::assignDistributors);
        on("POST", "distributors", true, this::addDistributor);
        on("PUT", "distributors/{}", true, this::updateDistributor);
        on("DELETE", "distributors/{}", true, this::deleteDistributor);
        // Jobs and field reports
        on("GET", "Jobs/export.csv", true, this::exportJobs);
        on("GET", "Jobs/history-suggested", true, this::historySuggested);
        on("GET", "Jobs", true, this::jobsList);
        on("POST", "Jobs", true, this::createJob);
        on("PUT", "Jobs", true, this::updateJob);
        on("GET", "Jobs/{}", true, this::loadJob);
        on("PUT", "Jobs/{}", true, this::updateJobStatus);
        on("DELETE", "Jobs/{}", true, this::deleteJob);
        on("GET", "Jobs/{}/history", true, this::jobHistory);
        on("PUT", "Jobs/{}/history", true, this::moveHistory);
        on("GET", "Jobs/{}/daily-summary", true, this::dailySummary);
        on("POST", "field-reports", true, this::saveFieldReport);
        on("GET", "field-reports/{}", true, this::loadFieldReport);
        // Sprayer units and logs
        on("GET", "sprayer-units/maintenance", true, this::maintenanceSprayers);
        on("GET", "sprayer-units/urgent-maintenance-records-count", true, this::urgentMaintenanceCount);
        on("GET", "sprayer-units/last-synchronized-records", true, this::lastSynchronized);
        on("GET", "sprayer-units/jobs", true, this::nearestJobs);
        on("POST", "sprayer-units/assigned-to-company", true, this::assignedToCompany);
        on("PUT", "sprayer-units/sprayer-location", true, this::sprayerLocation);
        on("POST", "sprayer-units/default-job", true, this::defaultJobForSprayer);
        on("POST", "sprayer-units/jobs/{}", true, this::assignJob);
        on("GET", "sprayer-units", true, this::sprayerUnits);
        on("POST", "sprayer-units", true, this::createUnit);
        on("PUT", "sprayer-units", true, this::updateUnit);
        on("GET", "sprayer-units/{}", true, this::maintenanceSprayer);
        on("DELETE", "sprayer-units/{}", true, this::deleteUnit);
        on("GET", "sprayer-units/{}/maintenance-records", true, this::maintenanceRecords);
        on("POST", "sprayer-unit-daily-logs", true, this::uploadDailyLog);
        on("POST", "sprayer-unit-error-logs", true, this::uploadErrorLog);
        on("GET", "sprayer-unit-error-logs/last-error", true, this::lastError);
        on("GET", "sprayer-unit-error-logs/{}/history", true, this::errorHistory);
        // Maintenance requests and reminders
        on("POST", "sprayer-unit-maintenance-requests", true, this::addMaintenanceRequest);
        on("GET", "sprayer-unit-maintenance-requests/{}", true, this::loadRequest);
        on("GET", "sprayer-unit-maintenance-requests/{}/updates", true, c -> updates(c, true));
        on("POST", "sprayer-unit-maintenance-requests/{}/updates", true, c -> addUpdate(c, true));
        on("GET", "sprayer-unit-maintenance-reminders/{}", true, this::loadReminder);
        on("GET", "sprayer-unit-maintenance-reminders/{}/updates", true, c -> updates(c, false));
        on("POST", "sprayer-unit-maintenance-reminders/{}/updates", true, c -> addUpdate(c, false));
    }
}
