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
        route("*", "/api/personal/get_profile", this::getUserProfile);
        route("POST", "/api/renewAccessToken", this::renewAccessToken);
        route("POST", "/api/updateDescription", this::updateDescription);
        route("*", "/api/getNotificationList", this::getNotificationList);
        route("GET", "/api/v2/notifications/read_all", this::readAllNotifications);
        route("GET", "/api/v2/notifications/{id}", this::readNotification);
        route("*", "/api/getPoisOfTrip", this::getPoisOfTrip);
        route("POST", "/api/deletePois", this::deletePois);
        route("*", "/api/getTripList", this::getTripList);
        route("GET", "/api/v2/trips/{id}/polylines", this::tripPolylines);

        // POI bank (com.talraria.core.bank.PoiBank.DOMAIN + path).
        route("POST", "/auth", this::poiBankAuth);
        route("GET", "/v2/search", this::poiSearch);
        route("GET", "/poi/show/{id}", this::poiShow);

        // Google Places web API (maps.googleapis.com, path kept).
        route("GET", "/maps/api/place/autocomplete/json", this::placeAutocomplete);
        route("GET", "/v2/autocomplete", this::poiAutocomplete);
        route("GET", "/poi/heatmap", this::poiHeatMap);
        route("GET", "/poi/autocomplete", this::poiAutocompleteV1);

        // Journals/discover service (DiscoverFragment: layouts, then one layout's cells a page at a time).
        route("GET", "/api/discover/layouts", this::discoverLayouts);
        route("GET", "/api/discover/{locale}/layouts/{id}", this::discoverLayoutCells);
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
    /** A place of the POI bank. */
    public static final class Poi
    {
        public final String id;
        public String name, address, description, cityId, countryId, phone;
        public double lat, lng;
        public int[] categories = new int[0];

        Poi(String id)
        {
            this.id = id;
        }
    }

    /** POI bank cities: id -> {name, country id, country name}. */
    private final Map<Integer, String[]> cities = new LinkedHashMap<>();
    /** POI bank places by id, in the order added. */
    private final Map<String, Poi> pois = new LinkedHashMap<>();
    /** /api/init entries beside the computed ones (WebToken, SocketIOURL, ShouldUpdateApp, ServiceUnavailable). */
    private final Map<String, JsonElement> settings = new LinkedHashMap<>();

    /** A trip the server holds: its fields as the app reads a trip, and its POIs as POIInTripRequest rows. */
    public static final class Trip
    {
        public final String id, ownerId;
        /** startDate: epoch millis as text, as TripRequest.startDate() reads it. */
        public String name, startDate, publicStatus = "0";
        public int dayCount;
        /** POI rows (_id, name, daySequence, poiSequenceIndex, latitude, longitude, stayTime...), in no set order. */
        public final List<JsonObject> pois = new CopyOnWriteArrayList<>();

        Trip(String id, String ownerId)
        {
            this.id = id;
            this.ownerId = ownerId;
        }

        /** The POI with this id, or null. */
        public JsonObject poi(String poiId)
        {
            for (JsonObject p : pois)
            {
                if (poiId != null && poiId.equals(p.get("_id").getAsString()))
                {
                    return p;
                }
            }
            return null;
        }
    }

    private final Map<String, Trip> trips = new LinkedHashMap<>();
    /** Discover layouts: layout id (a DiscoverLayoutType name in lower case, e.g. "latest_journal") -> its cells, in the order added. */
    private final Map<String, List<JsonObject>> discover = new LinkedHashMap<>();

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

    /** Adds a city to the POI bank; returns its id. */
    public synchronized int addCity(String name, int countryId, String country)
    {
        int id = 100 + cities.size() + 1;
        cities.put(id, new String[] { name, String.valueOf(countryId), country });
        return id;
    }

    /** Adds a place to the POI bank; returns it (its id is numeric, as the bank's are). */
    public synchronized Poi addPoi(String name, String cityId, double lat, double lng)
    {
        Poi p = new Poi(String.valueOf(1000 + pois.size() + 1));
        p.name = name;
        p.cityId = cityId;
        p.lat = lat;
        p.lng = lng;
        pois.put(p.id, p);
        return p;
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

    /** Creates a trip owned by a, as creating one in the app does. */
    public synchronized Trip createTrip(Account a, String name, String startDate, int dayCount)
    {
        Trip t = new Trip(newObjectId(), a.id);
        t.name = name;
        t.startDate = startDate;
        t.dayCount = dayCount;
        trips.put(t.id, t);
        return t;
    }

    /** Deletes a trip, as its owner deleting it elsewhere does. */
    public synchronized void deleteTrip(String id)
    {
        trips.remove(id);
    }

    /** Adds an article cell (type 5) to the discover layout layoutId, creating the layout; returns the cell. */
    public synchronized JsonObject addDiscoverItem(String layoutId, String title, String description)
    {
        JsonObject cell = new JsonObject();
        cell.addProperty("id", newObjectId());
        cell.addProperty("type", 5);
        cell.addProperty("title", title);
        cell.addProperty("description", description);
        cell.addProperty("published_at", System.currentTimeMillis() / 1000);
        discover.computeIfAbsent(layoutId, k -> new ArrayList<>()).add(cell);
        return cell;
    }

    public synchronized Trip trip(String id)
    {
        return id == null ? null : trips.get(id);
    }

    /** Adds a POI at the end of day (1-based) of t; returns its row. */
    public synchronized JsonObject addPoi(Trip t, int day, String name, double latitude, double longitude)
    {
        double last = 0;
        for (JsonObject p : t.pois)
        {
            last = Math.max(last, p.get("poiSequenceIndex").getAsDouble());
        }
        JsonObject p = new JsonObject();
        p.addProperty("_id", newObjectId());
        p.addProperty("name", name);
        p.addProperty("daySequence", String.valueOf(day));
        p.addProperty("poiSequenceIndex", last + 1);
        p.addProperty("latitude", String.valueOf(latitude));
        p.addProperty("longitude", String.valueOf(longitude));
        p.addProperty("parseTripObjectId", t.id);
        p.addProperty("parseMemberObjectId", t.ownerId);
        t.pois.add(p);
        return p;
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

    /**
     * /api/getTripList (GetMyTripList, TripRequest QUERY_MY_TRIP): the caller's own trips, a page
     * of limit from skip, under results.trips.
     */
    private JsonElement getTripList(Call c)
    {
        Account me = c.account();
        if (me == null)
        {
            return status(401);
        }
        int skip = c.str("skip") == null ? 0 : Integer.parseInt(c.str("skip"));
        int limit = c.str("limit") == null ? 30 : Integer.parseInt(c.str("limit"));
        JsonArray page = new JsonArray();
        int index = 0;
        for (Trip t : trips.values())
        {
            if (t.ownerId.equals(me.id) && index++ >= skip && page.size() < limit)
            {
                page.add(tripJson(t, me));
            }
        }
        JsonObject results = new JsonObject();
        results.add("trips", page);
        JsonObject out = ok();
        out.add("results", results);
        return out;
    }

    /**
     * /api/getPoisOfTrip (GetPoiInTripRequest, answered as GetPoiInTripResult): the trip of
     * parseTripObjectId with its POIs in day and sequence order under results; permission "1" for
     * its owner. An unknown trip gives status 204 (the editor's "trip deleted").
     */
    private JsonElement getPoisOfTrip(Call c)
    {
        Account me = c.account();
        Trip t = trip(c.str("parseTripObjectId"));
        if (t == null)
        {
            return status(204);
        }
        if (me == null && !"1".equals(t.publicStatus))
        {
            return status(401);
        }
        JsonObject out = ok();
        out.add("results", tripJson(t, me));
        return out;
    }
    // endregion

    // region handlers: profile edit and in-app notifications
    /** /api/updateDescription (MeUserProfileRequest, answered as MeUserProfileResult): the member's new bio. */
    private JsonElement updateDescription(Call c)
    {
        Account a = c.account();
        if (a == null)
        {
            return status(401);
        }
        String description = c.str("description");
        if (description == null || description.length() > 600)
        {
            return status(400);
        }
        a.description = description;
        JsonObject out = ok();
        out.add("results", profile(a, true, null));
        return out;
    }

    /** Account id -> its in-app notifications, newest first (NotificationResult.Msg). */
    private final Map<String, List<JsonObject>> notifications = new LinkedHashMap<>();

    /** Adds a notification for to, sent by from, as the server would on a like or an invitation; returns its id. */
    public synchronized String addNotification(Account to, Account from, int pushType, String title, JsonObject data)
    {
        JsonObject m = new JsonObject();
        m.addProperty("id", newObjectId());
        JsonObject sender = new JsonObject();
        sender.addProperty("id", from.id);
        sender.addProperty("userid", from.userid);
        sender.addProperty("nickname", from.nickname);
        sender.addProperty("avatar", from.imageUrl);
        m.add("from_member", sender);
        m.addProperty("title", title);
        m.addProperty("push_type", pushType);
        m.addProperty("created_at", System.currentTimeMillis() / 1000);
        m.addProperty("read", false);
        m.addProperty("data", GSON.toJson(data == null ? new JsonObject() : data));
        notifications.computeIfAbsent(to.id, k -> new ArrayList<>()).add(0, m);
        return m.get("id").getAsString();
    }

    private boolean allRead(Account a)
    {
        for (JsonObject m : notifications.getOrDefault(a.id, Collections.emptyList()))
        {
            if (!m.get("read").getAsBoolean())
            {
                return false;
            }
        }
        return true;
    }

    /** /api/getNotificationList (NotificationListRequest: skip, limit): one page of NotificationResult. */
    private JsonElement getNotificationList(Call c)
    {
        Account a = c.account();
        if (a == null)
        {
            return status(401);
        }
        List<JsonObject> all = notifications.getOrDefault(a.id, Collections.emptyList());
        int skip = Math.max(0, c.str("skip") == null ? 0 : Integer.parseInt(c.str("skip")));
        int limit = c.str("limit") == null ? 20 : Math.max(0, Integer.parseInt(c.str("limit")));
        JsonArray msgs = new JsonArray();
        for (int i = skip; i < Math.min(all.size(), skip + limit); i++)
        {
            msgs.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", all.size());
        page.addProperty("skip", skip);
        page.add("msgs", msgs);
        page.addProperty("isAllRead", allRead(a));
        JsonObject out = ok();
        out.add("results", page);
        return out;
    }

    /** /api/v2/notifications/read_all: marks every notification of the member read. */
    private JsonElement readAllNotifications(Call c)
    {
        Account a = c.account();
        if (a == null)
        {
            return status(401);
        }
        for (JsonObject m : notifications.getOrDefault(a.id, Collections.emptyList()))
        {
            m.addProperty("read", true);
        }
        return ok();
    }

    /** /api/v2/notifications/{id}: marks one read; answers {"code":"1","data":{"is_all_read":...}}. */
    private JsonElement readNotification(Call c)
    {
        Account a = c.account();
        if (a == null)
        {
            return poiBank(8, "access deny");
        }
        for (JsonObject m : notifications.getOrDefault(a.id, Collections.emptyList()))
        {
            if (m.get("id").getAsString().equals(c.params.get("id")))
            {
                m.addProperty("read", true);
                JsonObject data = new JsonObject();
                data.addProperty("is_all_read", allRead(a));
                JsonObject out = poiBank(1, "OK");
                out.add("data", data);
                return out;
            }
        }
        return poiBank(4, "no results");
    }

    /**
     * /api/deletePois (DeletePoiRequest): removes the POIs of idArray from the trip of
     * parseTripObjectId, if the member of the header owns it; answers results.idArray (the ids
     * removed) and updatedAt.
     */
    private JsonElement deletePois(Call c)
    {
        Account me = c.account();
        Trip t = trip(c.str("parseTripObjectId"));
        if (me == null)
        {
            return status(401);
        }
        if (t == null || !me.id.equals(t.ownerId))
        {
            return status(t == null ? 404 : 403);
        }
        JsonArray removed = new JsonArray();
        JsonElement ids = c.json.get("idArray");
        if (ids != null && ids.isJsonArray())
        {
            for (JsonElement id : ids.getAsJsonArray())
            {
                JsonObject p = t.poi(id.getAsString());
                if (p != null && t.pois.remove(p))
                {
                    removed.add(id.getAsString());
                }
            }
        }
        JsonObject results = new JsonObject();
        results.add("idArray", removed);
        results.addProperty("updatedAt", String.valueOf(System.currentTimeMillis()));
        JsonObject out = ok();
        out.add("results", results);
        return out;
    }

    /**
     * /api/v2/trips/{id}/polylines (PolylinesRequest.PolylinesResult, PoiBankResult envelope):
     * for each POI, the encoded straight line to the next POI of its day.
     */
    private JsonElement tripPolylines(Call c)
    {
        Trip t = trip(c.params.get("id"));
        if (t == null)
        {
            return poiBank(4, "no results");
        }
        JsonArray sorted = tripJson(t, c.account()).getAsJsonArray("pois");
        JsonArray pois = new JsonArray();
        for (int i = 0; i + 1 < sorted.size(); i++)
        {
            JsonObject a = sorted.get(i).getAsJsonObject(), b = sorted.get(i + 1).getAsJsonObject();
            if (a.get("daySequence").getAsString().equals(b.get("daySequence").getAsString()))
            {
                JsonObject p = new JsonObject();
                p.addProperty("id", a.get("_id").getAsString());
                p.addProperty("polyline", encodePolyline(a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble(),
                        b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble()));
                pois.add(p);
            }
        }
        JsonObject data = new JsonObject();
        data.add("pois", pois);
        JsonObject out = poiBank(1, "OK");
        out.add("data", data);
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

    /** PoiBank poi/show/{id} (ShowRequest, answered as POIDetail): the place, or code "4" for an unknown id. */
    private JsonElement poiShow(Call c)
    {
        if (!c.poiTokenValid())
        {
            return poiBank(5, "auth fail");
        }
        Poi p = pois.get(c.params.get("id"));
        if (p == null)
        {
            return poiBank(4, "no results");
        }
        JsonObject out = poiBank(1, "OK");
        out.add("data", poiData(p));
        return out;
    }

    /**
     * Places autocomplete (PlaceResult): the cities and places whose name starts a word with the
     * input; types=geocode asks for cities only. Each prediction's matched substring is the input.
     */
    private JsonElement placeAutocomplete(Call c)
    {
        String input = c.str("input");
        JsonArray predictions = new JsonArray();
        if (input != null)
        {
            String q = input.trim().toLowerCase(Locale.ROOT);
            boolean geocodeOnly = "geocode".equals(c.str("types"));
            for (Map.Entry<Integer, String[]> city : cities.entrySet())
            {
                addPrediction(predictions, q, city.getValue()[0], "city-" + city.getKey(), "locality", "political", "geocode");
            }
            for (Poi p : geocodeOnly ? Collections.<Poi>emptyList() : pois.values())
            {
                addPrediction(predictions, q, p.name, "poi-" + p.id, "point_of_interest", "establishment");
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        out.add("predictions", predictions);
        return out;
    }

    static void addPrediction(JsonArray into, String q, String name, String placeId, String... types)
    {
        String lower = name.toLowerCase(Locale.ROOT);
        int at = lower.startsWith(q) ? 0 : lower.indexOf(" " + q) + 1;
        if (q.isEmpty() || at < 0 || (at == 0 && !lower.startsWith(q)))
        {
            return;
        }
        JsonObject match = new JsonObject();
        match.addProperty("offset", at);
        match.addProperty("length", q.length());
        JsonArray matches = new JsonArray();
        matches.add(match);
        JsonObject p = new JsonObject();
        p.addProperty("description", name);
        p.addProperty("place_id", placeId);
        p.add("types", GSON.toJsonTree(types));
        p.add("matched_substrings", matches);
        into.add(p);
    }

    /**
     * PoiBank v2/search (SearchV2Request, answered as POIV2): the places of city_id (else all),
     * whose name holds q, nearest to lat/lng first, one page of offset/limit; data_next tells
     * whether more follow. No place gives code "4"; no POI bank token gives code "5".
     */
    private JsonElement poiSearch(Call c)
    {
        if (!c.poiTokenValid())
        {
            return poiBank(5, "auth fail");
        }

        String city = c.str("city_id"), q = c.str("q");
        double lat = c.str("lat") == null ? 0 : Double.parseDouble(c.str("lat"));
        double lng = c.str("lng") == null ? 0 : Double.parseDouble(c.str("lng"));
        List<Poi> found = new ArrayList<>();
        for (Poi p : pois.values())
        {
            if ((city == null || city.equals(p.cityId)) && (q == null || p.name.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))))
            {
                found.add(p);
            }
        }
        if (c.str("lat") != null && c.str("lng") != null)
        {
            found.sort((x, y) -> Double.compare(Math.hypot(x.lat - lat, x.lng - lng), Math.hypot(y.lat - lat, y.lng - lng)));
        }
        if (found.isEmpty())
        {
            return poiBank(4, "no results");
        }

        int offset = c.str("offset") == null ? 0 : Integer.parseInt(c.str("offset"));
        int limit = c.str("limit") == null ? 30 : Integer.parseInt(c.str("limit"));
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++)
        {
            data.add(poiCell(found.get(i)));
        }
        JsonObject out = poiBank(1, "OK");
        out.add("data", data);
        out.addProperty("data_next", offset + limit < found.size());
        return out;
    }

    /** Discover layouts (DiscoverLayoutRequest.DiscoverLayoutResult): one per layout held, in the order added, under data. */
    private JsonElement discoverLayouts(Call c)
    {
        JsonArray layouts = new JsonArray();
        int order = 0;
        for (String id : discover.keySet())
        {
            JsonObject l = new JsonObject();
            l.addProperty("id", id);
            l.addProperty("name", id.replace('_', ' '));
            l.addProperty("sort", order);
            l.addProperty("order", order++);
            layouts.add(l);
        }
        JsonObject data = new JsonObject();
        data.add("layouts", layouts);
        data.add("action_buttons", new JsonArray());
        data.addProperty("area_id", "en");
        data.addProperty("future_count", 0);
        JsonObject out = poiBank(1, "OK");
        out.add("data", data);
        return out;
    }

    /** One page (offset, limit) of a discover layout's cells (DiscoverLayoutCellResult); an unknown or exhausted layout gives code "4". */
    private JsonElement discoverLayoutCells(Call c)
    {
        List<JsonObject> cells = discover.getOrDefault(c.params.get("id"), Collections.emptyList());
        int offset = c.str("offset") == null ? 0 : Integer.parseInt(c.str("offset"));
        int limit = c.str("limit") == null ? 20 : Integer.parseInt(c.str("limit"));
        if (offset >= cells.size())
        {
            return poiBank(4, "no results");
        }
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(cells.size(), offset + limit); i++)
        {
            data.add(cells.get(i));
        }
        JsonObject out = poiBank(1, "OK");
        out.add("data", data);
        out.addProperty("data_next", offset + limit < cells.size());
        return out;
    }

    /**
     * PoiBank v2/autocomplete (AutoCompleteRequest, answered as AutoCompleteV2): the cities whose
     * name starts with search (type 2 rows, city and country in extras.city). No city gives code
     * "4"; no POI bank token gives code "5".
     */
    /**
     * PoiBank poi/heatmap (HeatMapRequest, answered as HeatMapRequest.HeatMapResult): the places
     * inside nelat/nelng/swlat/swlng, counted per cell of 0.01 degree; each cell's score is its
     * count, intensity the highest count. No POI bank token gives code "5".
     */
    private JsonElement poiHeatMap(Call c)
    {
        if (!c.poiTokenValid())
        {
            return poiBank(5, "auth fail");
        }

        double ne = Double.parseDouble(c.str("nelat")), ee = Double.parseDouble(c.str("nelng"));
        double sw = Double.parseDouble(c.str("swlat")), ww = Double.parseDouble(c.str("swlng"));
        Map<String, double[]> cells = new LinkedHashMap<>();
        for (Poi p : pois.values())
        {
            if (p.lat <= ne && p.lat >= sw && p.lng <= ee && p.lng >= ww)
            {
                double lat = Math.round(p.lat * 100) / 100.0, lng = Math.round(p.lng * 100) / 100.0;
                cells.computeIfAbsent(lat + "," + lng, k -> new double[] { lat, lng, 0 })[2]++;
            }
        }

        JsonArray scores = new JsonArray();
        int intensity = 0;
        for (double[] cell : cells.values())
        {
            JsonObject score = new JsonObject();
            score.addProperty("lat", cell[0]);
            score.addProperty("lng", cell[1]);
            score.addProperty("score", cell[2]);
            scores.add(score);
            intensity = Math.max(intensity, (int) cell[2]);
        }
        JsonObject data = new JsonObject();
        data.addProperty("intensity", intensity);
        data.add("scores", scores);
        JsonObject out = poiBank(1, "OK");
        out.add("data", data);
        return out;
    }

    /**
     * PoiBank poi/autocomplete (AutoCompleteRequest, answered as AutoComplete): data.cities, the
     * cities whose name starts with search, and data.pois, the places whose name holds it. Neither
     * gives code "4"; no POI bank token gives code "5".
     */
    private JsonElement poiAutocompleteV1(Call c)
    {
        if (!c.poiTokenValid())
        {
            return poiBank(5, "auth fail");
        }

        String q = c.str("search") == null ? "" : c.str("search").trim().toLowerCase(Locale.ROOT);
        JsonArray cityRows = new JsonArray(), poiRows = new JsonArray();
        for (Map.Entry<Integer, String[]> e : cities.entrySet())
        {
            if (!q.isEmpty() && e.getValue()[0].toLowerCase(Locale.ROOT).startsWith(q))
            {
                JsonObject city = new JsonObject();
                city.addProperty("id", e.getKey());
                city.addProperty("name", e.getValue()[0]);
                JsonObject country = new JsonObject();
                country.addProperty("id", Integer.parseInt(e.getValue()[1]));
                country.addProperty("name", e.getValue()[2]);
                JsonObject row = new JsonObject();
                row.addProperty("id", String.valueOf(e.getKey()));
                row.addProperty("name", e.getValue()[0]);
                row.add("city", city);
                row.add("country", country);
                cityRows.add(row);
            }
        }
        for (Poi p : pois.values())
        {
            if (!q.isEmpty() && p.name.toLowerCase(Locale.ROOT).contains(q))
            {
                JsonObject location = new JsonObject();
                location.addProperty("lat", p.lat);
                location.addProperty("lng", p.lng);
                JsonObject row = new JsonObject();
                row.addProperty("id", p.id);
                row.addProperty("name", p.name);
                row.addProperty("address", p.address);
                row.add("location", location);
                poiRows.add(row);
            }
        }
        if (cityRows.size() == 0 && poiRows.size() == 0)
        {
            return poiBank(4, "no results");
        }

        JsonObject data = new JsonObject();
        data.add("cities", cityRows);
        data.add("pois", poiRows);
        JsonObject out = poiBank(1, "OK");
        out.add("data", data);
        return out;
    }

    private JsonElement poiAutocomplete(Call c)
    {
        if (!c.poiTokenValid())
        {
            return poiBank(5, "auth fail");
        }

        String q = c.str("search") == null ? "" : c.str("search").trim().toLowerCase(Locale.ROOT);
        JsonArray data = new JsonArray();
        for (Map.Entry<Integer, String[]> e : cities.entrySet())
        {
            String[] city = e.getValue();
            if (!q.isEmpty() && city[0].toLowerCase(Locale.ROOT).startsWith(q))
            {
                JsonObject place = new JsonObject();
                place.addProperty("id", e.getKey());
                place.addProperty("name", city[0]);
                JsonObject country = new JsonObject();
                country.addProperty("id", Integer.parseInt(city[1]));
                country.addProperty("name", city[2]);
                JsonObject target = new JsonObject();
                target.add("city", place);
                target.add("country", country);
                JsonObject extras = new JsonObject();
                extras.add("city", target);

                JsonObject row = new JsonObject();
                row.addProperty("name", city[0] + ", " + city[2]);
                row.addProperty("type", 2);
                row.addProperty("prefer_id", String.valueOf(e.getKey()));
                row.add("extras", extras);
                data.add(row);
            }
        }
        if (data.size() == 0)
        {
            return poiBank(4, "no results");
        }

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

    /** A place as POIDetail's data (com.talraria.core.bank.result.Data) carries it. */
    static JsonObject poiData(Poi p)
    {
        JsonObject location = new JsonObject();
        location.addProperty("lat", p.lat);
        location.addProperty("lng", p.lng);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("address", p.address);
        o.addProperty("description", p.description);
        o.addProperty("phone", p.phone);
        o.add("categories", GSON.toJsonTree(p.categories));
        o.add("location", location);
        return o;
    }

    /** A place as POIV2's cells (DiscoverLayoutCellRequest.DiscoverLayoutCell) carry it. */
    static JsonObject poiCell(Poi p)
    {
        JsonObject location = new JsonObject();
        location.addProperty("lat", p.lat);
        location.addProperty("lng", p.lng);
        JsonObject poi = new JsonObject();
        poi.addProperty("id", p.id);
        poi.addProperty("name", p.name);
        poi.addProperty("address", p.address);
        poi.add("categories", GSON.toJsonTree(p.categories));
        poi.add("location", location);
        JsonObject extras = new JsonObject();
        extras.add("poi", poi);

        JsonObject cell = new JsonObject();
        cell.addProperty("id", p.id);
        cell.addProperty("type", 11); // SocialUtil.SocialType.POI
        cell.addProperty("title", p.name);
        cell.addProperty("description", p.description);
        cell.addProperty("address", p.address);
        cell.add("location", location);
        cell.add("extras", extras);
        cell.addProperty("show_on_map", true);
        return cell;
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

    /** A trip as GetPoiInTripResult and TripRequest read it, POIs sorted by day then sequence. */
    public JsonObject tripJson(Trip t, Account viewer)
    {
        JsonObject o = new JsonObject();
        o.addProperty("_id", t.id);
        o.addProperty("tripName", t.name);
        o.addProperty("startDate", t.startDate);
        o.addProperty("dayCount", String.valueOf(t.dayCount));
        o.addProperty("publicStatus", t.publicStatus);
        o.addProperty("parseOwnerObjectId", t.ownerId);
        o.addProperty("permission", viewer != null && viewer.id.equals(t.ownerId) ? "1" : "0");
        o.addProperty("editable", viewer != null && viewer.id.equals(t.ownerId));
        Account owner = accounts.get(t.ownerId);
        if (owner != null)
        {
            o.add("owner", profile(owner, owner == viewer, null));
            o.addProperty("userid", owner.userid);
        }
        List<JsonObject> sorted = new ArrayList<>(t.pois);
        sorted.sort((a, b) -> {
            int byDay = Integer.compare(a.get("daySequence").getAsInt(), b.get("daySequence").getAsInt());
            return byDay != 0 ? byDay : Double.compare(a.get("poiSequenceIndex").getAsDouble(), b.get("poiSequenceIndex").getAsDouble());
        });
        JsonArray pois = new JsonArray();
        sorted.forEach(p -> pois.add(p.deepCopy()));
        o.add("pois", pois);
        o.add("startTime", new JsonObject());
        return o;
    }

    /** Google's encoded polyline format for a list of lat,lng pairs. */
    static String encodePolyline(double... latLngs)
    {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (int i = 0; i + 1 < latLngs.length; i += 2)
        {
            long lat = Math.round(latLngs[i] * 1e5), lng = Math.round(latLngs[i + 1] * 1e5);
            for (long d : new long[] { lat - lastLat, lng - lastLng })
            {
                long v = d < 0 ? ~(d << 1) : d << 1;
                while (v >= 0x20)
                {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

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
