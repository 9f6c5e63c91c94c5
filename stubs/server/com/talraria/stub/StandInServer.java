package com.talraria.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stands in for the app's own servers (the main API at RequestApi.DOMAIN and its other spellings,
 * the POI bank, journals/discover, shop, hotels) and for Google's web APIs on their paths: one
 * in-memory HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 and a free port. start() sets
 * the system property {@value #PROPERTY} to its base URL; with it set, com.talraria.core.Queue
 * (Volley) and the app's OkHttp clients send every http(s) request here, path and query kept.
 *
 * Each route answers from what the server holds and what the request says, in the shape the
 * app's Result classes parse (status/code envelope of com.talraria.core.Result; PoiBankResult's
 * code "1" for the POI bank). Every request is recorded (received()) for tests.
 *
 * Adding a path: one route(...) line in routes() and one handler method taking a Call.
 */
public final class StandInServer
{
    /** The system property that points the app's hosts at this server. */
    public static final String PROPERTY = "talraria.server";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // region routes
    private void routes()
    {
        // Main API (com.talraria.app.request.Path: "/api/" + name).
        route("*", "/api/init", this::init);
        route("POST", "/api/login", this::login);
        route("POST", "/api/logout", this::logout);
        route("*", "/api/getUserProfile", this::getUserProfile);
        route("POST", "/api/renewAccessToken", this::renewAccessToken);

        // POI bank (com.talraria.core.bank.PoiBank.DOMAIN + path).
        route("POST", "/auth", this::poiBankAuth);
    }
    // endregion

    // region what the server holds
    /** A member of the app's service. */
    public static final class Account
    {
        public final String id;
        public String email, nickname, firstName, lastName, userid, imageUrl, gender, birthday, description;
        /** Last login type used (Member.LoginType: "0" Facebook, "1" Google, "4" Yahoo, "6" X). */
        public String loginType = "-1";
        public String fcmToken;
        public int type = 1;
        /** Login type -> {uid, email} of each provider account bound to this member. */
        public final Map<String, String[]> bound = new LinkedHashMap<>();

        Account(String id)
        {
            this.id = id;
        }
    }

    static final class Session
    {
        final String accountId, token;
        final long expiredAt;

        Session(String accountId, String token, long expiredAt)
        {
            this.accountId = accountId;
            this.token = token;
            this.expiredAt = expiredAt;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** "loginType:providerId" -> account id. */
    private final Map<String, String> providers = new LinkedHashMap<>();
    /** Member token -> session. */
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Web token (signed-out requests) -> expiry; device id -> its web token. */
    private final Map<String, Long> webTokens = new LinkedHashMap<>();
    private final Map<String, String> deviceWebTokens = new LinkedHashMap<>();
    /** POI bank access token -> device id. */
    private final Map<String, String> poiTokens = new LinkedHashMap<>();
    /** /api/init entries beside the computed ones (WebToken, SocketIOURL, ShouldUpdateApp, ServiceUnavailable). */
    private final Map<String, JsonElement> settings = new LinkedHashMap<>();

    private final AtomicLong ids = new AtomicLong();
    private final List<Received> received = new CopyOnWriteArrayList<>();

    public long tokenLifetimeMillis = 30L * 24 * 60 * 60 * 1000;
    public long webTokenLifetimeMillis = 24L * 60 * 60 * 1000;
    /** App versions below minimumAppVersion must update ("2"), below recommendedAppVersion may ("1"). */
    public String minimumAppVersion, recommendedAppVersion;
    public boolean serviceUnavailable;
    // endregion

    // region start / stop
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    private final List<Route> routes = new ArrayList<>();

    private StandInServer()
    {
        settings.put("LoginMethod", GSON.toJsonTree(new int[] { 0, 1, 4, 6 }));
        settings.put("LoginMethodMaintenance", new JsonArray());
        JsonObject campaign = new JsonObject();
        campaign.addProperty("show", false);
        campaign.add("campaigns", new JsonArray());
        settings.put("Campaign", campaign);
        settings.put("EnableDiscover", new JsonPrimitive(true));
        routes();
    }

    /**
     * Starts a server on 127.0.0.1 and a free port, and points the app at it (system property
     * {@value #PROPERTY}).
     */
    public static StandInServer start() throws IOException
    {
        StandInServer s = new StandInServer();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        s.server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::serve);
        s.server.start();
        s.baseUrl = "http://" + loopback.getHostAddress() + ":" + s.server.getAddress().getPort();
        System.setProperty(PROPERTY, s.baseUrl);
        return s;
    }

    /** Stops the server and, if the app still points at it, unsets {@value #PROPERTY}. */
    public void stop()
    {
        server.stop(0);
        executor.shutdownNow();
        if (baseUrl.equals(System.getProperty(PROPERTY)))
        {
            System.clearProperty(PROPERTY);
        }
    }

    /** e.g. "http://127.0.0.1:41234" (no trailing slash). */
    public String baseUrl()
    {
        return baseUrl;
    }
    // endregion

    // region recorded requests
    /** One request as the server received it, with the answer it gave. */
    public static final class Received
    {
        public final String method, path, query, body;
        /** Header names in lower case, first value each. */
        public final Map<String, String> headers;
        /** The JSON body (or the form/query fields), never null. */
        public final JsonObject json;
        public int httpStatus;
        public String response;

        Received(Call c)
        {
            method = c.method;
            path = c.path;
            query = c.rawQuery;
            body = c.body;
            headers = Collections.unmodifiableMap(c.headers);
            json = c.json;
        }

        public String header(String name)
        {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        @Override
        public String toString()
        {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + json + " -> " + httpStatus + " " + response;
        }
    }

    public List<Received> received()
    {
        return new ArrayList<>(received);
    }

    /** The requests received on path (e.g. "/api/login"), oldest first. */
    public List<Received> received(String path)
    {
        List<Received> list = new ArrayList<>();
        for (Received r : received)
        {
            if (r.path.equals(path))
            {
                list.add(r);
            }
        }
        return list;
    }

    /** The last request received on path, or null. */
    public Received last(String path)
    {
        List<Received> list = received(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public void clearReceived()
    {
        received.clear();
    }
    // endregion

    // region settings and members for tests
    /** Sets an /api/init entry (e.g. "Campaign", "EnableAiChatroom", "ServerHeaders"); null removes it. */
    public synchronized void setSetting(String key, Object value)
    {
        if (value == null)
        {
            settings.remove(key);
        }
        else
        {
            settings.put(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
    }

    public synchronized Account account(String id)
    {
        return accounts.get(id);
    }

    public synchronized Account accountByEmail(String email)
    {
        for (Account a : accounts.values())
        {
            if (email != null && email.equalsIgnoreCase(a.email))
            {
                return a;
            }
        }
        return null;
    }

    /** Creates a member as a first login with this email would. */
    public synchronized Account createAccount(String email, String firstName, String lastName)
    {
        Account a = new Account(newObjectId());
        a.email = email;
        a.firstName = firstName;
        a.lastName = lastName;
        String local = email == null ? "user" : email.replaceAll("@.*", "").replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.ROOT);
        a.userid = uniqueUserid(local.isEmpty() ? "user" : local);
        String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        a.nickname = name.isEmpty() ? a.userid : name;
        accounts.put(a.id, a);
        return a;
    }

    /** Issues a member token, as a login does; returns it. */
    public synchronized String issueToken(Account a)
    {
        String token = newToken();
        sessions.put(token, new Session(a.id, token, System.currentTimeMillis() + tokenLifetimeMillis));
        return token;
    }

    /** Whether token is a live member token. */
    public synchronized boolean isTokenValid(String token)
    {
        Session s = token == null ? null : sessions.get(token);
        return s != null && s.expiredAt > System.currentTimeMillis();
    }
    // endregion

    // region handlers: main API
    /** /api/init: the settings the app reads (ServicesSetting.parseSettingsJson). */
    private JsonElement init(Call c)
    {
        String device = c.deviceId();
        String webToken = device == null ? null : deviceWebTokens.get(device);
        long now = System.currentTimeMillis();

        if (webToken == null || webTokens.getOrDefault(webToken, 0L) <= now)
        {
            webToken = newToken();
            webTokens.put(webToken, now + webTokenLifetimeMillis);
            if (device != null)
            {
                deviceWebTokens.put(device, webToken);
            }
        }

        JsonObject token = new JsonObject();
        token.addProperty("webToken", webToken);
        token.addProperty("expiredAt", webTokens.get(webToken));

        Map<String, JsonElement> entries = new LinkedHashMap<>();
        entries.put("WebToken", token);
        entries.put("SocketIOURL", new JsonPrimitive(baseUrl));
        entries.put("ShouldUpdateApp", new JsonPrimitive(updateGate(c.header("x-talraria-version"))));
        entries.put("ServiceUnavailable", new JsonPrimitive(serviceUnavailable ? "1" : "0"));
        entries.putAll(settings);

        JsonArray results = new JsonArray();
        for (Map.Entry<String, JsonElement> e : entries.entrySet())
        {
            JsonObject entry = new JsonObject();
            entry.addProperty("_id", Integer.toHexString(e.getKey().hashCode()));
            entry.addProperty("key", e.getKey());
            entry.addProperty("os", "1");
            entry.add("value", e.getValue());
            results.add(entry);
        }

        JsonObject out = ok();
        out.add("results", results);
        return out;
    }

    /**
     * /api/login (LoginRequest, answered as Member): finds the member by the provider account
     * (loginType + uid, Yahoo code or token) or by the email, else creates one; no email and no
     * known account gives status 600, after which the app asks for an email (customEmail).
     */
    private JsonElement login(Call c)
    {
        if (c.account() == null && !c.webTokenValid())
        {
            return status(401);
        }

        String type = first(c.str("loginType"), "-1");
        String providerId = first(c.str("uid"), c.str("yahooLoginCode"), c.str("token"));
        String email = first(c.str("customEmail"), c.str("email"));
        String key = "-1".equals(type) || providerId == null ? null : type + ":" + providerId;

        if (key == null && email == null)
        {
            return status(400);
        }

        Account a = key == null ? null : accounts.get(providers.get(key));
        if (a == null && email != null)
        {
            a = accountByEmail(email);
        }
        if (a == null && email == null)
        {
            return status(600);
        }

        boolean created = a == null;
        if (created)
        {
            a = createAccount(email, c.str("firstName"), c.str("lastName"));
        }
        if (key != null)
        {
            providers.put(key, a.id);
            a.bound.put(type, new String[] { providerId, email == null ? a.email : email });
        }
        if (!"-1".equals(type))
        {
            a.loginType = type;
        }
        if (c.str("fcmToken") != null)
        {
            a.fcmToken = c.str("fcmToken");
        }

        String token = issueToken(a);
        // Member.onSaveToDatabase: results carries the session fields, its own results the profile.
        JsonObject session = new JsonObject();
        session.addProperty("_id", a.id);
        session.addProperty("token", token);
        session.addProperty("expiredAt", sessions.get(token).expiredAt);
        session.addProperty("isRegister", created);
        session.addProperty("loginType", a.loginType);
        session.add("results", profile(a, true, sessions.get(token)));

        JsonObject out = ok();
        out.add("results", session);
        return out;
    }

    /** /api/logout: drops the member token of the authorization header. */
    private JsonElement logout(Call c)
    {
        if (c.account() == null)
        {
            return status(401);
        }
        sessions.remove(c.memberToken);
        return ok();
    }

    /**
     * /api/getUserProfile (GetUserInfoRequest.GetUserInfoResult): the member of the token, or the
     * member the posted userid names.
     */
    private JsonElement getUserProfile(Call c)
    {
        Account me = c.account();
        if (me == null)
        {
            return status(401);
        }

        String userid = c.str("userid");
        Account target = me;
        if (userid != null && !userid.equals(me.userid))
        {
            target = null;
            for (Account a : accounts.values())
            {
                if (userid.equals(a.userid))
                {
                    target = a;
                }
            }
            if (target == null)
            {
                return status(404);
            }
        }

        JsonObject out = ok();
        out.add("results", profile(target, target == me, target == me ? sessions.get(c.memberToken) : null));
        return out;
    }

    /** /api/renewAccessToken (RenewAccessTokenRequest): a new token in place of the header's one. */
    private JsonElement renewAccessToken(Call c)
    {
        Account a = c.account();
        if (a == null)
        {
            return status(401);
        }

        sessions.remove(c.memberToken);
        String token = issueToken(a);

        JsonObject out = ok();
        out.addProperty("token", token);
        out.addProperty("expiredAt", sessions.get(token).expiredAt);
        return out;
    }
    // endregion

    // region handlers: POI bank
    /** PoiBank auth: {"code":"1","data":{"access_token":...}}; no secretId gives code "5". */
    private JsonElement poiBankAuth(Call c)
    {
        if (c.str("secretId") == null)
        {
            return poiBank(5, "auth fail");
        }

        String token = newToken();
        poiTokens.put(token, String.valueOf(c.deviceId()));

        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        JsonObject out = poiBank(1, "OK");
        out.add("data", data);
        return out;
    }
    // endregion

    // region shapes
    /** The main API's envelope (com.talraria.core.Result): status and code "200". */
    static JsonObject ok()
    {
        return status(200);
    }

    static JsonObject status(int status)
    {
        JsonObject o = new JsonObject();
        o.addProperty("status", String.valueOf(status));
        o.addProperty("code", String.valueOf(status));
        return o;
    }

    /** PoiBankResult's envelope: code 1 OK, 4 no results, 5 auth fail, 8 access deny. */
    static JsonObject poiBank(int code, String message)
    {
        JsonObject o = new JsonObject();
        o.addProperty("code", String.valueOf(code));
        o.addProperty("code_message", message);
        return o;
    }

    /** A member as Member and GetUserInfoRequest.GetUserInfoResult read it. */
    JsonObject profile(Account a, boolean me, Session session)
    {
        JsonObject o = new JsonObject();
        o.addProperty("_id", a.id);
        o.addProperty("email", a.email);
        o.addProperty("nickname", a.nickname);
        o.addProperty("firstName", a.firstName);
        o.addProperty("lastName", a.lastName);
        o.addProperty("userid", a.userid);
        o.addProperty("imageUrl", a.imageUrl);
        o.addProperty("gender", a.gender);
        o.addProperty("birthday", a.birthday);
        o.addProperty("description", a.description);
        o.addProperty("loginType", a.loginType);
        o.addProperty("type", a.type);
        o.addProperty("is_me", me);
        o.addProperty("is_guest", false);
        o.addProperty("canDeleteAccount", me);

        JsonArray bound = new JsonArray();
        for (Map.Entry<String, String[]> e : a.bound.entrySet())
        {
            JsonObject b = new JsonObject();
            b.addProperty("type", Integer.parseInt(e.getKey()));
            b.addProperty("uid", e.getValue()[0]);
            b.addProperty("email", e.getValue()[1]);
            b.addProperty("isAvailable", true);
            bound.add(b);
        }
        o.add("bindAccounts", bound);

        if (session != null)
        {
            o.addProperty("token", session.token);
            o.addProperty("expiredAt", session.expiredAt);
        }
        return o;
    }
    // endregion

    // region helpers
    String updateGate(String version)
    {
        if (version != null && minimumAppVersion != null && compareVersions(version, minimumAppVersion) < 0)
        {
            return "2";
        }
        if (version != null && recommendedAppVersion != null && compareVersions(version, recommendedAppVersion) < 0)
        {
            return "1";
        }
        return "0";
    }

    /** Compares dotted versions number by number: "5.10" > "5.9". */
    static int compareVersions(String a, String b)
    {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++)
        {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q)
            {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private String uniqueUserid(String base)
    {
        String candidate = base;
        for (int n = 2; ; n++)
        {
            boolean taken = false;
            for (Account a : accounts.values())
            {
                taken |= candidate.equals(a.userid);
            }
            if (!taken)
            {
                return candidate;
            }
            candidate = base + n;
        }
    }

    /** 24 hex digits, like the server's object ids. */
    String newObjectId()
    {
        return String.format(Locale.ROOT, "%08x%016x", System.currentTimeMillis() / 1000, ids.incrementAndGet());
    }

    static String newToken()
    {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String first(String... values)
    {
        for (String v : values)
        {
            if (v != null && !v.isEmpty())
            {
                return v;
            }
        }
        return null;
    }
    // endregion

    // region request handling
    interface Handler
    {
        JsonElement handle(Call call) throws Exception;
    }

    static final class Route
    {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler)
        {
            this.method = method;
            this.segments = pattern.split("/", -1);
            this.handler = handler;
        }

        /** Matches "/api/v2/trips/{id}"-style patterns; fills params with the {names}. */
        boolean matches(String method, String path, Map<String, String> params)
        {
            String[] parts = path.split("/", -1);
            if (!("*".equals(this.method) || this.method.equals(method)) || parts.length != segments.length)
            {
                return false;
            }
            Map<String, String> found = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++)
            {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}"))
                {
                    found.put(s.substring(1, s.length() - 1), decode(parts[i]));
                }
                else if (!s.equals(parts[i]))
                {
                    return false;
                }
            }
            params.putAll(found);
            return true;
        }
    }

    /** Adds a route; method "*" takes any method. */
    void route(String method, String pattern, Handler handler)
    {
        routes.add(new Route(method, pattern, handler));
    }

    /** One request: what it says, and who sent it (authorization "bearer <member or web token>;<POI bank token>"). */
    final class Call
    {
        final String method, path, rawQuery, body;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final JsonObject json;
        /** The two parts of the authorization header ("" when absent). */
        final String authFirst, authSecond;
        /** memberObjectId and token of "objectId_token", or null. */
        final String memberId, memberToken;
        int httpStatus = 200;

        Call(HttpExchange ex, byte[] raw)
        {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            path = ex.getRequestURI().getRawPath();
            rawQuery = ex.getRequestURI().getRawQuery();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet())
            {
                if (!h.getValue().isEmpty())
                {
                    headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
                }
            }
            parseForm(rawQuery, query);
            body = new String(raw, StandardCharsets.UTF_8);

            JsonObject parsed = null;
            String trimmed = body.trim();
            if (trimmed.startsWith("{"))
            {
                try
                {
                    parsed = JsonParser.parseString(trimmed).getAsJsonObject();
                }
                catch (RuntimeException ignored)
                {
                }
            }
            if (parsed == null)
            {
                parsed = new JsonObject();
                Map<String, String> form = new LinkedHashMap<>(query);
                if (String.valueOf(header("content-type")).contains("x-www-form-urlencoded"))
                {
                    parseForm(body, form);
                }
                form.forEach(parsed::addProperty);
            }
            json = parsed;

            String auth = headers.getOrDefault("authorization", "");
            auth = auth.regionMatches(true, 0, "bearer ", 0, 7) ? auth.substring(7).trim() : auth;
            int semi = auth.indexOf(';');
            authFirst = semi < 0 ? auth : auth.substring(0, semi);
            authSecond = semi < 0 ? "" : auth.substring(semi + 1);
            int under = authFirst.indexOf('_');
            memberId = under > 0 ? authFirst.substring(0, under) : null;
            memberToken = under > 0 ? authFirst.substring(under + 1) : null;
        }

        String header(String name)
        {
            return headers.get(name);
        }

        /** A field of the JSON body, else of the query; null when absent or empty. */
        String str(String name)
        {
            JsonElement e = json.get(name);
            String v = e == null || e.isJsonNull() ? query.get(name) : e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return v == null || v.isEmpty() ? null : v;
        }

        String deviceId()
        {
            return first(header("x-talraria-deviceid"), str("deviceId"));
        }

        /** The signed-in member of the authorization header, or null. */
        Account account()
        {
            Session s = memberToken == null ? null : sessions.get(memberToken);
            return s != null && s.accountId.equals(memberId) && s.expiredAt > System.currentTimeMillis() ? accounts.get(memberId) : null;
        }

        /** Whether the header's first part is a live web token (signed-out requests). */
        boolean webTokenValid()
        {
            return webTokens.getOrDefault(authFirst, 0L) > System.currentTimeMillis();
        }

        /** Whether the header carries a POI bank token the server issued (alone, or after ';'). */
        boolean poiTokenValid()
        {
            return poiTokens.containsKey(authSecond.isEmpty() ? authFirst : authSecond);
        }
    }

    private void serve(HttpExchange ex) throws IOException
    {
        Call call = null;
        Received record = null;
        byte[] out;
        try
        {
            byte[] raw = ex.getRequestBody().readAllBytes();
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("content-encoding")))
            {
                raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
            }
            call = new Call(ex, raw);
            record = new Received(call);

            JsonElement answer = null;
            synchronized (this)
            {
                for (Route r : routes)
                {
                    if (r.matches(call.method, call.path, call.params))
                    {
                        answer = r.handler.handle(call);
                        break;
                    }
                }
            }
            if (answer == null)
            {
                System.err.println("StandInServer: no route for " + call.method + " " + call.path);
                call.httpStatus = 404;
                answer = status(404);
            }
            out = asciiJson(GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (call != null)
            {
                call.httpStatus = 500;
            }
            out = asciiJson(GSON.toJson(status(500))).getBytes(StandardCharsets.UTF_8);
        }

        int httpStatus = call == null ? 500 : call.httpStatus;
        if (record != null)
        {
            record.httpStatus = httpStatus;
            record.response = new String(out, StandardCharsets.UTF_8);
            received.add(record);
        }

        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        String accept = ex.getRequestHeaders().getFirst("accept-encoding");
        if (accept != null && accept.toLowerCase(Locale.ROOT).contains("gzip"))
        {
            // RequestApi.unzip reads a body whose Content-Encoding is exactly "gzip".
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped))
            {
                gz.write(out);
            }
            out = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(httpStatus, out.length);
        try (OutputStream os = ex.getResponseBody())
        {
            os.write(out);
        }
    }

    /** Escapes non-ASCII characters, so the body reads the same under any default charset (Result.ungzip). */
    static String asciiJson(String json)
    {
        StringBuilder sb = new StringBuilder(json.length());
        for (char ch : json.toCharArray())
        {
            if (ch < 0x80)
            {
                sb.append(ch);
            }
            else
            {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) ch));
            }
        }
        return sb.toString();
    }

    static void parseForm(String raw, Map<String, String> into)
    {
        if (raw == null || raw.isEmpty())
        {
            return;
        }
        for (String pair : raw.split("&"))
        {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty())
            {
                into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    /** URL-decodes ("+" stays "+": the app encodes with Uri.encode or not at all); a value that isn't valid percent-encoding (the app doesn't always encode) stays as sent. */
    static String decode(String s)
    {
        try
        {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        catch (IllegalArgumentException e)
        {
            return s;
        }
    }
    // endregion
}
