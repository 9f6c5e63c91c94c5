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
import java.util.function.Function;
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
    /** The system property that points the Facebook SDK at this server: the SDK's Facebook domain, this server's host:port. */
    public static final String FACEBOOK = "facebook.domain";
    /** The system property that points the Firebase Storage client (stubs/java) at this server: its host:port. */
    public static final String STORAGE = "firebase.storage.emulator";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // region routes
    private void routes()
    {
        // Main API (com.talraria.app.request.Path: "/api/" + name).
        route("*", "/api/init", this::init);
        route("*", "/api/getFalconJson", this::getFalconJson);
        route("POST", "/api/login", this::login);
        route("POST", "/api/logout", this::logout);
        route("*", "/api/initForTwitter", this::initForTwitter);
        route("POST", "/api/sendVerifyCodeLoginMaintenance", this::sendLoginCode);
        route("POST", "/api/verifyCodeLoginMaintenance", this::verifyLoginCode);
        route("*", "/api/getUserProfile", this::getUserProfile);
        route("*", "/api/personal/get_profile", this::getUserProfile);
        route("POST", "/api/renewAccessToken", this::renewAccessToken);
        route("POST", "/api/updateDescription", this::updateDescription);
        route("POST", "/api/me/profile/update_nickname", this::updateNickname);
        route("POST", "/api/me/profile/check_userid", this::checkUserid);
        route("POST", "/api/me/profile/update_userid", this::updateUserid);
        route("POST", "/api/updateFirstLogin", this::updateFirstLogin);
        route("POST", "/api/uploadAvatar", this::uploadAvatar);
        route("POST", "/storage/avatars/{slot}", this::storeAvatar);
        route("POST", "/api/commitAvatar", this::commitAvatar);
        route("*", "/api/v2/accounts/{id}/otp", this::sendRemovalCode);
        route("DELETE", "/api/v2/accounts/{id}", this::removeAccount);
        route("GET", "/api/v2/interests", this::interests);
        route("PUT", "/api/v2/me", this::putMe);
        route("*", "/api/getFollowers", this::getFollowers);
        route("*", "/api/getFollowings", this::getFollowings);
        route("GET", "/api/v2/points", this::points);
        route("GET", "/api/v2/referrals", this::referrals);
        route("GET", "/api/v2/lotteries", this::lotteries);
        route("*", "/api/getAccounts", this::getAccounts);
        route("*", "/api/switchMember", this::switchMember);
        route("POST", "/api/postLog", this::postLog);
        route("POST", "/api/updatePushNotification", this::updatePushNotification);
        route("*", "/api/getNotificationList", this::getNotificationList);
        route("GET", "/api/v2/notifications/read_all", this::readAllNotifications);
        route("GET", "/api/v2/notifications/{id}", this::readNotification);
        route("*", "/api/getPoisOfTrip", this::getPoisOfTrip);
        route("POST", "/api/deletePois", this::deletePois);
        route("*", "/api/getTripList", this::getTripList);
        route("*", "/api/getCompactTripList", this::getCompactTripList);
        route("*", "/api/getCompactPois", this::getCompactPois);
        route("POST", "/api/addPoi", this::addPoiToTrip);
        route("*", "/api/v2/trips/{id}/hotels", this::putHotelsIntoTrip);
        route("POST", "/api/addProductToTrip", this::addProductToTrip);
        route("GET", "/api/v2/trips/{id}/polylines", this::tripPolylines);
        route("GET", "/api/v2/trips/{id}/pois/{poi}/note", this::textNote);
        route("PUT", "/api/v2/trips/{id}/pois/{poi}/note", this::saveTextNote);
        route("PUT", "/api/v2/trips/{id}/pois/{poi}/note/photos", this::textNotePhotos);
        route("POST", "/api/v2/trips/{id}/pois/{poi}/note/photos/commit", this::commitTextNotePhotos);
        route("PUT", "/storage/notes/{photo}", this::storeNotePhoto);
        route("POST", "/api/editAliasNameOfPoi", this::editAliasNameOfPoi);
        route("POST", "/api/updatePoiStartTime", this::updatePoiStartTime);
        route("POST", "/api/removeDays", this::removeDays);
        route("POST", "/api/oneMoreDay", this::oneMoreDay);
        route("POST", "/api/reindexPoiSequence", this::reindexPoiSequence);
        route("POST", "/api/reindexDaySequence", this::reindexDaySequence);
        route("GET", "/api/v2/trips/templates", this::tripTemplates);
        route("POST", "/api/socialCopy", this::socialCopy);
        route("*", "/api/getTripInfoByQRCode", this::getTripInfoByQrCode);
        route("PUT", "/api/v2/trips/{id}", this::updateTripInfo);
        route("POST", "/api/shouldSyncData", this::shouldSyncData);
        route("*", "/api/getTrip", this::getTrip);
        route("POST", "/api/createTrip", this::createOwnTrip);
        route("POST", "/api/deleteTrip", this::deleteOwnTrip);
        route("POST", "/api/updateDefaultTripCover", this::updateDefaultTripCover);
        route("POST", "/api/updateCustomTripCover", this::updateCustomTripCover);
        route("POST", "/api/updatePublicStatus", this::updateTripPublicStatus);
        route("*", "/api/getSharedTripList", this::getSharedTripList);
        route("POST", "/api/getPublicTripList", this::getPublicTripList);
        route("*", "/api/v2/containers", this::containers);
        route("GET", "/api/v2/containers/invite_codes/{code}", this::peekInviteCode);
        route("POST", "/api/v2/containers/invite_codes/{code}/join", this::joinByInviteCode);

        // POI bank (com.talraria.core.bank.PoiBank.DOMAIN + path).
        route("POST", "/auth", this::poiBankAuth);
        route("GET", "/v2/search", this::poiSearch);
        route("GET", "/cities/{id}/overview", this::cityOverview);
        route("GET", "/cities/{id}/layouts/{layout}", this::cityGuideLayoutCells);
        route("GET", "/poi/show/{id}", this::poiShow);
        route("POST", "/poi/suggestion/{id}", this::poiSuggestion);
        route("POST", "/poi/report/{id}/photo", this::reportPoiPhoto);

        // Google Places web API (maps.googleapis.com, path kept).
        route("GET", "/maps/api/place/autocomplete/json", this::placeAutocomplete);
        // Facebook's Graph API (graph.<FACEBOOK>: the Facebook SDK's requests, path kept).
        route("GET", "/{version}/me", this::facebookMe);
        route("GET", "/v2/autocomplete", this::poiAutocomplete);
        route("GET", "/v2/autocomplete/selection", this::poiAutocompleteSelection);
        route("POST", "/api/getVision", this::getVision);
        route("GET", "/poi/heatmap", this::poiHeatMap);
        route("GET", "/poi/autocomplete", this::poiAutocompleteV1);

        // Journals/discover service (DiscoverFragment: layouts, then one layout's cells a page at a time).
        route("GET", "/api/discover/layouts", this::discoverLayouts);
        route("GET", "/api/discover/{locale}/layouts/{id}", this::discoverLayoutCells);
        route("GET", "/api/articles/{user}/{id}", this::articleDetail);
        route("GET", "/api/v2/discover/filters", this::discoverFilters);
        route("GET", "/api/v2/discover/search", this::discoverSearch);
        route("GET", "/api/v2/discover/search/suggestions", this::discoverSuggestions);
        route("GET", "/api/v2/discover/search/suggestions/selection", this::discoverSuggestionSelection);
        route("GET", "/api/v2/car_rentals/filters", this::carRentalFilters);
        route("GET", "/api/v2/airports_transfer/filters", this::airportTransferFilters);
        route("GET", "/api/v2/airports_transfer", this::airportTransfers);
        route("GET", "/api/v2/car_rentals", this::carRentals);

        // Collections and folders (CollectionsFragment, CollectsItActivity: /api/ + Path name).
        route("*", "/api/getCollections", this::getCollections);
        route("*", "/api/getPublicCollections", this::getPublicCollections);
        route("POST", "/api/getPublicCollectionsList", this::getPublicCollectionsList);
        route("*", "/api/getCollectionsFolderList", this::getCollectionsFolderList);
        route("*", "/api/getSharedCollectionsFolderList", this::getSharedCollectionsFolderList);
        route("*", "/api/addCollection", this::addCollection);
        route("*", "/api/createCollectionsFolder", this::createCollectionsFolder);
        route("*", "/api/updateFolderInfo", this::updateFolderInfo);
        route("*", "/api/editAliasNameOfCollection", this::editAliasNameOfCollection);
        route("*", "/api/moveCollectionsToFolder", this::moveCollectionsToFolder);
        route("*", "/api/deleteCollections", this::deleteCollections);
        route("*", "/api/deleteCollectionsFolder", this::deleteCollectionsFolder);
        route("*", "/1/classes/CollectionsGroup", this::collectionsGroups);
        route("PUT", "/1/classes/CollectionsGroup/{id}", this::updateCollectionsGroup);
        route("*", "/api/getCollectionList", this::getCollectionList);

        // Group members of a trip or a collections folder (BrowseMembersActivity).
        route("*", "/api/getMembers", this::getMembers);
        route("*", "/api/removeMembersFromGroup", this::removeMembersFromGroup);
        route("*", "/api/updatePermissionOfGroup", this::updatePermissionOfGroup);
        route("*", "/api/getSharedTripInvitation", this::getInvitation);
        route("*", "/api/getSharedCollectionsFolderInvitation", this::getInvitation);
        route("*", "/api/acceptJoinGroupInvitation", this::acceptJoinGroupInvitation);
        // Invite friends into a trip's group (CallOnFriendActivity, InviteFriendsByEmailActivity).
        route("*", "/api/getMemberRelations", this::getMemberRelations);
        route("*", "/api/searchMember", this::searchMember);
        route("*", "/api/inviteFriendToJoinTheGroup", this::inviteFriendToJoinTheGroup);
        route("*", "/api/createTripInvitationLink", this::createTripInvitationLink);
        route("*", "/api/checkTripFromInvitationLink", this::checkTripFromInvitationLink);
        route("*", "/api/joinTripFromInvitationLink", this::joinTripFromInvitationLink);

        // Assistant chat (ChatGptRequest paths).
        route("POST", "/api/v2/chats", this::createChat);
        route("*", "/api/v2/chats/{id}", this::openChat);
        route("POST", "/api/v2/chats/{id}/messages", this::sendChatMessage);
        route("GET", "/api/v2/chats/{id}/messages", this::chatMessages);

        // Shop orders (EC: BookingsFragment).
        route("GET", "/api/orders", this::shopOrders);
        route("GET", "/api/orders/{oid}", this::shopOrderDetail);
        route("PUT", "/api/orders/{oid}/partners", this::putOrderPartners);
        route("PUT", "/api/orders/{oid}/buyer", this::putOrderBuyer);
        route("PUT", "/api/v2/orders/{oid}", this::updateShopOrder);
        route("GET", "/api/products/{user}/{id}/{type}", this::productDates);

        // Arrival near a POI (GeofenceBroadcastReceiver on a dwell).
        route("GET", "/api/v2/trips/poi_check", this::poiCheck);

        // Hotels service (HT: HotelsSearchUtilV2 on api.travel.example; hot cities on the POI bank).
        route("GET", "/api/v2/hotels", this::hotelCampaigns);
        route("GET", "/api/v2/hotels/pois", this::hotelsOfCities);
        route("POST", "/api/v2/hotels/search_prices", this::hotelPrices);
        route("GET", "/v2/cities/hots", this::hotCities);

        // Shop (EC: ProductActivity, BookingFlowActivity on ec.shop.example).
        route("POST", "/api/carts", this::putIntoCart);
        route("GET", "/api/v2/products", this::productsOfPoi);
        route("GET", "/api/v2/sims/filters", this::simFilters);
        route("GET", "/api/v2/sims", this::sims);
        route("GET", "/api/v2/products/{user}/{id}", this::product);
        route("GET", "/api/v2/products/{user}/{id}/car_rental", this::carRentalBooking);
        route("GET", "/api/v2/products/{user}/{id}/airport_transfer", this::airportTransferBooking);
        route("GET", "/api/v2/products/{user}/{id}/{type}", this::productDates);
        route("POST", "/api/v2/products/{user}/{id}/check", this::productCheck);
        route("POST", "/api/v2/products/{user}/{id}/pay", this::productPay);
        route("POST", "/api/v2/products/{user}/{id}/estimate", this::productEstimate);
        route("GET", "/api/cards", this::savedCards);
        route("GET", "/api/experience/layouts", this::experienceLayouts);
        route("GET", "/api/experience/{locale}/layouts/{id}", this::experienceCells);
        route("GET", "/api/experience/related", this::relatedExperiences);
        route("GET", "/auth/2.0/do", this::bankThreeDSecure);
        // Card-payment SDK host (TapPay: a card's or a Google Pay token's prime).
        route("POST", "/tpc/directpay/getprimeforapp", this::cardPrime);
        route("GET", "/api/journals/{id}", this::journal);
        route("GET", "/api/journals/me/{state}", this::myJournals);
        route("GET", "/api/journals/{userid}/published", this::publishedJournals);
        route("POST", "/api/journals/{member}/{id}/pois", this::saveJournalPois);
        route("POST", "/api/journals/{member}/{id}", this::publishJournal);
        route("DELETE", "/api/journals/{member}/{id}", this::deleteJournal);
        route("POST", "/api/journals/{member}/{id}/cover", this::journalCover);
        route("POST", "/uploads/journals/{id}/{photo}", this::uploadJournalPhoto);
        route("POST", "/api/journals/{member}/{id}/photos", this::confirmJournalPhotos);

        // Main API social paths (SocialUtil: likes of journals and other contents).
        route("POST", "/api/socialLike", this::socialLike);
        route("POST", "/api/socialGetLikeList", this::socialGetLikeList);
        route("POST", "/api/getLiked", this::getLiked);
        route("*", "/api/socialGetCommentList", this::socialGetCommentList);
        route("*", "/api/socialGetCommentDetail", this::socialGetCommentDetail);
        route("*", "/api/socialLeaveComment", this::socialLeaveComment);
        route("*", "/api/socialLeaveReply", this::socialLeaveComment);
        route("*", "/api/socialDeleteComment", this::socialDeleteComment);

        // Main API routes between trip POIs (TripRouteActivity: RouteRequest.API_GET / API_POST).
        route("*", "/api/getRoute", this::getRoute);
        route("POST", "/api/postRoute", this::postRoute);
        route("POST", "/api/customizeTransportationTime", this::customizeTransportationTime);
    }
    // endregion

    // region what the server holds
    /** A member of the app's service. */
    public static final class Account
    {
        public final String id;
        public String email, nickname, firstName, lastName, userid, imageUrl, gender, birthday, description;
        /** Whether the member has used its one change of userid (me/profile/update_userid). */
        public boolean useridModified;
        /** Last login type used (Member.LoginType: "0" Facebook, "1" Google, "4" Yahoo, "6" X). */
        public String loginType = "-1";
        public String fcmToken;
        public int type = 1;
        /** Login type -> {uid, email} of each provider account bound to this member. */
        public final Map<String, String[]> bound = new LinkedHashMap<>();
        /** Account removal: the one-time code mailed to the account, its id, and the reason given. */
        public String otp, otpId, removalReason;
        /** Point records (TalrariaPointsRequest.PointElement), oldest first: addPoints(). */
        final List<JsonObject> points = new CopyOnWriteArrayList<>();
        /** Ids of the accounts (a merchant page, say) that this member may switch to. */
        public final List<String> owns = new CopyOnWriteArrayList<>();
        /** Year of birth (0: not given) and the ids of the interests picked (PutUserInfoRequest). */
        public int birthYear;
        public final List<Integer> interests = new CopyOnWriteArrayList<>();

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
    /** The interests a member can pick (GetInterestsRequest.Interest): id -> description. */
    private final Map<Integer, String> interestCatalogue = new LinkedHashMap<>();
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
        /** Members' corrections of this place (the "data" part of poi/suggestion), oldest first. */
        public final List<JsonObject> suggestions = new CopyOnWriteArrayList<>();
        /** Ids of the shop products (addProduct) offered at this place: its experiences. */
        public final List<String> products = new CopyOnWriteArrayList<>();
        /** File names of the place's photos, served from the images host (Photo type 1: host + file). */
        public final List<String> photos = new CopyOnWriteArrayList<>();
        /** Reports of its photos (ReportPhotoRequest: photo_key, reason_id, reason_other, member_email), oldest first. */
        public final List<JsonObject> photoReports = new CopyOnWriteArrayList<>();
        /** How a map draws its pin in search results (the cell's extras.poi.style: "icon", "text_color"), or null. */
        public JsonObject style;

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
    /** The flight-scan settings the app downloads after /api/init (GlobalSettings GET_FALCON); null: none held. */
    private JsonObject falconSettings;

    /** Holds the flight-scan settings (scripts by step, "version"); /api/init then offers them to an app holding an older version. */
    public synchronized void setFalconSettings(JsonObject attrs)
    {
        falconSettings = attrs;
    }

    /** A trip the server holds: its fields as the app reads a trip, and its POIs as POIInTripRequest rows. */
    public static final class Trip
    {
        public final String id, ownerId;
        /** startDate: epoch seconds as text, as TripRequest.startDate() is read (times 1000). */
        public String name, startDate, publicStatus = "0";
        /** The chosen built-in cover (1..43 as text), or null while none was chosen. */
        public String coverNumber;
        /** The URL of the member's own photo that covers the trip (updateCustomTripCover), or null. */
        public String customTripCover;
        public int dayCount;
        /** POI rows (_id, name, daySequence, poiSequenceIndex, latitude, longitude, stayTime...), in no set order. */
        public final List<JsonObject> pois = new CopyOnWriteArrayList<>();
        /** Account ids of the members of the trip's travel group (not the owner): id -> accepted. */
        public final Map<String, Boolean> group = new LinkedHashMap<>();
        /** Account ids of the members who like the trip. */
        public final java.util.Set<String> likes = new java.util.concurrent.CopyOnWriteArraySet<>();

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
    /** The collaboration socket service (SocketIOURL). */
    private SocketRooms rooms;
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
        // The accurate (vision) search crawls a map site in a WebView, which the host doesn't run:
        // the setting turns it off, so a search's answer is the last word.
        settings.put("DisableVision", new JsonPrimitive("1"));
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
        s.server.createContext("/vouchers/", s::voucherFile);
        s.server.createContext("/journals/covers/", s::journalCoverFile);
        s.server.createContext("/v0/b/", s::storageObject);
        s.server.start();
        s.rooms = new SocketRooms();
        s.baseUrl = "http://" + loopback.getHostAddress() + ":" + s.server.getAddress().getPort();
        System.setProperty(PROPERTY, s.baseUrl);
        System.setProperty(FACEBOOK, s.baseUrl.substring("http://".length()));
        System.setProperty(STORAGE, s.baseUrl.substring("http://".length()));
        return s;
    }

    /** Stops the server and, if the app still points at it, unsets {@value #PROPERTY}. */
    public void stop()
    {
        server.stop(0);
        rooms.close();
        executor.shutdownNow();
        if (baseUrl.equals(System.getProperty(PROPERTY)))
        {
            System.clearProperty(PROPERTY);
            System.clearProperty(FACEBOOK);
            System.clearProperty(STORAGE);
        }
    }

    /** The collaboration socket service: its rooms, and the events it sends to them. */
    public SocketRooms rooms()
    {
        return rooms;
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

    /** Puts a into t's travel group, as accepting an invitation (accepted) or being invited does. */
    public synchronized void addToGroup(Trip t, Account a, boolean accepted)
    {
        t.group.put(a.id, accepted);
    }

    /** Trip templates (ids of held trips) that OnBoardingActivity lists, in the order added. */
    private final List<String> templates = new CopyOnWriteArrayList<>();

    /** Offers t as a trip template (GET /api/v2/trips/templates). */
    public synchronized void addTemplate(Trip t)
    {
        templates.add(t.id);
    }

    /** Deletes a trip, as its owner deleting it elsewhere does. */
    public synchronized void deleteTrip(String id)
    {
        trips.remove(id);
    }

    /** Hotels: POI bank place id -> its price text (ProductRentPrice.description). */
    private final Map<String, String> hotels = new LinkedHashMap<>();
    /** Campaigns of the hotels landing (feature.campaign.Campaign), in the order added. */
    private final List<JsonObject> hotelCampaigns = new ArrayList<>();

    /** Adds a hotel in the city cityId (an addCity id) at price (e.g. "from USD 80"); returns its place. */
    public synchronized Poi addHotel(String name, int cityId, String price)
    {
        Poi p = addPoi(name, String.valueOf(cityId), 0, 0);
        hotels.put(p.id, price);
        JsonObject offer = new JsonObject(), rent = new JsonObject();
        rent.addProperty("description", price);
        offer.addProperty("name", "Hotels service");
        offer.addProperty("url", "https://www.tripplanner.example/hotels/" + p.id);
        offer.add("price", rent);
        hotelAgencies.computeIfAbsent(p.id, k -> new CopyOnWriteArrayList<>()).add(offer);
        return p;
    }

    /** Hotels: POI bank place id -> its agencies' offers (CarRental.HotelAgent: name, url, price, is_on_demand_price). */
    private final Map<String, List<JsonObject>> hotelAgencies = new LinkedHashMap<>();

    /**
     * Adds the agency name's offer of hotel (an addHotel place) at value currency, booked at url; an
     * on-demand offer's price is left out of the search and answered by api/v2/hotels/search_prices.
     */
    public synchronized void addHotelAgency(Poi hotel, String name, String url, String currency, int value, boolean onDemand)
    {
        JsonObject offer = new JsonObject(), rent = new JsonObject();
        rent.addProperty("value", value);
        rent.addProperty("currency", currency);
        rent.addProperty("description", currency + " " + value);
        offer.addProperty("name", name);
        offer.addProperty("url", url);
        offer.add("price", rent);
        offer.addProperty("is_on_demand_price", onDemand);
        hotelAgencies.get(hotel.id).add(offer);
    }

    /** Adds a hotels landing campaign with its image; returns it. */
    public synchronized JsonObject addHotelCampaign(String title, String image)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", newObjectId());
        o.addProperty("title", title);
        o.addProperty("image", image);
        hotelCampaigns.add(o);
        return o;
    }

    /** Shop products by id: {"merchant": account id, "common": ..., "product": ...} as ProductRequest.ProductResult reads them. */
    private final Map<String, JsonObject> products = new LinkedHashMap<>();

    /**
     * Adds a local tour sold by merchant (Common type 16, an agent's product; Product type 1) at
     * price (in currency units) with stock places a day; returns its id.
     */
    public synchronized String addProduct(Account merchant, String title, String description, String currency, int price, int stock)
    {
        String id = String.valueOf(5000 + products.size() + 1);
        JsonObject author = new JsonObject();
        author.addProperty("id", merchant.id);
        author.addProperty("userid", merchant.userid);
        author.addProperty("nickname", merchant.nickname);
        JsonObject common = new JsonObject();
        common.addProperty("id", id);
        common.addProperty("title", title);
        common.addProperty("type", 16);
        common.addProperty("description", description);
        common.add("author", author);
        JsonObject priceJson = new JsonObject(), amount = new JsonObject(), shop = new JsonObject(), product = new JsonObject();
        priceJson.addProperty("value", price);
        priceJson.addProperty("money_original", price);
        priceJson.addProperty("money_special", price);
        priceJson.addProperty("currency", currency);
        priceJson.addProperty("description", currency + " " + price);
        amount.addProperty("min", 1);
        amount.addProperty("stock", stock);
        amount.addProperty("buy_max", Math.min(stock, 10));
        shop.addProperty("name_original", merchant.nickname);
        shop.addProperty("name_en", merchant.nickname);
        product.addProperty("type", 1);
        product.addProperty("status", stock > 0 ? 1 : 4);
        product.add("price", priceJson);
        product.add("amount", amount);
        product.add("merchant", shop);
        JsonObject contract = new JsonObject();
        contract.addProperty("confirm", true);
        contract.addProperty("id", 1);
        contract.addProperty("name", "the tour terms");
        contract.addProperty("url", "https://www.tripplanner.example/terms");
        product.add("contract", contract);
        JsonObject o = new JsonObject();
        o.addProperty("merchant", merchant.id);
        o.add("common", common);
        o.add("product", product);
        products.put(id, o);
        return id;
    }

    /** Adds a place on day (1-based) of the product's itinerary (ProductRequest.Item rows, each SubItem's info a POIInTripRequest); a product with an itinerary is a tour (type 8). */
    public synchronized void addProductPoi(String productId, int day, String name, double latitude, double longitude)
    {
        JsonObject o = products.get(productId);
        o.getAsJsonObject("common").addProperty("type", 8);
        if (!o.has("days"))
        {
            o.add("days", new JsonArray());
        }
        JsonArray days = o.getAsJsonArray("days");
        while (days.size() < day)
        {
            JsonObject item = new JsonObject();
            item.addProperty("day", days.size() + 1);
            item.add("pois", new JsonArray());
            days.add(item);
        }
        JsonObject info = new JsonObject(), sub = new JsonObject();
        info.addProperty("_id", newObjectId());
        info.addProperty("name", name);
        info.addProperty("daySequence", String.valueOf(day));
        info.addProperty("poiSequenceIndex", days.get(day - 1).getAsJsonObject().getAsJsonArray("pois").size() + 1);
        info.addProperty("latitude", String.valueOf(latitude));
        info.addProperty("longitude", String.valueOf(longitude));
        sub.add("info", info);
        sub.add("blocks", new JsonArray());
        days.get(day - 1).getAsJsonObject().getAsJsonArray("pois").add(sub);
    }

    /** Shop orders by oid: {"product": id, "amount": places, "money": total, "paid": false}; payment stand-ins leave them unpaid. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();

    /** The order of oid (null if none): its product, amount, money and paid flag. */
    public synchronized JsonObject order(String oid)
    {
        return orders.get(oid);
    }

    /** Adds an article cell (type 5) to the discover layout layoutId, creating the layout; returns the cell. */
    public synchronized JsonObject addDiscoverItem(String layoutId, String title, String description)
    {
        JsonObject cell = new JsonObject();
        cell.addProperty("id", newObjectId());
        cell.addProperty("type", 5);
        cell.addProperty("title", title);
        cell.addProperty("description", description);
        cell.addProperty("published_at", System.currentTimeMillis()); // milliseconds, as DiscoverItemTag formats it
        discover.computeIfAbsent(layoutId, k -> new ArrayList<>()).add(cell);
        return cell;
    }

    /** A published journal: a trip of its author, with a text for each of the trip's POIs; ids are numeric, as Common.id() reads them. */
    public static final class Journal
    {
        public final String id;
        public final Trip trip;
        public String title, description;
        /** The journal's cover photo (Photo: id, host, file, width, height), or null before one is chosen. */
        public JsonObject cover;
        /** A draft is seen by its author alone, under "me/draft"; published journals under "me/published". */
        public boolean draft;
        /** Who may find it once published (JournalPublishRequest public_status): 2 anyone, 1 by link, 0 its author. */
        public int publicStatus = 2;
        /** POI _id -> the journal's text for it. */
        public final Map<String, String> texts = new LinkedHashMap<>();
        /** POI _ids the author hid from the journal (JournalCreateRequest status -1; 1 shows it again). */
        public final java.util.Set<String> hidden = java.util.concurrent.ConcurrentHashMap.newKeySet();
        /** POI _id -> the photos stored for it (Photo: id, file, width, height), once uploaded and confirmed. */
        public final Map<String, JsonArray> photos = new LinkedHashMap<>();
        /** Photo id -> a photo sent but not yet confirmed ("mid", "uploaded" bytes once its upload arrived). */
        final Map<String, JsonObject> pendingPhotos = new LinkedHashMap<>();
        /** Ids of the accounts that like it, in the order they liked. */
        public final List<String> likes = new CopyOnWriteArrayList<>();
        /** When it was made (epoch milliseconds). */
        final long createdAt = System.currentTimeMillis();

        Journal(String id, Trip trip)
        {
            this.id = id;
            this.trip = trip;
        }
    }

    private final Map<String, Journal> journals = new LinkedHashMap<>();
    /** Journals made so far, deleted ones included: a new journal's id never repeats one. */
    private int journalsMade;

    /** Publishes trip t as a journal titled title; returns it. */
    public synchronized Journal addJournal(Trip t, String title)
    {
        Journal j = new Journal(String.valueOf(5000 + ++journalsMade), t);
        j.title = title;
        journals.put(j.id, j);
        return j;
    }

    public synchronized Journal journal(String id)
    {
        return id == null ? null : journals.get(id);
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
        entries.put("SocketIOURL", new JsonPrimitive(rooms.url()));
        entries.put("ShouldUpdateApp", new JsonPrimitive(updateGate(c.header("x-talraria-version"))));
        entries.put("ServiceUnavailable", new JsonPrimitive(serviceUnavailable ? "1" : "0"));
        entries.putAll(settings);
        if (falconSettings != null && !String.valueOf(falconSettings.get("version").getAsInt()).equals(c.str("versionOfFalcon")))
        {
            entries.put("ShouldUpdateFalcon", new JsonPrimitive(true));
        }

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

        return okResults(results);
    }

    /** /api/getFalconJson (signed by a member or with the web token of /api/init): the flight-scan settings held, under "results". */
    private synchronized JsonElement getFalconJson(Call c)
    {
        if (falconSettings == null || (!c.webTokenValid() && c.account() == null))
        {
            return status(400);
        }
        return okResults(falconSettings.deepCopy());
    }

    /**
     * /api/login (LoginRequest, answered as Member): finds the member by the provider account
     * (loginType + uid, Yahoo code or token) or by the email, else creates one; no email and no
     * known account gives status 600, after which the app asks for an email (customEmail).
     */
    /** Email (lower case) -> the sign-in code last sent to it (sendVerifyCodeLoginMaintenance). */
    private final Map<String, String> loginCodes = new LinkedHashMap<>();

    /** The sign-in code last mailed to email, as its owner reads it from the mail; null if none. */
    public synchronized String loginCode(String email)
    {
        return email == null ? null : loginCodes.get(email.toLowerCase(Locale.ROOT));
    }

    /** /api/sendVerifyCodeLoginMaintenance (LoginSendVerifyCodeRequest): mails a six-digit code to email. */
    private synchronized JsonElement sendLoginCode(Call c)
    {
        String email = c.str("email");
        if (email == null || !email.contains("@"))
        {
            return status(400);
        }
        loginCodes.put(email.toLowerCase(Locale.ROOT), String.format(Locale.ROOT, "%06d", new java.security.SecureRandom().nextInt(1000000)));
        return ok();
    }

    /**
     * /api/verifyCodeLoginMaintenance (LoginVerifyCodeRequest, answered as Member): a code matching
     * the one mailed to email signs that member in, as /api/login with that email does; a wrong code
     * gives status 301, none mailed 302.
     */
    private synchronized JsonElement verifyLoginCode(Call c)
    {
        String email = c.str("email");
        String sent = orAnswer(loginCode(email), status(302));
        if (!sent.equals(c.str("verifyCode")))
        {
            return status(301);
        }
        loginCodes.remove(email.toLowerCase(Locale.ROOT));
        return login(c);
    }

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

        return okResults(session);
    }

    /**
     * Facebook's Graph API "me": the fields asked for (id and name when none) of the user that the
     * access token was given to, a user made from the token (the same token, the same user).
     */
    private JsonElement facebookMe(Call c)
    {
        String id = String.valueOf(c.str("access_token").hashCode() & Integer.MAX_VALUE);
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("name", "Facebook User " + id);
        user.addProperty("email", "fb" + id + "@facebook.example");
        JsonObject me = new JsonObject();
        for (String field : first(c.str("fields"), "id,name").split(","))
        {
            if (user.has(field))
            {
                me.add(field, user.get(field));
            }
        }
        return me;
    }

    /**
     * /api/initForTwitter (XSignIn): a new X sign-in, as key/value rows under results: LoginKey (sent
     * back with /api/login as twitterSecret) and LoginUrl, the X page that asks the user and then
     * redirects with oauth_token and oauth_verifier.
     */
    private JsonElement initForTwitter(Call c)
    {
        String key = "x-key-" + ids.incrementAndGet();
        JsonArray rows = new JsonArray();
        String[][] pairs = { { "LoginKey", key }, { "LoginUrl", "https://api.x.example/oauth/authorize?oauth_token=req-" + key } };
        for (String[] pair : pairs)
        {
            JsonObject row = new JsonObject();
            row.addProperty("key", pair[0]);
            row.addProperty("value", pair[1]);
            rows.add(row);
        }
        return okResults(rows);
    }

    /** /api/logout: drops the member token of the authorization header (one whose account was removed is signed out too). */
    private JsonElement logout(Call c)
    {
        if (c.memberToken == null)
        {
            return status(401);
        }
        sessions.remove(c.memberToken);
        return ok();
    }

    /**
     * /api/getUserProfile (GetUserInfoRequest.GetUserInfoResult): the member of the token, or the
     * member the posted userid names (to a signed-out caller too).
     */
    private JsonElement getUserProfile(Call c)
    {
        Account me = c.account();

        String userid = c.str("userid");
        Account target = userid == null ? orAnswer(me, status(401)) : me;
        if (userid != null && (me == null || !userid.equals(me.userid)))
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

        return okResults(profile(target, target == me, target == me ? sessions.get(c.memberToken) : null));
    }

    /** /api/renewAccessToken (RenewAccessTokenRequest): a new token in place of the header's one. */
    private JsonElement renewAccessToken(Call c)
    {
        Account a = orAnswer(c.account(), status(401));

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
        Account me = orAnswer(c.account(), status(401));
        int skip = c.num("skip", 0);
        int limit = c.num("limit", 30);
        JsonArray page = tripPage(t -> t.ownerId.equals(me.id), skip, limit, t -> tripJson(t, me));
        JsonObject results = new JsonObject();
        results.add("trips", page);
        return okResults(results);
    }

    /** /api/getCompactTripList (CompactTripRequest, answered as CompactTripResult): one page (offset, limit) of the member's trips under results.data, data_next if more follow. */
    private synchronized JsonElement getCompactTripList(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        int offset = c.num("offset", 0);
        int limit = c.num("limit", 25);
        java.util.function.Predicate<Trip> mine = t -> t.ownerId.equals(me.id);
        JsonArray page = tripPage(mine, offset, limit, t -> {
            // A compact row carries the trip id as "id" (the app copies it to its objectId).
            JsonObject row = tripJson(t, me);
            row.addProperty("id", t.id);
            return row;
        });
        JsonObject results = new JsonObject();
        results.addProperty("data_next", trips.values().stream().filter(mine).count() > offset + page.size());
        results.add("data", page);
        return okResults(results);
    }

    /** /api/getCompactPois (CompactPoisRequest, answered as CompactPoisResult): the POIs of tripId under results.pois. */
    private synchronized JsonElement getCompactPois(Call c)
    {
        Trip t = orAnswer(trip(c.str("tripId")), status(204));
        if (c.account() == null && "0".equals(t.publicStatus))
        {
            return status(401);
        }
        JsonObject results = new JsonObject();
        results.addProperty("data_next", false);
        results.add("pois", GSON.toJsonTree(t.pois));
        return okResults(results);
    }

    /** /api/addPoi (AddPoiRequest): the named place goes at the end of day daySequence of parseTripObjectId (its owner only); results.poi is the stored row. */
    private synchronized JsonElement addPoiToTrip(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = orAnswer(trip(c.str("parseTripObjectId")), status(204));
        if (!t.ownerId.equals(me.id) || c.str("name") == null)
        {
            return status(403);
        }
        JsonObject location = c.json.has("location") && c.json.get("location").isJsonObject() ? c.json.getAsJsonObject("location") : new JsonObject();
        JsonObject poi = addPoi(t, Integer.parseInt(c.str("daySequence")), c.str("name"),
                location.has("lat") ? location.get("lat").getAsDouble() : 0, location.has("lng") ? location.get("lng").getAsDouble() : 0);
        JsonObject results = new JsonObject();
        results.addProperty("_id", poi.get("_id").getAsString());
        results.add("poi", poi);
        results.addProperty("updatedAt", String.valueOf(System.currentTimeMillis()));
        return okResults(results);
    }

    /**
     * /api/addProductToTrip (AddProductPoiRequest, answered as AddPoiPoiResult): the shop product
     * (type 2: its id; type 1: the product of that order) goes at the end of day daySequence of
     * tripId (its owner only) as a place named after it, its "product" {type 2, id} kept on the row;
     * results.pois holds the new row. Status 701 when the trip has that product already.
     */
    private synchronized JsonElement addProductToTrip(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = orAnswer(trip(c.str("tripId")), status(204));
        JsonObject order = "1".equals(c.str("type")) && c.str("id") != null ? orders.get(c.str("id")) : null;
        // An order of the bookings list (OD...), as the bookings import hands it on.
        JsonObject booked = "1".equals(c.str("type")) && c.str("id") != null ? bookingOrder(me.id, c.str("id")) : null;
        String productId = order != null ? order.get("product").getAsString() : booked != null ? booked.getAsJsonObject("product").get("id").getAsString() : c.str("id");
        JsonObject product = productId == null ? null : products.get(productId);
        if (!t.ownerId.equals(me.id) || product == null || c.str("daySequence") == null)
        {
            return status(403);
        }
        for (JsonObject p : t.pois)
        {
            if (p.has("product") && productId.equals(p.getAsJsonObject("product").get("id").getAsString()))
            {
                return status(701);
            }
        }
        JsonObject poi = addPoi(t, Integer.parseInt(c.str("daySequence")), product.getAsJsonObject("common").get("title").getAsString(), 0, 0);
        JsonObject ref = new JsonObject();
        ref.addProperty("type", 2);
        ref.addProperty("id", productId);
        poi.add("product", ref);
        JsonArray added = new JsonArray();
        added.add(poi);
        JsonObject results = new JsonObject();
        results.add("pois", added);
        return okResults(results);
    }

    /**
     * /api/v2/trips/{id}/hotels (PutHotelsRequest, answered as PutHotelsResult): the hotel (poi_id of
     * the POI bank, else the name and location sent) goes at the end of each day in days (its owner
     * only); data.pois are the new rows.
     */
    private synchronized JsonElement putHotelsIntoTrip(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = orAnswer(trip(c.params.get("id")), status(204));
        Poi hotel = c.str("poi_id") == null ? null : pois.get(c.str("poi_id"));
        JsonObject location = c.json.has("location") && c.json.get("location").isJsonObject() ? c.json.getAsJsonObject("location") : new JsonObject();
        String name = hotel != null ? hotel.name : c.str("name");
        if (!t.ownerId.equals(me.id) || name == null || !c.json.has("days") || !c.json.get("days").isJsonArray())
        {
            return poiBank(4, "no hotel or days");
        }
        JsonArray added = new JsonArray();
        for (JsonElement day : c.json.getAsJsonArray("days"))
        {
            added.add(addPoi(t, day.getAsInt(), name, hotel != null ? hotel.lat : location.has("lat") ? location.get("lat").getAsDouble() : 0,
                    hotel != null ? hotel.lng : location.has("lng") ? location.get("lng").getAsDouble() : 0));
        }
        JsonObject data = new JsonObject();
        data.add("pois", added);
        return poiBankData(data);
    }

    /**
     * /api/getPoisOfTrip (GetPoiInTripRequest, answered as GetPoiInTripResult): the trip of
     * parseTripObjectId with its POIs in day and sequence order under results; permission "1" for
     * its owner. An unknown trip gives status 204 (the editor's "trip deleted").
     */
    private JsonElement getPoisOfTrip(Call c)
    {
        Account me = c.account();
        Trip t = orAnswer(trip(c.str("parseTripObjectId")), status(204));
        if (me == null && "0".equals(t.publicStatus))
        {
            return status(401);
        }
        JsonObject out = ok();
        JsonObject results = tripJson(t, me);
        if (me != null && me.id.equals(t.ownerId))
        {
            // The edit token of this session: with it the editor joins the trip's collaboration room.
            results.addProperty("editToken", newToken());
        }
        // The trip's comments (type 2, a trip) and the copies made of it through socialCopy.
        results.addProperty("commentCount", comments.getOrDefault("2:" + t.id, Collections.emptyList()).size());
        results.addProperty("copyCount", copiedFrom.values().stream().filter(t.id::equals).count());
        out.add("results", results);
        return out;
    }
    // endregion

    // region handlers: profile edit and in-app notifications
    /** /api/updateDescription (MeUserProfileRequest, answered as MeUserProfileResult): the member's new bio. */
    private JsonElement updateDescription(Call c)
    {
        Account a = orAnswer(c.account(), status(401));
        String description = c.str("description");
        if (description == null || description.length() > 600)
        {
            return status(400);
        }
        a.description = description;
        return okResults(profile(a, true, null));
    }

    /** /api/me/profile/update_nickname (MeUserProfileRequest, answered as MeUserProfileResult): the member's new nickname. */
    private JsonElement updateNickname(Call c)
    {
        Account a = orAnswer(c.account(), status(401));
        String nickname = c.str("nickname");
        if (nickname == null || nickname.isEmpty() || nickname.length() > 20)
        {
            return status(400);
        }
        a.nickname = nickname;
        return okResults(profile(a, true, null));
    }

    /** /api/me/profile/check_userid (MeUserProfileRequest, answered as MeUserProfileResult): is_available unless another account holds the userid. */
    private synchronized JsonElement checkUserid(Call c)
    {
        Account a = orAnswer(c.account(), status(401));
        String userid = orAnswer(c.str("userid"), status(400));
        Account holder = byUserid(userid);
        JsonObject o = new JsonObject();
        o.addProperty("userid", userid);
        o.addProperty("is_available", holder == null || holder == a);
        return okResults(o);
    }

    /**
     * /api/me/profile/update_userid (MeUserProfileRequest, answered as MeUserProfileResult): the member's
     * new userid, once; a userid another account holds, or a second change, leaves modified_status false.
     */
    private synchronized JsonElement updateUserid(Call c)
    {
        Account a = orAnswer(c.account(), status(401));
        String userid = orAnswer(c.str("userid"), status(400));
        Account holder = byUserid(userid);
        boolean modified = !a.useridModified && (holder == null || holder == a);
        if (modified)
        {
            a.userid = userid;
            a.useridModified = true;
        }
        JsonObject o = profile(a, true, null);
        o.addProperty("modified_status", modified);
        return okResults(o);
    }

    /**
     * /api/updateFirstLogin (FirstLoginRequest): action 1 sets the nickname, 2 skips; a referral code
     * given counts the member among its owner's referrals, an unknown (or own) code gives status 801.
     */
    private synchronized JsonElement updateFirstLogin(Call c)
    {
        Account a = orAnswer(c.account(), status(401));
        String code = c.str("referralCode");
        if (code != null && !code.isEmpty())
        {
            Account referrer = null;
            for (Account o : accounts.values())
            {
                if (o != a && o.userid != null && referralCodeOf(o).equals(code.toUpperCase(Locale.ROOT)))
                {
                    referrer = o;
                }
            }
            if (referrer == null)
            {
                return status(801);
            }
            addReferral(referrer, a);
        }
        String nickname = c.str("nickname");
        if ("1".equals(c.str("action")))
        {
            if (nickname == null || nickname.trim().isEmpty())
            {
                return status(400);
            }
            a.nickname = nickname;
        }
        return ok();
    }

    /** Avatar upload slot -> account id, and the slots whose image has arrived (slot -> bytes). */
    private final Map<String, String> avatarSlots = new LinkedHashMap<>();
    private final Map<String, byte[]> avatarUploads = new LinkedHashMap<>();

    /** /api/uploadAvatar (UploadRequest.UploadResult): a storage URL for the member's new avatar, under results.uploadUrl. */
    private synchronized JsonElement uploadAvatar(Call c)
    {
        Account a = orAnswer(c.account(), status(401));
        String slot = "avatar-" + ids.incrementAndGet();
        avatarSlots.put(slot, a.id);
        JsonObject results = new JsonObject();
        results.addProperty("uploadUrl", baseUrl + "/storage/avatars/" + slot);
        return okResults(results);
    }

    /** POST /storage/avatars/{slot}: the image itself, to a slot that /api/uploadAvatar gave out. */
    private synchronized JsonElement storeAvatar(Call c)
    {
        String slot = c.params.get("slot");
        if (!avatarSlots.containsKey(slot) || c.body == null || c.body.isEmpty())
        {
            c.httpStatus = 404;
            return status(404);
        }
        avatarUploads.put(slot, c.body.getBytes(StandardCharsets.UTF_8));
        return ok();
    }

    /**
     * /api/commitAvatar (UploadRequest.CommitResult): the member's last uploaded image becomes their
     * avatar, its URL under results.avatar; nothing uploaded gives status 404.
     */
    private synchronized JsonElement commitAvatar(Call c)
    {
        Account a = orAnswer(c.account(), status(401));
        String uploaded = null;
        for (Map.Entry<String, String> e : avatarSlots.entrySet())
        {
            if (e.getValue().equals(a.id) && avatarUploads.containsKey(e.getKey()))
            {
                uploaded = e.getKey();
            }
        }
        if (uploaded == null)
        {
            return status(404);
        }
        a.imageUrl = baseUrl + "/storage/avatars/" + uploaded;
        JsonObject results = new JsonObject();
        results.addProperty("avatar", a.imageUrl);
        return okResults(results);
    }

    /** Adds an interest members can pick (GET /api/v2/interests lists them). */
    public synchronized void addInterest(int id, String description)
    {
        interestCatalogue.put(id, description);
    }

    /** /api/v2/interests (GetInterestsResult): the catalogue under data.interests. */
    private JsonElement interests(Call c)
    {
        JsonArray list = new JsonArray();
        interestCatalogue.forEach((id, description) -> {
            JsonObject i = new JsonObject();
            i.addProperty("id", id);
            i.addProperty("description", description);
            list.add(i);
        });
        JsonObject data = new JsonObject();
        data.add("interests", list);
        return poiBankData(data);
    }

    /** PUT /api/v2/me (PutUserInfoRequest): birth_year, gender and interests under data; absent ones stay. */
    private JsonElement putMe(Call c)
    {
        Account a = orAnswer(c.account(), poiBank(5, "auth fail"));
        JsonObject data = c.json.has("data") && c.json.get("data").isJsonObject() ? c.json.getAsJsonObject("data") : new JsonObject();
        if (data.has("interests") && data.get("interests").isJsonArray())
        {
            for (JsonElement e : data.getAsJsonArray("interests"))
            {
                if (!interestCatalogue.containsKey(e.getAsInt()))
                {
                    return poiBank(400, "unknown interest " + e);
                }
            }
            a.interests.clear();
            data.getAsJsonArray("interests").forEach(e -> a.interests.add(e.getAsInt()));
        }
        if (data.has("birth_year") && !data.get("birth_year").isJsonNull())
        {
            a.birthYear = data.get("birth_year").getAsInt();
        }
        if (data.has("gender") && !data.get("gender").isJsonNull())
        {
            a.gender = data.get("gender").getAsString();
        }
        return poiBank(1, "OK");
    }

    /** /api/v2/accounts/{id}/otp: makes a one-time code for removing the account (mailed to its email: Account.otp). */
    private JsonElement sendRemovalCode(Call c)
    {
        Account a = c.account();
        if (a == null || !a.id.equals(c.params.get("id")))
        {
            return poiBank(8, "access deny");
        }
        a.otpId = newObjectId();
        a.otp = String.format(Locale.ROOT, "%06d", new java.security.SecureRandom().nextInt(1000000));
        JsonObject data = new JsonObject();
        data.addProperty("otp_id", a.otpId);
        return poiBankData(data);
    }

    /** DELETE /api/v2/accounts/{id}?reason=&otp_id=&verify_code=: removes the account when the code matches. */
    private synchronized JsonElement removeAccount(Call c)
    {
        Account a = c.account();
        if (a == null || !a.id.equals(c.params.get("id")))
        {
            return poiBank(8, "access deny");
        }
        if (a.otp == null || !a.otpId.equals(c.str("otp_id")) || !a.otp.equals(c.str("verify_code")))
        {
            return poiBank(301, "wrong verify code");
        }
        a.removalReason = c.str("reason");
        accounts.remove(a.id);
        sessions.values().removeIf(s -> s.accountId.equals(a.id));
        return poiBank(1, "OK");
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
        m.addProperty("created_at", System.currentTimeMillis()); // milliseconds, as NotificationTag reads it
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
        Account a = orAnswer(c.account(), status(401));
        List<JsonObject> all = notifications.getOrDefault(a.id, Collections.emptyList());
        int skip = Math.max(0, c.num("skip", 0));
        int limit = Math.max(0, c.num("limit", 20));
        JsonArray msgs = slice(all, skip, limit, x -> x);
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", all.size());
        page.addProperty("skip", skip);
        page.add("msgs", msgs);
        page.addProperty("isAllRead", allRead(a));
        return okResults(page);
    }

    /** /api/v2/notifications/read_all: marks every notification of the member read. */
    private JsonElement readAllNotifications(Call c)
    {
        Account a = orAnswer(c.account(), status(401));
        for (JsonObject m : notifications.getOrDefault(a.id, Collections.emptyList()))
        {
            m.addProperty("read", true);
        }
        return ok();
    }

    /** /api/v2/notifications/{id}: marks one read; answers {"code":"1","data":{"is_all_read":...}}. */
    private JsonElement readNotification(Call c)
    {
        Account a = orAnswer(c.account(), poiBank(8, "access deny"));
        for (JsonObject m : notifications.getOrDefault(a.id, Collections.emptyList()))
        {
            if (m.get("id").getAsString().equals(c.params.get("id")))
            {
                m.addProperty("read", true);
                JsonObject data = new JsonObject();
                data.addProperty("is_all_read", allRead(a));
                return poiBankData(data);
            }
        }
        return poiBank(4, "no results");
    }

    /**
     * /api/deletePois (DeletePoiRequest): removes the POIs of idArray from the trip of
     * parseTripObjectId, if the member of the header owns it; answers results.idArray (the ids
     * removed) and updatedAt.
     */
    /** Route id -> the route leaving a POI (RouteRequest fields: distance, duration, addresses, steps...). */
    private final Map<String, JsonObject> tripRoutes = new LinkedHashMap<>();

    /**
     * Stores route as the route leaving poi (of t) by transportationType, as /api/postRoute does;
     * a null route removes the POI's route. Returns the POI row, or null when t has no such POI.
     */
    public synchronized JsonObject putRoute(Trip t, String poiId, String transportationType, String transportationTime, JsonObject route)
    {
        JsonObject poi = t == null ? null : t.poi(poiId);
        if (poi == null)
        {
            return null;
        }
        JsonElement old = poi.get("parseRouteObjectId");
        if (old != null && !old.isJsonNull())
        {
            tripRoutes.remove(old.getAsString());
        }
        poi.remove("parseRouteObjectId");
        if (route != null)
        {
            JsonObject stored = route.deepCopy();
            String id = newObjectId();
            stored.addProperty("_id", id);
            tripRoutes.put(id, stored);
            poi.addProperty("parseRouteObjectId", id);
        }
        if (transportationType != null)
        {
            poi.addProperty("transportationType", transportationType);
        }
        if (transportationTime != null)
        {
            poi.addProperty("transportationTime", transportationTime);
        }
        return poi;
    }

    /**
     * /api/getRoute (GetRouteRequest): the route stored for parsePoiObjectId of parseTripObjectId
     * under results; no results when the POI has none; 204 for an unknown trip or POI.
     */
    private JsonElement getRoute(Call c)
    {
        Trip t = trip(c.str("parseTripObjectId"));
        JsonObject poi = orAnswer(t == null ? null : t.poi(c.str("parsePoiObjectId")), status(204));
        if (c.account() == null && "0".equals(t.publicStatus))
        {
            return status(401);
        }
        JsonElement id = poi.get("parseRouteObjectId");
        JsonObject route = id == null || id.isJsonNull() ? null : tripRoutes.get(id.getAsString());
        JsonObject out = ok();
        if (route != null)
        {
            out.add("results", route.deepCopy());
        }
        return out;
    }

    /**
     * /api/postRoute (PostRouteRequest): the trip owner stores the route leaving parsePoiObjectId
     * (none when "route" is absent) with its transport type, time and options; results carry the
     * new route id, the time and updatedAt.
     */
    private JsonElement postRoute(Call c)
    {
        Account me = c.account();
        Trip t = trip(c.str("parseTripObjectId"));
        if (me == null || t == null || !me.id.equals(t.ownerId))
        {
            return status(me == null ? 401 : 403);
        }
        JsonElement route = c.json.get("route");
        String time = c.str("transportationTime");
        if ("8".equals(c.str("transportationType")) && route != null && route.isJsonObject() && route.getAsJsonObject().has("flights"))
        {
            // A flight leg is sent with time "-1": its time is the sum of its flights' durations (seconds).
            long sum = 0;
            for (JsonElement flight : route.getAsJsonObject().getAsJsonArray("flights"))
            {
                sum += flight.getAsJsonObject().has("duration") ? flight.getAsJsonObject().get("duration").getAsLong() : 0;
            }
            time = String.valueOf(sum);
        }
        JsonObject poi = putRoute(t, c.str("parsePoiObjectId"), c.str("transportationType"), time,
                route != null && route.isJsonObject() ? route.getAsJsonObject() : null);
        if (poi == null)
        {
            return status(204);
        }
        for (String option : new String[]{"drivingRestriction", "transitMode", "transitRoutingPreference"})
        {
            if (c.str(option) != null)
            {
                poi.addProperty(option, c.str(option));
            }
        }
        JsonObject results = new JsonObject();
        JsonElement id = poi.get("parseRouteObjectId");
        results.addProperty("_id", id == null ? "" : id.getAsString());
        results.addProperty("transportationTime", time);
        results.addProperty("updatedAt", String.valueOf(System.currentTimeMillis()));
        return okResults(results);
    }

    /**
     * /api/customizeTransportationTime (TripCustomTransportationTimeRequest): the trip owner sets the
     * custom time (seconds) and its on/off flag of the route leaving parsePoiObjectId.
     */
    private JsonElement customizeTransportationTime(Call c)
    {
        Account me = c.account();
        Trip t = trip(c.str("parseTripObjectId"));
        if (me == null || t == null || !me.id.equals(t.ownerId))
        {
            return status(me == null ? 401 : 403);
        }
        JsonObject poi = t.poi(c.str("parsePoiObjectId"));
        String time = c.str("customizeTransportationTime"), flag = c.str("customizeTransportationTimeFlag");
        if (poi == null || time == null || !time.matches("\\d+") || flag == null || !flag.matches("[01]"))
        {
            return status(poi == null ? 204 : 400);
        }
        poi.addProperty("customizeTransportationTime", time);
        poi.addProperty("customizeTransportationTimeFlag", flag);
        JsonObject results = new JsonObject();
        results.addProperty("updatedAt", String.valueOf(System.currentTimeMillis()));
        return okResults(results);
    }

    private JsonElement deletePois(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = ownTrip(me, c.str("parseTripObjectId"));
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
        return okResults(results);
    }

    /**
     * /api/v2/trips/{id}/polylines (PolylinesRequest.PolylinesResult, PoiBankResult envelope):
     * for each POI, the encoded straight line to the next POI of its day.
     */
    private JsonElement tripPolylines(Call c)
    {
        Trip t = orAnswer(trip(c.params.get("id")), poiBank(4, "no results"));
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
        return poiBankData(data);
    }

    /** POI _id -> its text note block (ProductRequest.Block: id, description, updatedAt, photos). */
    private final Map<String, JsonObject> notes = new LinkedHashMap<>();

    /** The POI {poi} of trip {id} when the caller owns the trip, else null. */
    private JsonObject editablePoi(Call c)
    {
        Trip t = trip(c.params.get("id"));
        Account me = c.account();
        return t == null || me == null || !me.id.equals(t.ownerId) ? null : t.poi(c.params.get("poi"));
    }

    /**
     * GET /api/v2/trips/{id}/pois/{poi}/note (TextNoteV2Request.TextNoteV2Result): the POI's note
     * as data.blocks; a POI without one gets one empty block of id "-1" (not stored yet).
     */
    private synchronized JsonElement textNote(Call c)
    {
        JsonObject p = editablePoi(c);
        if (p == null)
        {
            return poiBank(c.account() == null ? 8 : 4, "no results");
        }
        JsonObject block = notes.get(p.get("_id").getAsString());
        if (block == null)
        {
            block = new JsonObject();
            block.addProperty("id", "-1");
            block.addProperty("description", "");
            block.add("photos", new JsonArray());
        }
        JsonArray blocks = new JsonArray();
        blocks.add(block.deepCopy());
        JsonObject data = new JsonObject();
        data.addProperty("tripId", c.params.get("id"));
        data.addProperty("poiId", p.get("_id").getAsString());
        data.add("blocks", blocks);
        return poiBankData(data);
    }

    /**
     * PUT /api/v2/trips/{id}/pois/{poi}/note (TextNoteV2ElementsRequest, answered as
     * TextNoteV2DescriptionResult): stores the first block's description (a block sent without id
     * is created), marks the POI as having a note; data.block_ids.
     */
    private synchronized JsonElement saveTextNote(Call c)
    {
        JsonObject p = editablePoi(c);
        JsonElement sent = c.json.get("blocks");
        if (p == null || sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0)
        {
            return poiBank(p == null && c.account() == null ? 8 : 4, "no results");
        }
        JsonObject in = sent.getAsJsonArray().get(0).getAsJsonObject();
        String poiId = p.get("_id").getAsString();
        JsonObject block = notes.get(poiId);
        if (block == null)
        {
            block = new JsonObject();
            block.addProperty("id", newObjectId());
            block.add("photos", new JsonArray());
            notes.put(poiId, block);
        }
        block.addProperty("description", in.has("description") && !in.get("description").isJsonNull() ? in.get("description").getAsString() : "");
        block.addProperty("updatedAt", String.valueOf(System.currentTimeMillis()));
        p.addProperty("parseTextNoteObjectId", poiId);
        JsonArray ids = new JsonArray();
        ids.add(block.get("id").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("tripId", c.params.get("id"));
        data.addProperty("poiId", poiId);
        data.add("block_ids", ids);
        return poiBankData(data);
    }

    /** The text note block the server holds for a POI, or null. */
    public synchronized JsonObject textNoteOf(String poiId)
    {
        return notes.get(poiId);
    }

    /** Photo id (numeric, as ImageExt.id() reads it) -> a text note photo announced by note/photos (its POI in "poi"), until committed. */
    private final Map<String, JsonObject> notePhotos = new LinkedHashMap<>();
    /** Photo id -> the bytes stored at its upload URL. */
    private final Map<String, byte[]> noteUploads = new LinkedHashMap<>();

    /** The POI's note block, created empty when block_id is absent and the POI has none. */
    private JsonObject noteBlock(String poiId)
    {
        JsonObject block = notes.get(poiId);
        if (block == null)
        {
            block = new JsonObject();
            block.addProperty("id", newObjectId());
            block.addProperty("description", "");
            block.add("photos", new JsonArray());
            notes.put(poiId, block);
        }
        return block;
    }

    /**
     * PUT /api/v2/trips/{id}/pois/{poi}/note/photos (TextNoteCreateRequest: block_id, photos.add,
     * photos.del; answered as TextNoteResult): deletes the photos of del from the block, and gives
     * each photo of add an id and an upload URL (data.photos.add, in the order sent).
     */
    private synchronized JsonElement textNotePhotos(Call c)
    {
        JsonObject p = editablePoi(c);
        if (p == null)
        {
            return poiBank(c.account() == null ? 8 : 4, "no results");
        }
        String poiId = p.get("_id").getAsString();
        String blockId = c.str("block_id");
        JsonObject block = noteBlock(poiId);
        if (blockId != null && !blockId.equals(block.get("id").getAsString()))
        {
            return poiBank(4, "no results");
        }
        JsonObject photos = c.json.has("photos") && c.json.get("photos").isJsonObject() ? c.json.getAsJsonObject("photos") : new JsonObject();
        if (photos.has("del") && photos.get("del").isJsonArray())
        {
            for (JsonElement d : photos.getAsJsonArray("del"))
            {
                String id = d.isJsonObject() && d.getAsJsonObject().has("id") ? d.getAsJsonObject().get("id").getAsString() : d.isJsonPrimitive() ? d.getAsString() : null;
                JsonArray kept = new JsonArray();
                block.getAsJsonArray("photos").forEach(ph -> { if (!ph.getAsJsonObject().get("id").getAsString().equals(id)) kept.add(ph); });
                block.add("photos", kept);
            }
        }
        JsonArray added = new JsonArray();
        if (photos.has("add") && photos.get("add").isJsonArray())
        {
            for (JsonElement e : photos.getAsJsonArray("add"))
            {
                JsonObject ph = e.getAsJsonObject().deepCopy();
                String id = String.valueOf(7000 + ids.incrementAndGet());
                ph.addProperty("id", id);
                ph.addProperty("poi", poiId);
                notePhotos.put(id, ph);
                JsonObject slot = new JsonObject();
                slot.addProperty("id", id);
                slot.addProperty("name", ph.has("name") ? ph.get("name").getAsString() : id);
                slot.addProperty("upload_url", baseUrl + "/storage/notes/" + id);
                added.add(slot);
            }
        }
        JsonObject result = new JsonObject();
        result.add("add", added);
        result.add("del", new JsonArray());
        JsonObject data = new JsonObject();
        data.addProperty("tripId", c.params.get("id"));
        data.addProperty("poiId", poiId);
        data.addProperty("block_id", block.get("id").getAsString());
        data.add("photos", result);
        return poiBankData(data);
    }

    /** PUT /storage/notes/{photo}: the photo's bytes at the upload URL note/photos gave; unknown photos 404. */
    private synchronized JsonElement storeNotePhoto(Call c)
    {
        String id = c.params.get("photo");
        if (!notePhotos.containsKey(id))
        {
            c.httpStatus = 404;
            return status(404);
        }
        noteUploads.put(id, c.body.getBytes(StandardCharsets.UTF_8));
        return ok();
    }

    /**
     * POST /api/v2/trips/{id}/pois/{poi}/note/photos/commit ({ids, block_id}): the uploaded photos of
     * ids join the block's photos; photos never uploaded are left out.
     */
    private synchronized JsonElement commitTextNotePhotos(Call c)
    {
        JsonObject p = editablePoi(c);
        JsonObject block = p == null ? null : notes.get(p.get("_id").getAsString());
        if (block == null || !block.get("id").getAsString().equals(c.str("block_id")))
        {
            return poiBank(p == null && c.account() == null ? 8 : 4, "no results");
        }
        JsonArray committed = new JsonArray();
        JsonElement ids = c.json.get("ids");
        if (ids != null && ids.isJsonArray())
        {
            for (JsonElement e : ids.getAsJsonArray())
            {
                JsonObject ph = notePhotos.get(e.getAsString());
                if (ph != null && noteUploads.containsKey(e.getAsString()) && p.get("_id").getAsString().equals(ph.get("poi").getAsString()))
                {
                    notePhotos.remove(e.getAsString());
                    ph.remove("poi");
                    ph.addProperty("file", baseUrl + "/storage/notes/" + e.getAsString());
                    block.getAsJsonArray("photos").add(ph);
                    committed.add(e.getAsString());
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("ids", committed);
        return poiBankData(data);
    }

    /**
     * /api/editAliasNameOfPoi (PoiInTripAliasNameRequest: parseTripObjectId, parsePoiObjectId,
     * aliasName): sets the POI's alias in the member's own trip; an empty alias removes it.
     */
    private synchronized JsonElement editAliasNameOfPoi(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = ownTrip(me, c.str("parseTripObjectId"));
        JsonObject p = orAnswer(t.poi(c.str("parsePoiObjectId")), status(404));
        String alias = c.str("aliasName");
        if (alias == null)
        {
            p.remove("aliasName");
        }
        else
        {
            p.addProperty("aliasName", alias);
        }
        JsonObject change = new JsonObject();
        change.addProperty("parsePoiObjectId", p.get("_id").getAsString());
        change.addProperty("aliasName", alias == null ? "" : alias);
        syncData(t, c, "editAliasNameOfPoi", change);
        return okResults(p.deepCopy());
    }

    /**
     * Tells the trip's collaboration room of a change (the "syncData" event SyncDataForMyTrip reads):
     * the command, the device that made it, and the command's data.
     */
    private void syncData(Trip t, Call c, String command, JsonObject data)
    {
        JsonObject cmd = new JsonObject();
        cmd.add("data", data.deepCopy());
        JsonArray commands = new JsonArray();
        commands.add(cmd);
        JsonObject results = new JsonObject();
        results.addProperty("revision", String.valueOf(System.currentTimeMillis()));
        JsonObject event = new JsonObject();
        event.addProperty("command", command);
        event.addProperty("deviceId", c.deviceId());
        event.addProperty("parseTripObjectId", t.id);
        event.add("results", results);
        event.add("commands", commands);
        rooms.emit(t.id, "syncData", event);
    }

    /**
     * /api/updatePoiStartTime (UpdatePoiStartTimeRequest: parseTripObjectId, parsePoiObjectId,
     * customizeStartTime and stayTime in seconds; "-1" clears the custom start): sets both on the
     * POI of the member's own trip.
     */
    private synchronized JsonElement updatePoiStartTime(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = ownTrip(me, c.str("parseTripObjectId"));
        JsonObject p = orAnswer(t.poi(c.str("parsePoiObjectId")), status(404));
        String start = c.str("customizeStartTime"), stay = c.str("stayTime");
        if (start == null || stay == null || !start.matches("-1|\\d+") || !stay.matches("\\d+"))
        {
            return status(400);
        }
        if ("-1".equals(start))
        {
            p.remove("customizeStartTime");
        }
        else
        {
            p.addProperty("customizeStartTime", start);
        }
        p.addProperty("stayTime", stay);
        return okResults(p.deepCopy());
    }

    /**
     * /api/removeDays (DeleteTripDayRequest: parseTripObjectId, dayArray of day numbers; answered
     * as ReindexDaySequenceRequest): drops the days and their POIs from the member's own trip and
     * moves the later days up; results.dayMatchedObject maps each kept day to its new number,
     * results.deletePoiIds lists the POIs removed. The last day is never removed.
     */
    private synchronized JsonElement removeDays(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = ownTrip(me, c.str("parseTripObjectId"));
        List<Integer> removed = new ArrayList<>();
        JsonElement days = c.json.get("dayArray");
        if (days != null && days.isJsonArray())
        {
            for (JsonElement d : days.getAsJsonArray())
            {
                int day = Integer.parseInt(d.getAsString());
                if (day >= 1 && day <= t.dayCount && !removed.contains(day))
                {
                    removed.add(day);
                }
            }
        }
        if (removed.isEmpty() || removed.size() >= t.dayCount)
        {
            return status(400);
        }
        JsonObject mapping = new JsonObject();
        for (int day = 1, to = 1; day <= t.dayCount; day++)
        {
            if (!removed.contains(day))
            {
                mapping.addProperty(String.valueOf(day), String.valueOf(to++));
            }
        }
        JsonArray deleted = new JsonArray();
        for (JsonObject p : t.pois)
        {
            String day = p.get("daySequence").getAsString();
            if (mapping.has(day))
            {
                p.addProperty("daySequence", mapping.get(day).getAsString());
            }
            else
            {
                t.pois.remove(p);
                deleted.add(p.get("_id").getAsString());
            }
        }
        t.dayCount -= removed.size();
        JsonObject results = new JsonObject();
        results.add("dayMatchedObject", mapping);
        results.add("deletePoiIds", deleted);
        results.addProperty("updatedAt", String.valueOf(System.currentTimeMillis()));
        return okResults(results);
    }

    /** /api/oneMoreDay (TripOneMoreDayRequest: parseTripObjectId): adds an empty day at the end of the member's own trip. */
    private synchronized JsonElement oneMoreDay(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = ownTrip(me, c.str("parseTripObjectId"));
        t.dayCount++;
        JsonObject results = new JsonObject();
        results.addProperty("dayCount", String.valueOf(t.dayCount));
        results.addProperty("updatedAt", String.valueOf(System.currentTimeMillis()));
        return okResults(results);
    }

    /**
     * /api/reindexPoiSequence (RePoiSequenceIndexRequest: parseTripObjectId, parsePoiObjectId,
     * toDaySequence, toPoiSequenceIndex): moves a POI of the member's own trip to that day and
     * place in the day's order.
     */
    private synchronized JsonElement reindexPoiSequence(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = ownTrip(me, c.str("parseTripObjectId"));
        JsonObject p = orAnswer(t.poi(c.str("parsePoiObjectId")), status(404));
        String day = c.str("toDaySequence"), index = c.str("toPoiSequenceIndex");
        if (day == null || index == null || !day.matches("\\d+") || Integer.parseInt(day) < 1 || Integer.parseInt(day) > t.dayCount)
        {
            return status(400);
        }
        try
        {
            p.addProperty("poiSequenceIndex", new java.math.BigDecimal(index).doubleValue());
        }
        catch (NumberFormatException e)
        {
            return status(400);
        }
        p.addProperty("daySequence", day);
        JsonObject results = new JsonObject();
        results.addProperty("updatedAt", String.valueOf(System.currentTimeMillis()));
        return okResults(results);
    }

    /**
     * /api/reindexDaySequence (ReindexDaySequenceRequest: parseTripObjectId, fromDaySequence,
     * toDaySequence): day from of the member's own trip moves to day to, the days between shift by
     * one; answers results.dayMatchedObject, old day -> new day for each day that moved.
     */
    private synchronized JsonElement reindexDaySequence(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = ownTrip(me, c.str("parseTripObjectId"));
        String fromText = c.str("fromDaySequence"), toText = c.str("toDaySequence");
        if (fromText == null || toText == null || !fromText.matches("\\d+") || !toText.matches("\\d+")
                || Integer.parseInt(fromText) < 1 || Integer.parseInt(toText) < 1 || Integer.parseInt(fromText) > t.dayCount || Integer.parseInt(toText) > t.dayCount)
        {
            return status(400);
        }
        int from = Integer.parseInt(fromText), to = Integer.parseInt(toText);
        JsonObject days = new JsonObject();
        for (int d = 1; d <= t.dayCount; d++)
        {
            int moved = d == from ? to : (from < to && d > from && d <= to) ? d - 1 : (to < from && d >= to && d < from) ? d + 1 : d;
            if (moved != d)
            {
                days.addProperty(String.valueOf(d), String.valueOf(moved));
            }
        }
        for (JsonObject p : t.pois)
        {
            String old = p.get("daySequence").getAsString();
            if (days.has(old))
            {
                p.addProperty("daySequence", days.get(old).getAsString());
            }
        }
        // Sequence indexes run on across the days, so they are renumbered in the new day order.
        List<JsonObject> sorted = new ArrayList<>(t.pois);
        sorted.sort((a, b) -> {
            int byDay = Integer.compare(a.get("daySequence").getAsInt(), b.get("daySequence").getAsInt());
            return byDay != 0 ? byDay : Double.compare(a.get("poiSequenceIndex").getAsDouble(), b.get("poiSequenceIndex").getAsDouble());
        });
        JsonObject indexes = new JsonObject();
        for (int i = 0; i < sorted.size(); i++)
        {
            sorted.get(i).addProperty("poiSequenceIndex", (double) (i + 1));
            indexes.addProperty(sorted.get(i).get("_id").getAsString(), (double) (i + 1));
        }
        JsonObject results = new JsonObject();
        results.add("dayMatchedObject", days);
        results.add("indexMatchedObject", indexes);
        results.addProperty("updatedAt", String.valueOf(System.currentTimeMillis()));
        return okResults(results);
    }

    /** What was uploaded for a text note photo (the body as received, read as UTF-8 text), or null. */
    public synchronized byte[] notePhotoBytes(String photoId)
    {
        return noteUploads.get(photoId);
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

        // A device that holds a live token already (the troubleshooting check asks again) gets it back
        // with code "107"; a new device gets a new token.
        String device = String.valueOf(c.deviceId());
        String held = poiTokens.entrySet().stream().filter(e -> e.getValue().equals(device)).map(Map.Entry::getKey).findFirst().orElse(null);
        String token = held != null ? held : newToken();
        poiTokens.put(token, device);

        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        JsonObject out = held != null ? poiBank(107, "token alive") : poiBank(1, "OK");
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
        Poi p = orAnswer(pois.get(c.params.get("id")), poiBank(4, "no results"));
        return poiBankData(poiData(p));
    }

    /**
     * PoiBank poi/suggestion/{id} (ImageUploadRequest, multipart from the improve screen): a signed-in
     * member's correction, its "data" part (JSON) kept on the place; code "4" for an unknown id.
     */
    private JsonElement poiSuggestion(Call c)
    {
        Poi p = pois.get(c.params.get("id"));
        if (c.account() == null)
        {
            return poiBank(5, "auth fail");
        }
        if (p == null)
        {
            return poiBank(4, "no results");
        }
        int at = c.body.indexOf("name=\"data\"");
        int from = at < 0 ? -1 : c.body.indexOf("\r\n\r\n", at);
        int to = from < 0 ? -1 : c.body.indexOf("\r\n--", from + 4);
        if (to < 0)
        {
            return poiBank(2, "no data");
        }
        p.suggestions.add(JsonParser.parseString(c.body.substring(from + 4, to)).getAsJsonObject());
        return poiBank(1, "OK");
    }

    /**
     * PoiBank poi/report/{id}/photo (ReportPhotoRequest, its fields under "data"): the report of one
     * of the place's photos is kept on the place; code "4" for an unknown place or photo, "2" without a reason or email.
     */
    private JsonElement reportPoiPhoto(Call c)
    {
        if (!c.poiTokenValid())
        {
            return poiBank(5, "auth fail");
        }
        Poi p = pois.get(c.params.get("id"));
        JsonObject report = c.json.has("data") && c.json.get("data").isJsonObject() ? c.json.getAsJsonObject("data") : c.json;
        String file = report.has("photo_key") ? report.get("photo_key").getAsString() : null;
        if (p == null || !p.photos.contains(file))
        {
            return poiBank(4, "no results");
        }
        if (!report.has("member_email") || !(report.has("reason_id") || report.has("reason_other")))
        {
            return poiBank(2, "no data");
        }
        p.photoReports.add(report);
        return poiBank(1, "OK");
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

    /** City guides: POI bank city id -> its guide layouts (POIGuide.GuideLayout: id, title, data of article cells), in the order added. */
    private final Map<String, List<JsonObject>> guides = new LinkedHashMap<>();

    /** Adds a layout titled title to the guide of the city cityId (an addCity id), one article cell per title; returns the layout. */
    public synchronized JsonObject addGuideLayout(int cityId, String title, String... articleTitles)
    {
        JsonArray cells = new JsonArray();
        for (String t : articleTitles)
        {
            JsonObject cell = new JsonObject();
            cell.addProperty("id", newObjectId());
            cell.addProperty("type", 5);
            cell.addProperty("title", t);
            cells.add(cell);
        }
        List<JsonObject> layouts = guides.computeIfAbsent(String.valueOf(cityId), k -> new ArrayList<>());
        JsonObject layout = new JsonObject();
        layout.addProperty("id", "layout_" + (layouts.size() + 1));
        layout.addProperty("title", title);
        layout.add("data", cells);
        layouts.add(layout);
        return layout;
    }

    /** PoiBank cities/{id}/overview (POIGuide): the city's guide layouts under data.layouts; a city without a guide gives code "4". */
    private synchronized JsonElement cityOverview(Call c)
    {
        if (!c.poiTokenValid())
        {
            return poiBank(5, "auth fail");
        }
        List<JsonObject> layouts = orAnswer(guides.get(c.params.get("id")), poiBank(4, "no results"));
        JsonObject data = new JsonObject();
        data.add("layouts", GSON.toJsonTree(layouts));
        return poiBankData(data);
    }

    /** PoiBank cities/{id}/layouts/{layout} (CityGuideMoreResult): a page (offset, limit) of that guide layout's cells under data, with data_next; an unknown layout gives code "4". */
    private synchronized JsonElement cityGuideLayoutCells(Call c)
    {
        if (!c.poiTokenValid())
        {
            return poiBank(5, "auth fail");
        }
        for (JsonObject layout : guides.getOrDefault(c.params.get("id"), Collections.emptyList()))
        {
            if (layout.get("id").getAsString().equals(c.params.get("layout")))
            {
                return poiBankPage(layout.getAsJsonArray("data").asList(), c.num("offset", 0), c.num("limit", 20), x -> x);
            }
        }
        return poiBank(4, "no results");
    }

    /**
     * extras.search of a v2/search in a city with a guide: the "overview" (guide) and "place" tabs,
     * and the city, so the app opens the city's guide first.
     */
    synchronized JsonObject guideSearchExtras(String cityId)
    {
        String[] city = cityId == null || !guides.containsKey(cityId) ? null : cities.get(Integer.valueOf(cityId));
        if (city == null)
        {
            return null;
        }
        JsonArray tabs = new JsonArray();
        for (String[] tab : new String[][] { { "overview", "Guide" }, { "place", "Places" } })
        {
            JsonObject t = new JsonObject();
            t.addProperty("type", tab[0]);
            t.addProperty("title", tab[1]);
            t.addProperty("city_id", cityId);
            t.addProperty("show_input", true);
            tabs.add(t);
        }
        double lat = 0, lng = 0;
        int n = 0;
        for (Poi p : pois.values())
        {
            if (cityId.equals(p.cityId))
            {
                lat += p.lat;
                lng += p.lng;
                n++;
            }
        }
        JsonObject place = idName(Integer.parseInt(cityId), city[0]), country = idName(Integer.parseInt(city[1]), city[2]);
        JsonObject location = latLng(n == 0 ? 0 : lat / n, n == 0 ? 0 : lng / n), row = new JsonObject();
        row.addProperty("name", city[0]);
        row.add("city", place);
        row.add("country", country);
        row.add("location", location);
        JsonArray found = new JsonArray();
        found.add(row);
        JsonObject search = new JsonObject();
        search.add("tabs", tabs);
        search.add("cities", found);
        JsonObject extras = new JsonObject();
        extras.add("search", search);
        return extras;
    }

    /**
     * PoiBank v2/search (SearchV2Request, answered as POIV2): the places of city_id (else all),
     * whose name holds q, all of them where q names that city or starts its name, or, without city_id, is a city's
     * "Name, Country" (type "hotel": the hotels only), inside swlat/swlng/nelat/nelng when sent, but excludes, nearest to lat/lng first, one page of offset/limit; data_next tells
     * whether more follow. No place gives code "4"; no POI bank token gives code "5".
     */
    private JsonElement poiSearch(Call c)
    {
        if (!c.poiTokenValid())
        {
            return poiBank(5, "auth fail");
        }

        String city = c.str("city_id"), q = c.str("q");
        // q naming the city of city_id (its name as the suggestions show it, or the start of it, as typed) asks for the city's places.
        String[] named = city == null || q == null || !city.matches("\\d+") ? null : cities.get(Integer.valueOf(city));
        if (named != null && (named[0] + ", " + named[2]).toLowerCase(Locale.ROOT).startsWith(q.trim().toLowerCase(Locale.ROOT)))
        {
            q = null;
        }
        // Without city_id, q as the suggestions show a city ("Name, Country", the area search after a city pick) asks for that city's places.
        for (Map.Entry<Integer, String[]> e : cities.entrySet())
        {
            if (city == null && q != null && (e.getValue()[0] + ", " + e.getValue()[2]).equalsIgnoreCase(q.trim()))
            {
                city = String.valueOf(e.getKey());
                q = null;
                break;
            }
        }
        double lat = c.str("lat") == null ? 0 : Double.parseDouble(c.str("lat"));
        double lng = c.str("lng") == null ? 0 : Double.parseDouble(c.str("lng"));
        // The area search's bounds (swlat, swlng, nelat, nelng): only the places inside them.
        boolean bounded = c.str("swlat") != null && c.str("swlng") != null && c.str("nelat") != null && c.str("nelng") != null;
        double swLat = bounded ? Double.parseDouble(c.str("swlat")) : 0, swLng = bounded ? Double.parseDouble(c.str("swlng")) : 0;
        double neLat = bounded ? Double.parseDouble(c.str("nelat")) : 0, neLng = bounded ? Double.parseDouble(c.str("nelng")) : 0;
        List<Poi> found = new ArrayList<>();
        for (Poi p : pois.values())
        {
            if ((city == null || city.equals(p.cityId)) && (q == null || p.name.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT)))
                    && (!bounded || p.lat >= swLat && p.lat <= neLat && p.lng >= swLng && p.lng <= neLng)
                    && (!"hotel".equals(c.str("type")) || hotels.containsKey(p.id)) && !p.id.equals(c.str("excludes")))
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

        int offset = c.num("offset", 0);
        int limit = c.num("limit", 30);
        JsonObject out = poiBankPage(found, offset, limit, "hotel".equals(c.str("type")) ? this::hotelCell : StandInServer::poiCell);
        if (offset == 0 && guideSearchExtras(city) != null)
        {
            out.add("extras", guideSearchExtras(city));
        }
        return out;
    }

    /** SIM and Wi-Fi plans (SimWiFiRequest.SimWiFiElement), in the order added, with "country" {id, name} and "kind" {name, value}. */
    private final List<JsonObject> simPlans = new ArrayList<>();

    /**
     * Adds a SIM or Wi-Fi plan for a country, of a kind (its name and filter value), sold by
     * merchant as a shop product (the plan carries its id and author, as the product page needs);
     * returns its id.
     */
    public synchronized String addSimPlan(Account merchant, int countryId, String countryName, String kindName, String kindValue, String title)
    {
        JsonObject plan = new JsonObject(), country = new JsonObject(), kind = new JsonObject();
        country.addProperty("id", countryId);
        country.addProperty("name", countryName);
        kind.addProperty("name", kindName);
        kind.addProperty("value", kindValue);
        String id = addProduct(merchant, title, kindName + ", " + countryName, "USD", 20, 50);
        plan.addProperty("id", id);
        plan.add("author", products.get(id).getAsJsonObject("common").get("author"));
        plan.addProperty("type", 8);
        plan.addProperty("title", title);
        plan.add("country", country);
        plan.add("kind", kind);
        simPlans.add(plan);
        return plan.get("id").getAsString();
    }

    /**
     * api/v2/sims/filters (SimWiFiFilterResult): under data, the countries and kinds of the plans
     * held, 1 to 30 rental days (7 by default) and start dates from today to 180 days on (yyyyMMdd).
     */
    private JsonElement simFilters(Call c)
    {
        JsonArray countries = new JsonArray(), kinds = new JsonArray();
        for (JsonObject plan : simPlans)
        {
            if (!countries.contains(plan.get("country"))) countries.add(plan.get("country"));
            if (!kinds.contains(plan.get("kind"))) kinds.add(plan.get("kind"));
        }
        JsonObject data = new JsonObject();
        data.add("countries", countries);
        data.add("type", kinds);
        data.add("days", range(1, 30, 7));
        data.add("date", dateRange(System.currentTimeMillis(), 180));
        return poiBankData(data);
    }

    /** api/v2/sims (SimWiFiResult): the plans of country_id and type (kind value), a page of offset/limit; code "4" when none. */
    private JsonElement sims(Call c)
    {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject plan : simPlans)
        {
            if ((c.str("country_id") == null || c.str("country_id").equals(plan.getAsJsonObject("country").get("id").getAsString()))
                    && (c.str("type") == null || c.str("type").equals(plan.getAsJsonObject("kind").get("value").getAsString())))
            {
                found.add(plan);
            }
        }
        return poiBankPageOrNone(found, c.num("offset", 0), c.num("limit", 30), x -> x);
    }

    /**
     * api/v2/products?poi_id= (PoiDetailProduct, answered as DiscoverLayoutCellResult): the products
     * offered at that place (Poi.products) as product cells (SocialType 8) with their title.
     */
    private JsonElement productsOfPoi(Call c)
    {
        Poi poi = c.str("poi_id") == null ? null : pois.get(c.str("poi_id"));
        JsonArray cells = new JsonArray();
        for (String id : poi == null ? Collections.<String>emptyList() : poi.products)
        {
            JsonObject common = products.get(id).getAsJsonObject("common");
            JsonObject cell = new JsonObject();
            cell.addProperty("id", id);
            cell.addProperty("type", 8);
            cell.add("title", common.get("title"));
            cell.add("description", common.get("description"));
            cells.add(cell);
        }
        return poiBankData(cells);
    }

    /**
     * api/v2/products/{user}/{id} (ProductRequest.ProductResult): the product of that merchant
     * (account id or userid) with common, extras.product and its sections under data; else code "4".
     */
    private synchronized JsonElement product(Call c)
    {
        JsonObject p = products.get(c.params.get("id"));
        Account merchant = p == null ? null : accounts.get(p.get("merchant").getAsString());
        if (merchant == null || !(c.params.get("user").equals(merchant.id) || c.params.get("user").equals(merchant.userid)))
        {
            return poiBank(4, "no results");
        }
        JsonObject extras = new JsonObject(), data = new JsonObject();
        extras.add("product", p.get("product"));
        data.add("common", p.get("common"));
        data.add("extras", extras);
        data.add("sections", new JsonArray());
        if (p.has("days"))
        {
            data.add("days", p.get("days"));
        }
        return poiBankData(data);
    }

    /**
     * api/v2/products/{user}/{id}/{type} (GoodsDate, the booking flow): the product under
     * data.product and its bookable dates under data.items: the next seven days (UTC, epoch
     * seconds), each with the stock left and one adult price category.
     */
    private synchronized JsonElement productDates(Call c)
    {
        JsonObject p = orAnswer(products.get(c.params.get("id")), poiBank(4, "no results"));
        JsonObject product = p.getAsJsonObject("product"), price = product.getAsJsonObject("price");
        long day = System.currentTimeMillis() / 86400000L + 1;
        JsonArray items = new JsonArray();
        for (int i = 0; i < 7; i++)
        {
            String seconds = String.valueOf((day + i) * 86400L);
            JsonObject value = new JsonObject(), category = new JsonObject(), item = new JsonObject();
            value.addProperty("date_start", seconds);
            value.addProperty("date_end", seconds);
            category.addProperty("id", 1);
            category.addProperty("name", "Adult");
            category.addProperty("currency", price.get("currency").getAsString());
            category.addProperty("money_original", price.get("value").getAsInt());
            category.addProperty("money_special", price.get("value").getAsInt());
            category.addProperty("money_bought", price.get("value").getAsInt());
            JsonArray prices = new JsonArray();
            prices.add(category);
            item.addProperty("id", i + 1);
            item.addProperty("type", "date");
            item.add("value", value);
            item.add("amount", product.get("amount"));
            item.add("prices", prices);
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("product", product);
        return poiBankData(data);
    }

    /**
     * api/v2/products/{user}/{id}/check (PayRequest.PayResult): checks the places asked under
     * data.item.prices against the product's stock; code "1" opens an unpaid order (data.order,
     * data.product), "203" when the stock is short, "400" when nothing is asked, "4" for an
     * unknown product.
     */
    private synchronized JsonElement productCheck(Call c)
    {
        JsonObject p = orAnswer(products.get(c.params.get("id")), poiBank(4, "no results"));
        JsonObject product = p.getAsJsonObject("product");
        JsonObject item = itemAsked(c);
        int amount = amountAsked(item);
        // A car's booking (car_rental) orders the car for its rental days.
        int days = item.has("car_rental") ? carRentalDays(p, item.get("car_rental")) : 0;
        amount += days > 0 ? 1 : 0;
        // A transfer's booking (airport_transfer) orders the ride once.
        amount += transferBooked(c.params.get("id"), item) ? 1 : 0;
        if (amount <= 0)
        {
            return poiBank(400, "nothing ordered");
        }
        if (amount > product.getAsJsonObject("amount").get("stock").getAsInt())
        {
            return poiBank(203, "stock insufficient");
        }
        String oid = "T" + (900000 + orders.size() + 1);
        JsonObject stored = new JsonObject();
        stored.addProperty("product", c.params.get("id"));
        stored.addProperty("amount", amount);
        stored.addProperty("money", Math.max(amount, days) * product.getAsJsonObject("price").get("value").getAsInt());
        stored.addProperty("paid", false);
        if (days > 0)
        {
            stored.add("car_rental", item.get("car_rental"));
        }
        if (item.has("airport_transfer"))
        {
            stored.add("airport_transfer", item.get("airport_transfer"));
        }
        orders.put(oid, stored);

        JsonObject order = new JsonObject(), production = new JsonObject(), common = p.getAsJsonObject("common");
        order.addProperty("oid", oid);
        JsonObject payment = new JsonObject();
        payment.addProperty("code", 0);
        payment.addProperty("msg", "unpaid");
        order.addProperty("status_order", 0);
        order.add("status_payment", payment);
        production.addProperty("userid", common.getAsJsonObject("author").get("userid").getAsString());
        production.addProperty("id", common.get("id").getAsInt());
        production.addProperty("name", common.get("title").getAsString());
        production.addProperty("type", product.get("type").getAsInt());
        JsonObject result = new JsonObject();
        result.add("order", order);
        result.add("product", production);
        // The partner offer (travel insurance) the payment screen shows under the buyer's details;
        // a booking's payment sends whether it was ticked.
        JsonObject marketing = new JsonObject(), offer = new JsonObject();
        offer.addProperty("header", "Travel insurance");
        offer.addProperty("checkbox", "Send me a travel insurance quote for this booking");
        offer.addProperty("footer", "Your name and email go to the insurer only if you tick this.");
        offer.addProperty("value", false);
        marketing.add("tmnewa", offer);
        result.add("marketing", marketing);
        return poiBankData(result);
    }

    /** Set only by tests: the payment stand-in approves card payments (the order becomes paid). Unset, it declines them. */
    public volatile boolean approvePayments;
    /** Primes the card SDK host issued: prime -> {lastfour, bincode, appid}. */
    private final Map<String, JsonObject> issuedPrimes = new LinkedHashMap<>();
    /** Account id -> the member's saved cards (LegacyCardsResult rows: id, lastcode, type); payments that are declined save none. */
    private final Map<String, List<JsonObject>> memberCards = new LinkedHashMap<>();

    /**
     * /tpc/directpay/getprimeforapp (the card SDK host): a prime for a card whose number passes the
     * Luhn check and whose expiry is not past, for an app id and key that are set; status 0 with
     * card.prime, card_identifier and cardinfo, else a non-zero status and msg. A prime pays nothing.
     */
    private synchronized JsonElement cardPrime(Call c)
    {
        JsonObject card = c.json.has("card") ? c.json.getAsJsonObject("card") : new JsonObject();
        String number = card.has("cardnumber") ? card.get("cardnumber").getAsString() : "";
        JsonObject out = new JsonObject();
        if (!c.json.has("appid") || c.json.get("appid").getAsInt() == 0 || !c.json.has("appkey") || c.json.get("appkey").getAsString().isEmpty())
        {
            out.addProperty("status", 2);
            out.addProperty("msg", "Invalid arguments");
            return out;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++)
        {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        java.time.YearMonth due = null;
        try
        {
            due = java.time.YearMonth.of(2000 + Integer.parseInt(card.get("dueyear").getAsString()) % 100, Integer.parseInt(card.get("duemonth").getAsString()));
        }
        catch (RuntimeException e)
        {
            // no usable expiry
        }
        if (number.length() < 12 || !number.matches("\\d+") || sum % 10 != 0 || due == null || due.isBefore(java.time.YearMonth.now(java.time.ZoneOffset.UTC)))
        {
            out.addProperty("status", 10003);
            out.addProperty("msg", "Card Error");
            return out;
        }
        String prime = "prime_" + newToken();
        JsonObject info = new JsonObject();
        info.addProperty("bincode", number.substring(0, 6));
        info.addProperty("lastfour", number.substring(number.length() - 4));
        info.addProperty("issuer", "");
        info.addProperty("funding", 0);
        info.addProperty("type", number.startsWith("4") ? 1 : number.startsWith("5") ? 2 : -1);
        info.addProperty("level", "");
        info.addProperty("country", "");
        info.addProperty("countrycode", "");
        JsonObject held = info.deepCopy();
        held.add("appid", c.json.get("appid"));
        issuedPrimes.put(prime, held);
        JsonObject primeCard = new JsonObject();
        primeCard.addProperty("prime", prime);
        out.addProperty("status", 0);
        out.addProperty("msg", "Success");
        out.add("card", primeCard);
        out.addProperty("card_identifier", Integer.toHexString((info.get("bincode").getAsString() + info.get("lastfour").getAsString()).hashCode()));
        out.add("cardinfo", info);
        return out;
    }

    /** Saves a card for a (as a member's earlier paid booking with "remember" would): a row {id, lastcode, type}; returns its id. */
    public synchronized int saveCard(Account a, String lastFour, int type)
    {
        JsonObject card = new JsonObject();
        card.addProperty("id", (int) ids.incrementAndGet());
        card.addProperty("lastcode", lastFour);
        card.addProperty("type", type);
        memberCards.computeIfAbsent(a.id, k -> new CopyOnWriteArrayList<>()).add(card);
        return card.get("id").getAsInt();
    }

    /** GET api/cards (LegacyCardsResult): the signed-in member's saved cards under data; code "4" when none, "8" signed out. */
    private synchronized JsonElement savedCards(Call c)
    {
        Account a = orAnswer(c.account(), poiBank(8, "access deny"));
        List<JsonObject> cards = memberCards.getOrDefault(a.id, Collections.emptyList());
        if (cards.isEmpty())
        {
            return poiBank(4, "no results");
        }
        return poiBankData(GSON.toJsonTree(cards));
    }

    /**
     * api/v2/products/{user}/{id}/pay (PayRequest.PayResult): pays a booking (the places under
     * data.item.prices; a retry names its order, data.pay.oid) with data.pay.tappay: a prime this
     * server issued, or a card_id the member saved. The payment stand-in declines every payment:
     * code "1" with the order unpaid (status_order 0, status_payment code 3 "declined" and the
     * bank's message), or, for a merchant asking for 3-D Secure, the bank's page (payment_url)
     * where the bank declines; the order records the attempt and stays "paid": false. An unknown
     * prime, card or order gives code "400", an unknown product "4".
     */
    private synchronized JsonElement productPay(Call c)
    {
        JsonObject p = orAnswer(products.get(c.params.get("id")), poiBank(4, "no results"));
        JsonObject data = c.json.has("data") ? c.json.getAsJsonObject("data") : new JsonObject();
        JsonObject pay = data.has("pay") ? data.getAsJsonObject("pay") : new JsonObject();
        JsonObject tappay = pay.has("tappay") ? pay.getAsJsonObject("tappay") : new JsonObject();
        String oid = pay.has("oid") ? pay.get("oid").getAsString() : null;
        JsonObject stored = oid == null ? null : orders.get(oid);
        String prime = tappay.has("prime") ? tappay.get("prime").getAsString() : null;
        JsonObject card = prime == null ? null : issuedPrimes.remove(prime);
        if (card == null && tappay.has("card_id") && c.account() != null)
        {
            // A saved card of the paying member.
            for (JsonObject saved : memberCards.getOrDefault(c.account().id, Collections.emptyList()))
            {
                if (saved.get("id").getAsInt() == tappay.get("card_id").getAsInt())
                {
                    card = new JsonObject();
                    card.add("lastfour", saved.get("lastcode"));
                }
            }
        }
        JsonObject item = itemAsked(c);
        int amount = amountAsked(item);
        if ((oid == null ? amount <= 0 : stored == null || !c.params.get("id").equals(stored.get("product").getAsString()))
                || card == null)
        {
            return poiBank(400, "bad request");
        }
        if (stored == null)
        {
            // The first payment of a booking opens its order; a retry names it (data.pay.oid).
            oid = "T" + (900000 + orders.size() + 1);
            stored = new JsonObject();
            stored.addProperty("product", c.params.get("id"));
            stored.addProperty("amount", amount);
            stored.addProperty("money", amount * p.getAsJsonObject("product").getAsJsonObject("price").get("value").getAsInt());
            stored.addProperty("paid", false);
            orders.put(oid, stored);
        }
        if (p.has("traveller_fields") && !stored.has("partners"))
        {
            // A product that asks for its travellers' details: one blank traveller a place booked.
            JsonArray partners = new JsonArray();
            for (int i = 0; i < stored.get("amount").getAsInt(); i++)
            {
                JsonObject traveller = new JsonObject();
                traveller.addProperty("id", (int) ids.incrementAndGet());
                traveller.addProperty("confirmed", false);
                JsonArray fields = new JsonArray();
                for (JsonElement key : p.getAsJsonArray("traveller_fields"))
                {
                    JsonObject field = new JsonObject();
                    field.add("key", key);
                    field.addProperty("required", true);
                    field.addProperty("foreigner", false);
                    fields.add(field);
                }
                traveller.add("fields", fields);
                partners.add(traveller);
            }
            stored.add("partners", partners);
        }
        if (card != null)
        {
            stored.addProperty("lastfour", card.get("lastfour").getAsString());
        }
        // A merchant that asks for 3-D Secure gets the bank's page first (payment_url); the bank declines there.
        boolean threeDSecure = prime != null && p.has("three_domain_secure");
        // Only a test sets approvePayments: then a payment without 3-D Secure is approved and the order paid.
        boolean approved = approvePayments && !threeDSecure;
        stored.addProperty("awaiting3ds", threeDSecure);
        if (approved)
        {
            stored.addProperty("paid", true);
        }
        else if (!threeDSecure)
        {
            stored.addProperty("declined", (stored.has("declined") ? stored.get("declined").getAsInt() : 0) + 1);
        }

        JsonObject order = new JsonObject(), payment = new JsonObject(), production = new JsonObject(), common = p.getAsJsonObject("common");
        payment.addProperty("code", approved ? 1 : threeDSecure ? 13 : 3);
        payment.addProperty("msg", approved ? "paid" : threeDSecure ? "processing" : "declined");
        payment.addProperty("bank_msg", approved ? "Approved" : threeDSecure ? "Waiting for the bank's verification" : "Declined by the card issuer");
        order.addProperty("oid", oid);
        order.addProperty("status_order", approved || threeDSecure ? 1 : 0);
        order.add("status_payment", payment);
        if (stored.has("partners"))
        {
            // Partner (count, values): the travellers whose details the order still asks for.
            JsonObject partners = new JsonObject();
            partners.addProperty("count", stored.getAsJsonArray("partners").size());
            partners.add("values", stored.getAsJsonArray("partners").deepCopy());
            order.add("partners", partners);
        }
        production.addProperty("userid", common.getAsJsonObject("author").get("userid").getAsString());
        production.addProperty("id", common.get("id").getAsInt());
        production.addProperty("name", common.get("title").getAsString());
        production.addProperty("type", p.getAsJsonObject("product").get("type").getAsInt());
        JsonObject result = new JsonObject();
        result.add("order", order);
        result.add("product", production);
        if (threeDSecure)
        {
            result.addProperty("payment_url", "https://tspgmpi.taishinbank.com.tw/auth/2.0/do?order=" + oid);
        }
        return poiBankData(result);
    }

    /**
     * PUT api/orders/{oid}/partners (BuyerInfoUtil.updatePartners, read as LegacyCardsResult): the
     * travellers' details of a paid-for order, data [{id, fields: [{key, value}]}], each id one of
     * the order's travellers (the /pay answer's partners); every field the order asks must have a
     * value. Stores the values, marks those travellers confirmed and answers them as data [{id}];
     * "400" for an unknown order or traveller or a missing value, "8" signed out.
     */
    private synchronized JsonElement putOrderPartners(Call c)
    {
        orAnswer(c.account(), poiBank(8, "access deny"));
        JsonObject held = orders.get(c.params.get("oid"));
        JsonArray sent = c.json.has("data") && c.json.get("data").isJsonArray() ? c.json.getAsJsonArray("data") : new JsonArray();
        if (held == null || !held.has("partners") || sent.size() == 0)
        {
            return poiBank(400, "bad request");
        }
        Map<JsonObject, Map<String, String>> updates = new LinkedHashMap<>();
        for (JsonElement e : sent)
        {
            JsonObject entry = e.getAsJsonObject();
            JsonObject traveller = null;
            for (JsonElement t : held.getAsJsonArray("partners"))
            {
                if (entry.has("id") && t.getAsJsonObject().get("id").getAsInt() == entry.get("id").getAsInt())
                {
                    traveller = t.getAsJsonObject();
                }
            }
            Map<String, String> values = fieldValues(entry);
            if (traveller == null || !allAsked(traveller.getAsJsonArray("fields"), values))
            {
                return poiBank(400, "bad request");
            }
            updates.put(traveller, values);
        }
        JsonArray answered = new JsonArray();
        updates.forEach((traveller, values) -> {
            for (JsonElement f : traveller.getAsJsonArray("fields"))
            {
                f.getAsJsonObject().addProperty("value", values.get(f.getAsJsonObject().get("key").getAsString()));
            }
            traveller.addProperty("confirmed", true);
            JsonObject row = new JsonObject();
            row.add("id", traveller.get("id"));
            answered.add(row);
        });
        return poiBankData(answered);
    }

    /**
     * PUT api/orders/{oid}/buyer (BuyerInfoUtil.updateBuyer, read as LegacyCardsResult): the
     * buyer's details of an order, data {fields: [{key, value}]}, kept as the order's buyer
     * {key: value}; data [] answers it. "400" for an unknown order or no fields, "8" signed out.
     */
    private synchronized JsonElement putOrderBuyer(Call c)
    {
        orAnswer(c.account(), poiBank(8, "access deny"));
        JsonObject held = orders.get(c.params.get("oid"));
        JsonObject data = c.json.has("data") && c.json.get("data").isJsonObject() ? c.json.getAsJsonObject("data") : new JsonObject();
        Map<String, String> values = fieldValues(data);
        if (held == null || values.isEmpty())
        {
            return poiBank(400, "bad request");
        }
        JsonObject buyer = new JsonObject();
        values.forEach(buyer::addProperty);
        held.add("buyer", buyer);
        return poiBankData(new JsonArray());
    }

    /** The key -> value of a sent entry's fields ({fields: [{key, value}]}); values kept as sent, as text. */
    private static Map<String, String> fieldValues(JsonObject entry)
    {
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonElement f : entry.has("fields") && entry.get("fields").isJsonArray() ? entry.getAsJsonArray("fields") : new JsonArray())
        {
            JsonObject field = f.getAsJsonObject();
            if (field.has("key") && field.has("value") && !field.get("value").isJsonNull())
            {
                values.put(field.get("key").getAsString(), field.get("value").getAsString());
            }
        }
        return values;
    }

    /** Whether values holds a non-blank value for every required field asked. */
    private static boolean allAsked(JsonArray asked, Map<String, String> values)
    {
        for (JsonElement f : asked)
        {
            String v = values.get(f.getAsJsonObject().get("key").getAsString());
            if (f.getAsJsonObject().get("required").getAsBoolean() && (v == null || v.trim().isEmpty()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * api/v2/products/{user}/{id}/estimate (CarRentEstimatedResult): the price of the places asked
     * under data.item.prices (amount x the product's price) as data {price_subtotal, price_applied,
     * price_total, currency, redeem}; code "203" when the stock is short, "4" for an unknown product.
     */
    private synchronized JsonElement productEstimate(Call c)
    {
        JsonObject p = orAnswer(products.get(c.params.get("id")), poiBank(4, "no results"));
        JsonObject product = p.getAsJsonObject("product");
        JsonObject item = itemAsked(c);
        int amount = amountAsked(item);
        if (amount > product.getAsJsonObject("amount").get("stock").getAsInt())
        {
            return poiBank(203, "stock insufficient");
        }
        // A car's booking (car_rental) costs its price for each rental day.
        amount += transferBooked(c.params.get("id"), item) ? 1 : 0;
        int days = item.has("car_rental") ? carRentalDays(p, item.get("car_rental")) : 0;
        int money = Math.max(amount, days) * product.getAsJsonObject("price").get("value").getAsInt();
        JsonObject price = new JsonObject(), redeem = new JsonObject();
        price.addProperty("days", days);
        price.addProperty("price_subtotal", money);
        price.addProperty("price_applied", money);
        price.addProperty("price_total", money);
        price.addProperty("currency", product.getAsJsonObject("price").get("currency").getAsString());
        redeem.addProperty("show", false);
        redeem.addProperty("applied", false);
        redeem.addProperty("point", 0);
        price.add("redeem", redeem);
        return poiBankData(price);
    }

    /** Account id -> the friends (account ids) who signed up with that member's referral code. */
    private final Map<String, List<String>> referred = new LinkedHashMap<>();
    /** Lottery campaigns of the referral programme (LotteriesRequest.Lottery rows), newest first. */
    private final List<JsonObject> lotteryCampaigns = new CopyOnWriteArrayList<>();

    /** The referral code of a: its userid in capitals. */
    public static String referralCodeOf(Account a)
    {
        return a.userid.toUpperCase(Locale.ROOT);
    }

    /** Adds a lottery of the referral programme, running now and announced in a week; each friend who joined is a chance. */
    public synchronized JsonObject addLottery(String text, String unit)
    {
        long now = System.currentTimeMillis() / 1000;
        JsonObject l = new JsonObject();
        l.addProperty("id", String.valueOf(ids.incrementAndGet()));
        l.addProperty("image", "");
        l.addProperty("text", text);
        l.addProperty("status", 2);
        l.addProperty("display_at", now);
        l.addProperty("start_at", now);
        l.addProperty("end_at", now + 6 * 86400);
        l.addProperty("announce_at", now + 7 * 86400);
        l.addProperty("url", "https://www.travel-planner.example/lotteries/" + l.get("id").getAsString());
        l.addProperty("unit", unit);
        lotteryCampaigns.add(0, l);
        return l;
    }

    /** friend signed up with referrer's code. */
    public synchronized void addReferral(Account referrer, Account friend)
    {
        referred.computeIfAbsent(referrer.id, k -> new ArrayList<>()).add(friend.id);
    }

    /**
     * GET /api/v2/referrals (ReferralCodeResult): the signed-in member's referral code, its link
     * and share text under data.share, and the invite screen's rows under data.marketing (title,
     * content with how many friends joined, share text); code "8" signed out.
     */
    private synchronized JsonElement referrals(Call c)
    {
        Account a = orAnswer(c.account(), poiBank(8, "access deny"));
        String code = referralCodeOf(a);
        int joined = referred.getOrDefault(a.id, Collections.emptyList()).size();
        JsonObject share = new JsonObject(), marketing = new JsonObject(), data = new JsonObject();
        share.addProperty("code", code);
        share.addProperty("url", "https://www.travel-planner.example/referrals/" + code);
        share.addProperty("text", "Plan your next trip with me. Sign up with my code " + code + ": ");
        String[][] rows = {
                {"friend_invite_title", "Invite friends, plan trips together"},
                {"friend_invite_content", joined == 1 ? "1 friend has joined with your code." : joined + " friends have joined with your code."},
                {"friend_invite_share_text", share.get("text").getAsString()},
        };
        for (String[] row : rows)
        {
            JsonObject m = new JsonObject();
            m.addProperty("type", row[0]);
            m.addProperty("value", row[1]);
            marketing.add(row[0], m);
        }
        data.add("share", share);
        data.add("marketing", marketing);
        return poiBankData(data);
    }

    /**
     * GET /api/v2/lotteries?offset=&limit= (LotteriesResult): a page of the referral lotteries, each
     * with the member's prize {status, chances: friends joined, name}; code "4" when there are none.
     */
    private synchronized JsonElement lotteries(Call c)
    {
        Account a = orAnswer(c.account(), poiBank(8, "access deny"));
        int offset = c.num("offset", 0);
        int limit = c.str("limit") == null || Integer.parseInt(c.str("limit")) <= 0 ? 20 : Integer.parseInt(c.str("limit"));
        return poiBankPageOrNone(lotteryCampaigns, offset, limit, campaign -> {
            JsonObject row = campaign.deepCopy(), prize = new JsonObject();
            prize.addProperty("status", 2);
            prize.addProperty("chances", referred.getOrDefault(a.id, Collections.emptyList()).size());
            row.add("prize", prize);
            return row;
        });
    }

    /** Experience products listed on the experiences screen (e_product_list cells), in the order added. */
    private final List<JsonObject> listedExperiences = new CopyOnWriteArrayList<>();

    /** Lists the shop product productId among the experiences (a product cell: type 8, its title, merchant and price under extras.product). */
    public synchronized JsonObject addExperience(String productId)
    {
        JsonObject p = products.get(productId), common = p.getAsJsonObject("common");
        JsonObject cell = new JsonObject(), extras = new JsonObject();
        cell.addProperty("id", common.get("id").getAsString());
        cell.addProperty("type", 8);
        cell.addProperty("title", common.get("title").getAsString());
        cell.addProperty("description", common.get("description").getAsString());
        cell.add("author", common.get("author"));
        extras.add("product", p.get("product"));
        cell.add("extras", extras);
        listedExperiences.add(cell);
        return cell;
    }

    /** GET api/experience/layouts (DiscoverLayoutResult): one layout, e_product_list, when experiences are listed. */
    private synchronized JsonElement experienceLayouts(Call c)
    {
        JsonArray layouts = new JsonArray();
        if (!listedExperiences.isEmpty())
        {
            layouts.add(layout("e_product_list", "Experiences", 0));
        }
        return layoutsData(layouts);
    }

    /** GET api/experience/{locale}/layouts/e_product_list?offset=&limit= (DiscoverLayoutCellResult): a page of the listed experiences; "4" past the end. */
    private synchronized JsonElement experienceCells(Call c)
    {
        if (!"e_product_list".equals(c.params.get("id")))
        {
            return poiBank(4, "no results");
        }
        return poiBankPageOrNone(listedExperiences, c.num("offset", 0), c.num("limit", 20), x -> x);
    }

    /**
     * GET api/experience/related?offset=&limit=&from=&lat=&lng= (DiscoverLayoutCellResult): a page of the
     * listed experiences offered at a place within 0.5 degrees of lat/lng, nearest first; "4" when none.
     */
    private synchronized JsonElement relatedExperiences(Call c)
    {
        double lat = Double.parseDouble(orAnswer(c.str("lat"), status(400)));
        double lng = Double.parseDouble(orAnswer(c.str("lng"), status(400)));
        Map<JsonObject, Double> near = new LinkedHashMap<>();
        for (JsonObject cell : listedExperiences)
        {
            for (Poi p : pois.values())
            {
                double d = Math.hypot(p.lat - lat, p.lng - lng);
                if (p.products.contains(cell.get("id").getAsString()) && d <= 0.5 && d < near.getOrDefault(cell, Double.MAX_VALUE))
                {
                    near.put(cell, d);
                }
            }
        }
        List<JsonObject> found = new ArrayList<>(near.keySet());
        found.sort((x, y) -> Double.compare(near.get(x), near.get(y)));
        return poiBankPageOrNone(found, c.num("offset", 0), c.num("limit", 20), x -> x);
    }

    /** productId asks for each traveller's details (Partner field keys, e.g. "name", "phone"): a paid-for order of it lists a traveller a place. */
    public synchronized void askTravellers(String productId, String... keys)
    {
        JsonArray fields = new JsonArray();
        for (String key : keys)
        {
            fields.add(key);
        }
        products.get(productId).add("traveller_fields", fields);
    }

    /** The merchant of productId asks for 3-D Secure on card payments (the bank's page comes before the result). */
    public synchronized void requireThreeDSecure(String productId)
    {
        products.get(productId).addProperty("three_domain_secure", true);
    }

    /**
     * GET /auth/2.0/do?order= (the bank's 3-D Secure page): the bank declines the order waiting for
     * it and sends the browser back to return_url with the outcome (rec_trade_id, auth_code,
     * bank_transaction_id, order_number, status; status "0" alone would mean verified). The order
     * stays unpaid. An order not waiting for the bank gives status 404.
     */
    private synchronized JsonElement bankThreeDSecure(Call c)
    {
        String oid = c.str("order");
        JsonObject stored = oid == null ? null : orders.get(oid);
        if (stored == null || !stored.has("awaiting3ds") || !stored.get("awaiting3ds").getAsBoolean())
        {
            c.httpStatus = 404;
            return status(404);
        }
        stored.addProperty("awaiting3ds", false);
        stored.addProperty("declined", (stored.has("declined") ? stored.get("declined").getAsInt() : 0) + 1);
        JsonObject out = new JsonObject();
        out.addProperty("status", 10003);
        out.addProperty("return_url", "https://www.tripplanner.example/payments/3ds/return?rec_trade_id=RT" + oid
                + "&auth_code=000000&bank_transaction_id=BT" + oid + "&order_number=" + oid + "&status=10003");
        return out;
    }

    /** /api/v2/hotels (GetHotelCampaignsResult): the hotels landing campaigns under data.campaigns. */
    private synchronized JsonElement hotelCampaigns(Call c)
    {
        JsonObject data = new JsonObject();
        data.add("campaigns", GSON.toJsonTree(hotelCampaigns));
        return poiBankData(data);
    }

    /** PoiBank v2/cities/hots (GetHotCitiesResult): the cities holding hotels, most hotels first; none gives code "4". */
    private synchronized JsonElement hotCities(Call c)
    {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String id : hotels.keySet())
        {
            counts.merge(pois.get(id).cityId, 1, Integer::sum);
        }
        List<String> ids = new ArrayList<>(counts.keySet());
        ids.sort((x, y) -> counts.get(y) - counts.get(x));
        JsonArray data = new JsonArray();
        for (String id : ids)
        {
            String[] city = cities.get(Integer.valueOf(id));
            if (city == null)
            {
                continue;
            }
            JsonObject cityJson = idName(Integer.parseInt(id), city[0]), country = idName(Integer.parseInt(city[1]), city[2]), d = new JsonObject();
            d.addProperty("id", id);
            d.addProperty("name", city[0]);
            d.add("city", cityJson);
            d.add("country", country);
            data.add(d);
        }
        if (data.size() == 0)
        {
            return poiBank(4, "no results");
        }
        return poiBankData(data);
    }

    /**
     * api/v2/hotels/pois?city_ids=a,b (GetHotsHotelResult): the hotels of those cities under data,
     * and one layout per city (title, url_more, item_ids) under extras.v2.layouts.
     */
    private synchronized JsonElement hotelsOfCities(Call c)
    {
        JsonArray data = new JsonArray(), layouts = new JsonArray();
        for (String cityId : String.valueOf(c.str("city_ids")).split(","))
        {
            JsonArray itemIds = new JsonArray();
            for (Map.Entry<String, String> h : hotels.entrySet())
            {
                Poi p = pois.get(h.getKey());
                if (!p.cityId.equals(cityId))
                {
                    continue;
                }
                JsonObject price = new JsonObject(), product = new JsonObject(), extras = new JsonObject(), cover = new JsonObject();
                price.addProperty("description", h.getValue());
                product.add("price", price);
                extras.add("product", product);
                cover.addProperty("host", "https://images.example/");
                cover.addProperty("file", p.id + ".jpg");
                JsonObject d = poiData(p);
                d.addProperty("title", p.name);
                d.add("cover", cover);
                d.add("extras", extras);
                data.add(d);
                itemIds.add(p.id);
            }
            String[] city = cities.get(Integer.valueOf(cityId));
            if (itemIds.size() > 0 && city != null)
            {
                JsonObject layout = new JsonObject();
                layout.addProperty("title", city[0]);
                layout.addProperty("url_more", "https://www.tripplanner.example/hotels?city_id=" + cityId);
                layout.add("item_ids", itemIds);
                layouts.add(layout);
            }
        }
        if (data.size() == 0)
        {
            return poiBank(4, "no results");
        }
        JsonObject v2 = new JsonObject(), extras = new JsonObject();
        v2.add("layouts", layouts);
        extras.add("v2", v2);
        JsonObject out = poiBank(1, "OK");
        out.add("data", data);
        out.add("extras", extras);
        return out;
    }

    /** A hotel as the hotel search's cells carry it: its place, and under extras.product its price and agencies (on-demand ones without their price). */
    synchronized JsonObject hotelCell(Poi p)
    {
        JsonObject cell = poiCell(p), product = new JsonObject(), price = new JsonObject();
        JsonArray agencies = new JsonArray();
        for (JsonObject offer : hotelAgencies.get(p.id))
        {
            JsonObject agency = offer.deepCopy();
            if (agency.has("is_on_demand_price") && agency.get("is_on_demand_price").getAsBoolean())
            {
                agency.remove("price");
            }
            agencies.add(agency);
        }
        price.addProperty("description", hotels.get(p.id));
        product.add("price", price);
        product.add("agencies", agencies);
        cell.getAsJsonObject("extras").add("product", product);
        return cell;
    }

    /**
     * api/v2/hotels/search_prices (SearchHotelPriceRequest, answered as SearchHotelPriceResult): for
     * each of hotel_ids that holds an on-demand offer, {id, price, url} of its first such offer.
     */
    private synchronized JsonElement hotelPrices(Call c)
    {
        JsonElement ids = c.json.get("hotel_ids");
        JsonArray data = new JsonArray();
        for (JsonElement id : ids == null || !ids.isJsonArray() ? new JsonArray() : ids.getAsJsonArray())
        {
            for (JsonObject offer : hotelAgencies.getOrDefault(id.getAsString(), Collections.emptyList()))
            {
                if (offer.has("is_on_demand_price") && offer.get("is_on_demand_price").getAsBoolean())
                {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", id.getAsInt());
                    row.add("price", offer.get("price"));
                    row.add("url", offer.get("url"));
                    data.add(row);
                    break;
                }
            }
        }
        return poiBankData(data);
    }

    /** Discover layouts (DiscoverLayoutRequest.DiscoverLayoutResult): one per layout held, in the order added, under data. */
    private JsonElement discoverLayouts(Call c)
    {
        JsonArray layouts = new JsonArray();
        int order = 0;
        for (String id : discover.keySet())
        {
            layouts.add(layout(id, id.replace('_', ' '), order++));
        }
        return layoutsData(layouts);
    }

    /** A layout (DiscoverLayoutResult's rows), sorted and ordered at order. */
    static JsonObject layout(String id, String name, int order)
    {
        JsonObject l = new JsonObject();
        l.addProperty("id", id);
        l.addProperty("name", name);
        l.addProperty("sort", order);
        l.addProperty("order", order);
        return l;
    }

    /** DiscoverLayoutResult: the layouts under data, with no action buttons. */
    static JsonObject layoutsData(JsonArray layouts)
    {
        JsonObject data = new JsonObject();
        data.add("layouts", layouts);
        data.add("action_buttons", new JsonArray());
        data.addProperty("area_id", "en");
        data.addProperty("future_count", 0);
        return poiBankData(data);
    }

    /** Adds an article cell by author a to the discover layout layoutId: a numeric id, the author, and its page url under extras.article (type "1"). */
    public synchronized JsonObject addDiscoverArticle(String layoutId, Account a, String title, String url)
    {
        JsonObject cell = addDiscoverItem(layoutId, title, "");
        cell.addProperty("id", String.valueOf(8000 + discover.values().stream().mapToInt(List::size).sum()));
        cell.add("author", author(a));
        JsonObject article = new JsonObject(), extras = new JsonObject();
        article.addProperty("type", "1");
        article.addProperty("url", url);
        extras.add("article", article);
        cell.add("extras", extras);
        return cell;
    }

    /** Adds a collection cell (type 4) to the discover layout layoutId for a's folder, which becomes public ("2"): its id and name, and its author; returns the cell. */
    public synchronized JsonObject addDiscoverCollection(String layoutId, Account a, JsonObject folder)
    {
        folder.addProperty("publicStatus", 2);
        JsonObject cell = addDiscoverItem(layoutId, folder.get("folderName").getAsString(), "");
        cell.addProperty("id", folder.get("_id").getAsString());
        cell.addProperty("type", 4);
        cell.add("author", author(a));
        cell.addProperty("publicStatus", 2);
        return cell;
    }

    /** /api/articles/{user}/{id} (ArticleDetailResult): the article cell id of the author with userid user, as data {article, common} (its likes as the viewer sees them); else code "4". */
    private synchronized JsonElement articleDetail(Call c)
    {
        for (List<JsonObject> cells : discover.values())
        {
            for (JsonObject cell : cells)
            {
                if (cell.get("id").getAsString().equals(c.params.get("id")) && cell.has("author")
                        && c.params.get("user").equals(cell.getAsJsonObject("author").get("userid").getAsString()))
                {
                    JsonObject article = new JsonObject(), common = cell.deepCopy(), data = new JsonObject();
                    article.add("article", cell.getAsJsonObject("extras").get("article"));
                    article.add("relation", cell.getAsJsonObject("extras").getAsJsonObject("article").get("relation")); // the trip or collection it shows (ArticleCell.relation)
                    article.add("published_at", cell.get("published_at"));
                    common.addProperty("url", baseUrl + "/articles/" + cell.get("id").getAsString());
                    List<String> likes = articleLikes(cell.get("id").getAsString());
                    common.addProperty("like_counts", likes.size());
                    common.addProperty("is_like", c.account() != null && likes.contains(c.account().id));
                    data.add("article", article);
                    data.add("common", common);
                    return poiBankData(data);
                }
            }
        }
        return poiBank(4, "no results");
    }

    /** Article cell id -> ids of the accounts that like it, in the order they liked. */
    private final Map<String, List<String>> articleLikes = new LinkedHashMap<>();

    /** The likes of the discover article cell of the given id (SocialType.ARTICLE), or null when no article has that id. */
    private synchronized List<String> articleLikes(String id)
    {
        for (List<JsonObject> cells : discover.values())
        {
            for (JsonObject cell : cells)
            {
                if (cell.get("id").getAsString().equals(id) && cell.has("extras") && cell.getAsJsonObject("extras").has("article"))
                {
                    return articleLikes.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
                }
            }
        }
        return null;
    }

    /** Car-rental pick-up places the shop offers, each {area, name, address}. */
    private final List<String[]> carRentalPlaces = new CopyOnWriteArrayList<>();

    /** Adds a pick-up place in area, open every day; answers its POI id (1, 2, ... in order). */
    public int addCarRentalPlace(String area, String name, String address)
    {
        carRentalPlaces.add(new String[]{area, name, address});
        return carRentalPlaces.size();
    }

    /**
     * /api/v2/car_rentals/filters (CarRentalRequest.CarRentalPlace): the areas and pick-up places
     * held (carRentalPlaceItem).
     */
    private JsonElement carRentalFilters(Call c)
    {
        return poiBankData(carRentalPlaceItem(null));
    }

    /**
     * A CarRentalRequest.CarRentalPlaceItem: the pick-up places of placeIds (all held when null) and
     * their areas (each returnable at itself, open 08:00-20:00), bookable from tomorrow for 60 days;
     * 1-14 rental days (3 by default), 1-8 seats and 0-6 pieces of luggage.
     */
    private JsonObject carRentalPlaceItem(List<Integer> placeIds)
    {
        JsonArray areas = new JsonArray(), pois = new JsonArray();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < carRentalPlaces.size(); i++)
        {
            String[] place = carRentalPlaces.get(i);
            if (!names.contains(place[0]))
            {
                names.add(place[0]);
                if (placeIds == null || carRentalAreaHeld(place[0], placeIds))
                {
                    JsonObject area = new JsonObject();
                    area.addProperty("id", names.size());
                    area.addProperty("name", place[0]);
                    areas.add(area);
                }
            }
            if (placeIds != null && !placeIds.contains(i + 1))
            {
                continue;
            }
            JsonObject poi = new JsonObject(), open = new JsonObject(), close = new JsonObject(), period = new JsonObject();
            JsonArray hours = new JsonArray(), arrivals = new JsonArray();
            poi.addProperty("id", i + 1);
            poi.addProperty("name", place[1]);
            poi.addProperty("address", place[2]);
            poi.addProperty("area_id", names.indexOf(place[0]) + 1);
            poi.addProperty("departure_id", i + 1);
            arrivals.add(i + 1);
            poi.add("arrival_ids", arrivals);
            open.addProperty("day", 0);
            open.addProperty("time", "0800");
            close.addProperty("day", 0);
            close.addProperty("time", "2000");
            period.add("open", open);
            period.add("close", close);
            hours.add(period);
            poi.add("opening_hours_formatted", hours);
            pois.add(poi);
        }
        JsonObject seat = range(1, 8, 2), luggage = range(0, 6, 1), data = new JsonObject();
        seat.addProperty("title", "Seats");
        luggage.addProperty("title", "Luggage");
        data.add("areas", areas);
        data.add("pois", pois);
        data.add("date", dateRange(System.currentTimeMillis() + 86_400_000L, 59));
        data.add("days", range(1, 14, 3));
        data.add("seat", seat);
        data.add("luggage", luggage);
        return data;
    }

    /** Whether one of placeIds (addCarRentalPlace ids) lies in area. */
    private boolean carRentalAreaHeld(String area, List<Integer> placeIds)
    {
        for (int id : placeIds)
        {
            if (id >= 1 && id <= carRentalPlaces.size() && carRentalPlaces.get(id - 1)[0].equals(area))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a car that merchant rents out at the pick-up places placeIds (addCarRentalPlace ids): a
     * shop product (Common type 9, Product type 4) with its seats and luggage (car_rental) and its
     * places (pois), at pricePerDay (in currency units) a rental day; returns its id.
     */
    public synchronized String addCarRental(Account merchant, String title, int seat, int luggage, String currency, int pricePerDay, Integer... placeIds)
    {
        String id = addProduct(merchant, title, title, currency, pricePerDay, 1);
        JsonObject o = products.get(id), car = new JsonObject();
        o.getAsJsonObject("common").addProperty("type", 9);
        JsonObject product = o.getAsJsonObject("product");
        product.addProperty("type", 4);
        car.addProperty("seat", seat);
        car.addProperty("luggage", luggage);
        product.add("car_rental", car);
        product.add("pois", carRentalPlaceItem(java.util.Arrays.asList(placeIds)).get("pois"));
        return id;
    }

    /**
     * Rental days of a booking's car_rental (PayRequest.PayCarRental: departure and arrival, each
     * {id, date yyyyMMdd, time}) for product p: the pick-up day counts as one. 0 when the car is not
     * offered at the pick-up place, a date is unreadable or the return comes before the pick-up.
     */
    private static int carRentalDays(JsonObject p, JsonElement carRental)
    {
        try
        {
            JsonObject departure = carRental.getAsJsonObject().getAsJsonObject("departure");
            JsonObject arrival = carRental.getAsJsonObject().getAsJsonObject("arrival");
            boolean offered = false;
            for (JsonElement poi : p.getAsJsonObject("product").getAsJsonArray("pois"))
            {
                offered |= poi.getAsJsonObject().get("id").getAsInt() == departure.get("id").getAsInt();
            }
            long days = java.time.temporal.ChronoUnit.DAYS.between(
                    java.time.LocalDate.parse(departure.get("date").getAsString(), java.time.format.DateTimeFormatter.BASIC_ISO_DATE),
                    java.time.LocalDate.parse(arrival.get("date").getAsString(), java.time.format.DateTimeFormatter.BASIC_ISO_DATE)) + 1;
            return offered && days > 0 ? (int) days : 0;
        }
        catch (RuntimeException e)
        {
            return 0;
        }
    }

    /**
     * GET /api/v2/car_rentals (CarRentalRequest.CarRentalResult): the cars offered at poi_id with at
     * least seat seats and room for luggage pieces, free from date_departure to date_arrival
     * (yyyyMMdd; within the bookable days of carRentalPlaceItem and 1-14 days long, no order of the
     * car paid for on those days), as product cells (DiscoverLayoutCell with extras.product), a page of
     * offset/limit; code "4" when none.
     */
    private synchronized JsonElement carRentals(Call c)
    {
        JsonObject dates = new JsonObject(), window = carRentalPlaceItem(null).getAsJsonObject("date"), departure = new JsonObject(), arrival = new JsonObject();
        departure.addProperty("date", c.str("date_departure") == null ? window.get("default").getAsString() : c.str("date_departure"));
        arrival.addProperty("date", c.str("date_arrival") == null ? departure.get("date").getAsString() : c.str("date_arrival"));
        dates.add("departure", departure);
        dates.add("arrival", arrival);
        boolean inWindow = departure.get("date").getAsString().compareTo(window.get("start").getAsString()) >= 0
                && arrival.get("date").getAsString().compareTo(window.get("end").getAsString()) <= 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products.values())
        {
            JsonObject product = p.getAsJsonObject("product");
            if (!product.has("car_rental"))
            {
                continue;
            }
            // Without poi_id, any place of the car.
            departure.addProperty("id", c.str("poi_id") != null ? Integer.parseInt(c.str("poi_id"))
                    : product.getAsJsonArray("pois").get(0).getAsJsonObject().get("id").getAsInt());
            int days = carRentalDays(p, dates);
            boolean free = true;
            for (JsonObject order : orders.values())
            {
                if (order.has("car_rental") && order.get("paid").getAsBoolean() && order.get("product").getAsString().equals(p.getAsJsonObject("common").get("id").getAsString()))
                {
                    JsonObject booked = order.getAsJsonObject("car_rental");
                    free &= booked.getAsJsonObject("arrival").get("date").getAsString().compareTo(departure.get("date").getAsString()) < 0
                            || booked.getAsJsonObject("departure").get("date").getAsString().compareTo(arrival.get("date").getAsString()) > 0;
                }
            }
            JsonObject car = product.getAsJsonObject("car_rental");
            if (inWindow && free && days >= 1 && days <= 14
                    && car.get("seat").getAsInt() >= c.num("seat", 0)
                    && car.get("luggage").getAsInt() >= c.num("luggage", 0))
            {
                JsonObject cell = p.getAsJsonObject("common").deepCopy(), extras = new JsonObject();
                extras.add("product", product);
                cell.add("extras", extras);
                found.add(cell);
            }
        }
        return poiBankPageOrNone(found, c.num("offset", 0), c.num("limit", 30), x -> x);
    }

    /**
     * GET /api/v2/products/{user}/{id}/car_rental (CarRentalDetailRequest.CarRentalDetailResult): a
     * car's booking detail under data: its common, product and items (the carRentalPlaceItem of its
     * pick-up places, id the product's); code "4" for a product that is no car.
     */
    private synchronized JsonElement carRentalBooking(Call c)
    {
        JsonObject p = products.get(c.params.get("id"));
        if (p == null || !p.getAsJsonObject("product").has("car_rental"))
        {
            return poiBank(4, "no results");
        }
        List<Integer> placeIds = new ArrayList<>();
        for (JsonElement poi : p.getAsJsonObject("product").getAsJsonArray("pois"))
        {
            placeIds.add(poi.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject items = carRentalPlaceItem(placeIds), data = new JsonObject();
        items.addProperty("id", Integer.parseInt(c.params.get("id")));
        data.add("common", p.get("common"));
        data.add("product", p.get("product"));
        data.add("items", items);
        return poiBankData(data);
    }

    /**
     * Whether item books the transfer productId (airport_transfer: PayRequest.PayCarRentalPickUp):
     * departure and arrival on its route for the type (1 from the airport, else to it), the city's
     * end with an address, a date (yyyyMMdd) and at least one passenger.
     */
    private boolean transferBooked(String productId, JsonObject item)
    {
        String[] t = transfers.stream().filter(x -> x[0].equals(productId)).findFirst().orElse(null);
        JsonObject b = item.has("airport_transfer") ? item.getAsJsonObject("airport_transfer") : null;
        if (t == null || b == null || !b.has("departure") || !b.has("arrival") || !b.has("date") || !b.has("seat"))
        {
            return false;
        }
        boolean pickUp = "1".equals(b.get("type").getAsString());
        JsonObject departure = b.getAsJsonObject("departure"), arrival = b.getAsJsonObject("arrival"), city = pickUp ? arrival : departure;
        return departure.get("poibase_id").getAsInt() == transferPlaces.get(pickUp ? "airport:" + t[2] : "city:" + t[3])
                && arrival.get("poibase_id").getAsInt() == transferPlaces.get(pickUp ? "city:" + t[3] : "airport:" + t[2])
                && city.has("address") && !city.get("address").getAsString().trim().isEmpty()
                && b.get("date").getAsString().matches("\\d{8}") && b.get("seat").getAsInt() >= 1;
    }

    /**
     * api/v2/products/{user}/{id}/airport_transfer?type= (CarRentalDetailRequest.CarRentalDetailResult):
     * the transfer's route for type 1 (pick-up: from its airport to its city) or else (drop-off: the
     * reverse) as departures (pois, each with its arrival_ids) and poi_map, the pick-up dates of the
     * filters, 1 to its seats passengers and 0 to its luggage pieces; code "4" for an unknown transfer.
     */
    private synchronized JsonElement airportTransferBooking(Call c)
    {
        String[] t = orAnswer(transfers.stream().filter(x -> x[0].equals(c.params.get("id"))).findFirst().orElse(null), poiBank(4, "no results"));
        JsonObject p = products.get(t[0]), car = p.getAsJsonObject("product").getAsJsonObject("airport_transfer");
        boolean pickUp = "1".equals(c.str("type"));
        JsonObject from = transferPlace(pickUp ? "airport" : "city", pickUp ? t[2] : t[3]), to = transferPlace(pickUp ? "city" : "airport", pickUp ? t[3] : t[2]);
        JsonObject departure = from.deepCopy(), poiMap = new JsonObject(), seat = range(1, car.get("seat").getAsInt(), 1), luggage = new JsonObject(), items = new JsonObject(), data = new JsonObject();
        JsonArray arrivals = new JsonArray(), pois = new JsonArray();
        departure.add("departure_id", from.get("id"));
        arrivals.add(to.get("id"));
        departure.add("arrival_ids", arrivals);
        pois.add(departure);
        poiMap.add(from.get("id").getAsString(), from);
        poiMap.add(to.get("id").getAsString(), to);
        seat.addProperty("title", "Passengers");
        seat.addProperty("required", true);
        luggage.addProperty("min", 0);
        luggage.addProperty("max", car.get("luggage").getAsInt());
        luggage.addProperty("title", "Luggage");
        items.addProperty("id", Integer.parseInt(t[0]));
        items.add("pois", pois);
        items.add("poi_map", poiMap);
        items.add("date", ((JsonObject) airportTransferFilters(c)).getAsJsonObject("data").get("date"));
        items.add("seat", seat);
        items.add("luggage", luggage);
        items.add("currency", p.getAsJsonObject("product").getAsJsonObject("price").get("currency"));
        data.add("common", p.get("common"));
        data.add("product", p.get("product"));
        data.add("items", items);
        return poiBankData(data);
    }

    /** Airport-transfer places ("country:", "airport:", "city:" + name) and their ids (1, 2, ... in order). */
    private final Map<String, Integer> transferPlaces = new LinkedHashMap<>();
    /** Airport transfers offered, each {product id, country, airport, city}, in the order added. */
    private final List<String[]> transfers = new CopyOnWriteArrayList<>();

    /**
     * Adds an airport transfer between airport and city in country: a shop product (Common type 17)
     * of merchant for seats passengers at price; answers its product id.
     */
    public synchronized String addAirportTransfer(Account merchant, String country, String airport, String city, String title, int seats, int price)
    {
        String id = addProduct(merchant, title, airport + " - " + city, "TWD", price, 10);
        JsonObject o = products.get(id), car = new JsonObject();
        o.getAsJsonObject("common").addProperty("type", 17);
        car.addProperty("seat", seats);
        car.addProperty("luggage", seats);
        o.getAsJsonObject("product").add("airport_transfer", car);
        for (String key : new String[]{"country:" + country, "airport:" + airport, "city:" + city})
        {
            transferPlaces.putIfAbsent(key, transferPlaces.size() + 1);
        }
        transfers.add(new String[]{id, country, airport, city});
        return id;
    }

    /** A transfer place {id, name} of kind ("country", "airport" or "city"). */
    private JsonObject transferPlace(String kind, String name)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", transferPlaces.get(kind + ":" + name));
        o.addProperty("name", name);
        return o;
    }

    /**
     * api/v2/airports_transfer/filters (CarRentPickUpRequest.CarRentPickUpFilterResult): the countries
     * of the transfers held with their cities and airports, pick-up dates from tomorrow for 60 days
     * and times of day (HHmm, 09:00 by default).
     */
    private synchronized JsonElement airportTransferFilters(Call c)
    {
        Map<String, JsonObject> countries = new LinkedHashMap<>();
        for (String[] t : transfers)
        {
            JsonObject country = countries.computeIfAbsent(t[1], name -> {
                JsonObject o = transferPlace("country", name);
                o.add("cities", new JsonArray());
                o.add("airports", new JsonArray());
                return o;
            });
            if (!country.getAsJsonArray("airports").contains(transferPlace("airport", t[2]))) country.getAsJsonArray("airports").add(transferPlace("airport", t[2]));
            if (!country.getAsJsonArray("cities").contains(transferPlace("city", t[3]))) country.getAsJsonArray("cities").add(transferPlace("city", t[3]));
        }
        JsonObject time = new JsonObject(), data = new JsonObject();
        time.addProperty("start", "0000");
        time.addProperty("end", "2359");
        time.addProperty("default", "0900");
        JsonArray list = new JsonArray();
        countries.values().forEach(list::add);
        data.add("countries", list);
        data.add("date", dateRange(System.currentTimeMillis() + 86_400_000L, 59));
        data.add("time", time);
        return poiBankData(data);
    }

    /**
     * api/v2/airports_transfer?offset=&limit=&type=[&departure=&arrival=] (CarRentalRequest.CarRentalResult):
     * a page of the transfers held as product cells; with departure and arrival, only those from the
     * airport to the city (type 1, pick-up) or from the city to the airport (else, drop-off); code "4" when none.
     */
    private synchronized JsonElement airportTransfers(Call c)
    {
        boolean pickUp = "1".equals(c.str("type"));
        List<JsonObject> found = new ArrayList<>();
        for (String[] t : transfers)
        {
            JsonObject from = transferPlace(pickUp ? "airport" : "city", pickUp ? t[2] : t[3]);
            JsonObject to = transferPlace(pickUp ? "city" : "airport", pickUp ? t[3] : t[2]);
            if ((c.str("departure") == null || c.str("departure").equals(from.get("id").getAsString()))
                    && (c.str("arrival") == null || c.str("arrival").equals(to.get("id").getAsString())))
            {
                JsonObject p = products.get(t[0]), cell = p.getAsJsonObject("common").deepCopy(), extras = new JsonObject();
                JsonObject product = p.getAsJsonObject("product").deepCopy();
                JsonArray pois = new JsonArray();
                pois.add(from);
                pois.add(to);
                product.add("pois", pois);
                extras.add("product", product);
                cell.add("extras", extras);
                found.add(cell);
            }
        }
        return poiBankPageOrNone(found, c.num("offset", 0), c.num("limit", 30), x -> x);
    }

    /** /api/v2/discover/filters (DiscoverFilterRequest.DiscoverFilterResult): one type tab (journals and articles, "1,8"), trips of 1 to 30 days, and the sorts discoverSearch applies: newest first ("1"), most liked ("2"). */
    private JsonElement discoverFilters(Call c)
    {
        JsonObject type = new JsonObject(), sort = new JsonObject(), days = new JsonObject(), data = new JsonObject();
        type.addProperty("name", "Journals");
        type.addProperty("value", "1,8");
        sort.addProperty("name", "Newest");
        sort.addProperty("value", "1");
        JsonObject liked = new JsonObject();
        liked.addProperty("name", "Most liked");
        liked.addProperty("value", "2");
        days.addProperty("min", 1);
        days.addProperty("max", 30);
        JsonArray types = new JsonArray(), sorts = new JsonArray();
        types.add(type);
        sorts.add(sort);
        sorts.add(liked);
        data.add("type", types);
        data.add("sort", sorts);
        data.add("days", days);
        return poiBankData(data);
    }

    /**
     * /api/v2/discover/search (DiscoverLayoutCellResult): one page (offset, limit) of the discover
     * cells whose title or description holds q, or the name of the city city_id, and whose trip length
     * (day_counts; a cell without one, an article, is kept) lies in days_min..days_max, ordered by sort
     * (the filters' values: "1" newest first, "2" most liked first); none gives code "4".
     */
    private synchronized JsonElement discoverSearch(Call c)
    {
        String[] city = c.str("city_id") == null ? null : cities.get(Integer.parseInt(c.str("city_id")));
        String q = (city != null ? city[0] : c.str("q") == null ? "" : c.str("q")).trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (List<JsonObject> cells : discover.values())
        {
            for (JsonObject cell : cells)
            {
                String text = (cell.get("title").getAsString() + " " + cell.get("description").getAsString()).toLowerCase(Locale.ROOT);
                int days = cell.has("day_counts") ? cell.get("day_counts").getAsInt() : -1;
                boolean inRange = days < 0 || (days >= c.num("days_min", 0) && days <= c.num("days_max", Integer.MAX_VALUE));
                if (!q.isEmpty() && text.contains(q) && inRange && !found.contains(cell))
                {
                    found.add(cell);
                }
            }
        }
        if ("1".equals(c.str("sort")))
        {
            found.sort(java.util.Comparator.comparingLong((JsonObject cell) -> cell.get("published_at").getAsLong()).reversed());
        }
        else if ("2".equals(c.str("sort")))
        {
            found.sort(java.util.Comparator.comparingInt(this::discoverLikeCount).reversed());
        }
        return poiBankPageOrNone(found, c.num("offset", 0), c.num("limit", 10), x -> x);
    }

    /** The like count of a discover cell: the likes held for an article cell, else its like_counts. */
    private int discoverLikeCount(JsonObject cell)
    {
        List<String> likes = articleLikes.get(cell.get("id").getAsString());
        return likes != null ? likes.size() : cell.has("like_counts") ? cell.get("like_counts").getAsInt() : 0;
    }

    /**
     * /api/v2/discover/search/suggestions (DiscoverSuggestionsResult): the POI bank's cities that the
     * discover cells tell of, each a suggestion titled with its name whose action searches discover
     * for it; none gives code "4".
     */
    private synchronized JsonElement discoverSuggestions(Call c)
    {
        JsonArray data = new JsonArray();
        for (Map.Entry<Integer, String[]> city : cities.entrySet())
        {
            String name = city.getValue()[0];
            boolean told = false;
            for (List<JsonObject> cells : discover.values())
            {
                for (JsonObject cell : cells)
                {
                    told |= (cell.get("title") + " " + cell.get("description")).toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT));
                }
            }
            if (told)
            {
                JsonObject search = new JsonObject(), action = new JsonObject(), row = new JsonObject();
                search.addProperty("q", name);
                action.add("search", search);
                row.addProperty("id", "city-" + city.getKey());
                row.addProperty("title", name);
                row.add("action", action);
                data.add(row);
            }
        }
        return data.size() == 0 ? poiBank(4, "no results") : poiBankData(data);
    }

    /** /api/v2/discover/search/suggestions/selection?id= : the chosen suggestion, a city's ("city-" and its id); an unknown one gives code "4". */
    private synchronized JsonElement discoverSuggestionSelection(Call c)
    {
        String id = c.str("id");
        boolean known = id != null && id.matches("city-\\d+") && cities.containsKey(Integer.valueOf(id.substring(5)));
        return known ? poiBank(1, "OK") : poiBank(4, "no such suggestion");
    }

    /** One page (offset, limit) of a discover layout's cells (DiscoverLayoutCellResult); an unknown or exhausted layout gives code "4". */
    private JsonElement discoverLayoutCells(Call c)
    {
        List<JsonObject> cells = discover.getOrDefault(c.params.get("id"), Collections.emptyList());
        return poiBankPageOrNone(cells, c.num("offset", 0), c.num("limit", 20), x -> x);
    }

    /**
     * One journal (TripsRequest.TripsResult): its trip's fields, each POI as a TripInfo (the POI
     * row under "trip", the journal's text under "journal"), the banner under "journal" and the
     * social part under "common" (likes as the viewer sees them). Unknown id gives code "4".
     */
    private JsonElement journal(Call c)
    {
        Journal j = journals.get(c.params.get("id"));
        if (j == null)
        {
            j = draftOfTrip(trips.get(c.params.get("id")), c.account());
        }
        if (j == null)
        {
            return poiBank(4, "no results");
        }
        Account viewer = c.account();
        JsonObject data = tripJson(j.trip, viewer);
        data.addProperty("trip_id", j.trip.id);
        JsonArray pois = new JsonArray();
        for (JsonElement row : data.getAsJsonArray("pois"))
        {
            String poiId = row.getAsJsonObject().get("_id").getAsString();
            JsonObject detail = new JsonObject();
            detail.addProperty("status", j.hidden.contains(poiId) ? -1 : 1);
            detail.addProperty("description", j.texts.get(poiId));
            detail.add("photos", j.photos.getOrDefault(poiId, new JsonArray()));
            JsonObject info = new JsonObject();
            info.addProperty("id", poiId);
            info.addProperty("mid", poiId);
            info.add("journal", detail);
            info.add("trip", row);
            pois.add(info);
        }
        data.add("pois", pois);
        JsonObject banner = new JsonObject();
        banner.add("areas", new JsonArray());
        banner.addProperty("day_counts", j.trip.dayCount);
        if (j.trip.startDate != null && j.trip.startDate.matches("\\d+"))
        {
            banner.addProperty("start_date", Long.parseLong(j.trip.startDate)); // seconds, as trips carry it
        }
        banner.addProperty("published_at", j.createdAt); // milliseconds, as JournalReadingHeaderTag reads it
        banner.addProperty("public_status", 1);
        banner.addProperty("copy_counts", copiedFrom.values().stream().filter(j.id::equals).count());
        data.add("journal", banner);
        data.add("common", journalCommon(j, viewer));
        return poiBankData(data);
    }

    /**
     * A new journal (JournalEditorActivity, entry "createJournal", asks by the trip's id): the
     * journal of the member's own trip t, made a draft titled as the trip on first asking.
     */
    private synchronized Journal draftOfTrip(Trip t, Account a)
    {
        if (t == null || a == null || !t.ownerId.equals(a.id))
        {
            return null;
        }
        for (Journal j : journals.values())
        {
            if (j.trip == t)
            {
                return j;
            }
        }
        Journal j = addJournal(t, t.name);
        j.draft = true;
        return j;
    }

    /**
     * The signed-in member's journals, "published" or "draft" (JournalPublishDraftResult): one
     * page (offset, limit) of JournalCells, newest first. Signed out gives code "5"; none, "4".
     */
    private JsonElement myJournals(Call c)
    {
        Account a = orAnswer(c.account(), poiBank(5, "auth fail"));
        boolean drafts = "draft".equals(c.params.get("state"));
        List<Journal> mine = new ArrayList<>();
        for (Journal j : journals.values())
        {
            if (j.trip.ownerId.equals(a.id) && j.draft == drafts)
            {
                mine.add(0, j);
            }
        }
        return poiBankPageOrNone(mine, c.num("offset", 0), c.num("limit", 10), j -> journalCell(j, a));
    }

    /** A journal as JournalPublishDraftResult.JournalCell reads it, its likes as viewer sees them. */
    private JsonObject journalCell(Journal j, Account viewer)
    {
        JsonObject cell = journalCommon(j, viewer);
        cell.addProperty("trip_id", j.trip.id);
        cell.addProperty("day_counts", j.trip.dayCount);
        cell.addProperty("public_status", j.draft ? 0 : 1);
        cell.addProperty("created_at", j.createdAt); // milliseconds, as JournalItemTag and JournalPublishTag format it
        JsonObject cover = new JsonObject();
        if (j.cover != null)
        {
            cover.add("journal", j.cover); // the cover uploaded when it was published (Cover.journal())
        }
        else
        {
            cover.addProperty("default", 1); // the first built-in trip cover (JournalCell.cover(): Cover)
        }
        cell.add("cover", cover);
        return cell;
    }

    /**
     * A member's published journals of the public status asked (OverviewJournalTag, PersonalJournalTag:
     * api/journals/{userid}/published?offset=&limit=&public_status=, JournalPublishDraftResult): one page
     * of JournalCells, newest first; drafts never. An unknown member or none gives code "4".
     */
    private synchronized JsonElement publishedJournals(Call c)
    {
        Account of = byUserid(c.params.get("userid"));
        int status = c.num("public_status", 2);
        List<Journal> shown = new ArrayList<>();
        for (Journal j : journals.values())
        {
            if (of != null && j.trip.ownerId.equals(of.id) && !j.draft && j.publicStatus == status)
            {
                shown.add(0, j);
            }
        }
        return poiBankPageOrNone(shown, c.num("offset", 0), c.num("limit", 20), j -> {
            JsonObject cell = journalCell(j, c.account());
            cell.addProperty("public_status", j.publicStatus);
            return cell;
        });
    }

    /** The journal of the path's id, its author (the path's member) signed in; else code "5" (auth) or "8" (denied). */
    private Journal ownJournal(Call c)
    {
        Account a = c.account();
        Journal j = journals.get(c.params.get("id"));
        if (a == null || !a.id.equals(c.params.get("member")))
        {
            throw new Refusal(poiBank(5, "auth fail"));
        }
        if (j == null || !j.trip.ownerId.equals(a.id))
        {
            throw new Refusal(poiBank(8, "access deny"));
        }
        return j;
    }

    /**
     * Saves the journal's texts of the POIs sent (JournalCreateRequest: [data.]pois[].mid and
     * pois[].journal.description), answered as JournalResult (data.pois[]: mid, status, photos).
     * Only the journal's author, signed in, may save; others get code "5" (auth) or "8" (denied).
     */
    private JsonElement saveJournalPois(Call c)
    {
        Journal j = ownJournal(c);
        JsonArray saved = new JsonArray();
        JsonObject body = c.json.has("data") ? c.json.getAsJsonObject("data") : c.json;
        JsonArray sent = body.has("pois") ? body.getAsJsonArray("pois") : new JsonArray();
        for (JsonElement e : sent)
        {
            JsonObject poi = e.getAsJsonObject();
            String mid = poi.get("mid").getAsString();
            JsonObject detail = poi.has("journal") ? poi.getAsJsonObject("journal") : new JsonObject();
            if (detail.has("description") && !detail.get("description").isJsonNull())
            {
                j.texts.put(mid, detail.get("description").getAsString());
            }
            if (detail.has("status") && detail.get("status").getAsInt() != 0)
            {
                if (detail.get("status").getAsInt() < 0) j.hidden.add(mid); else j.hidden.remove(mid);
            }
            // Each photo added gets an id and the address its bytes go to (JournalPhotoResult.add).
            JsonArray toUpload = new JsonArray();
            JsonArray added = detail.has("photos") && detail.getAsJsonObject("photos").has("add")
                    ? detail.getAsJsonObject("photos").getAsJsonArray("add") : new JsonArray();
            for (JsonElement p : added)
            {
                String photoId = String.valueOf(7001 + j.pendingPhotos.size());
                JsonObject pending = new JsonObject();
                pending.addProperty("mid", mid);
                pending.addProperty("id", photoId);
                pending.add("file", p.getAsJsonObject().get("name"));
                pending.add("width", p.getAsJsonObject().get("width"));
                pending.add("height", p.getAsJsonObject().get("height"));
                j.pendingPhotos.put(photoId, pending);
                JsonObject answer = new JsonObject();
                answer.addProperty("id", photoId);
                answer.add("name", p.getAsJsonObject().get("name"));
                answer.addProperty("upload_url", baseUrl + "/uploads/journals/" + j.id + "/" + photoId);
                toUpload.add(answer);
            }
            JsonObject photos = new JsonObject();
            photos.add("add", toUpload);
            photos.add("del", new JsonArray());
            JsonObject row = new JsonObject();
            row.addProperty("mid", mid);
            row.addProperty("status", detail.has("status") ? detail.get("status").getAsInt() : 1);
            row.add("photos", photos);
            saved.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("pois", saved);
        return poiBankData(data);
    }

    /** The bytes of a photo sent with a journal's POIs (to the upload_url saveJournalPois gave). */
    private JsonElement uploadJournalPhoto(Call c)
    {
        Journal j = journals.get(c.params.get("id"));
        JsonObject pending = j == null ? null : j.pendingPhotos.get(c.params.get("photo"));
        if (pending == null || c.body.isEmpty())
        {
            c.httpStatus = 404;
            return status(404);
        }
        pending.addProperty("uploaded", c.body.length());
        journalUploads.put(j.id + "/" + c.params.get("photo"), c.raw);
        return status(200);
    }

    /** The bytes of journal uploads: "{journal id}/{photo id}" as uploaded, then a cover's file name once it is the journal's. */
    private final Map<String, byte[]> journalUploads = new LinkedHashMap<>();

    /** GET /journals/covers/.../{file} (a journal cover's link: its host, then the sized file): the bytes uploaded for that cover; 404 for any other. */
    private void journalCoverFile(HttpExchange ex) throws IOException
    {
        Call c = new Call(ex, ex.getRequestBody().readAllBytes());
        Received record = new Received(c);
        byte[] out;
        synchronized (this)
        {
            out = journalUploads.getOrDefault(c.path.substring(c.path.lastIndexOf('/') + 1), new byte[0]);
        }
        record.response = "(" + out.length + " bytes)";
        sendFile(ex, record, "application/octet-stream", out);
    }

    /** Confirms the uploaded photos ({"data": {"ids": [...]}}): each is stored under its POI. */
    private JsonElement confirmJournalPhotos(Call c)
    {
        Journal j = ownJournal(c);
        JsonObject data = c.json.has("data") ? c.json.getAsJsonObject("data") : c.json;
        for (JsonElement id : data.has("ids") ? data.getAsJsonArray("ids") : new JsonArray())
        {
            JsonObject pending = j.pendingPhotos.get(id.getAsString());
            if (pending != null && pending.has("uploaded"))
            {
                JsonObject photo = pending.deepCopy();
                photo.remove("mid");
                photo.remove("uploaded");
                j.photos.computeIfAbsent(pending.get("mid").getAsString(), k -> new JsonArray()).add(photo);
            }
        }
        return poiBank(1, "OK");
    }

    /**
     * Publishes (status 1) or keeps as a draft (status -1) the author's journal with the title and
     * description sent (JournalPublishRequest: {"data": {status, title, description, ...}}),
     * answered as JournalResult. Only the author, signed in, may: others get "5" or "8".
     */
    private JsonElement publishJournal(Call c)
    {
        Journal j = ownJournal(c);
        JsonObject data = c.json.has("data") ? c.json.getAsJsonObject("data") : c.json;
        j.title = data.has("title") ? data.get("title").getAsString() : j.title;
        j.description = data.has("description") ? data.get("description").getAsString() : j.description;
        j.publicStatus = data.has("public_status") ? data.get("public_status").getAsInt() : j.publicStatus;
        if (data.has("photo_cover") && data.get("photo_cover").getAsBoolean())
        {
            // A new cover: the status sent waits until the cover's bytes (to upload_url) and sizes (.../cover) are stored.
            JsonObject pending = new JsonObject();
            pending.add("status", data.get("status"));
            j.pendingPhotos.put("cover", pending);
            JsonObject upload = new JsonObject();
            upload.addProperty("upload_url", baseUrl + "/uploads/journals/" + j.id + "/cover");
            return poiBankData(upload);
        }
        j.draft = !data.has("status") || data.get("status").getAsInt() != 1;
        return poiBankData(new JsonObject());
    }

    /**
     * DELETE /api/journals/{member}/{id} (JournalOptBottomSheet.deleteJournal, answered as PoiBankResult):
     * the author's journal leaves the server and so the member's lists. Only the author, signed in,
     * may: others get "5" or "8".
     */
    private JsonElement deleteJournal(Call c)
    {
        journals.remove(ownJournal(c).id);
        return poiBank(1, "OK");
    }

    /**
     * POST /api/journals/{member}/{id}/cover ({"data": {photo_width, photo_height}}, answered as
     * JournalResult): the cover uploaded after publishJournal asked for one becomes the journal's, and
     * the journal takes the status sent with it; no cover uploaded gives code "4".
     */
    private JsonElement journalCover(Call c)
    {
        Journal j = ownJournal(c);
        JsonObject pending = j.pendingPhotos.get("cover");
        if (pending == null || !pending.has("uploaded"))
        {
            return poiBank(4, "no cover uploaded");
        }
        JsonObject data = c.json.has("data") ? c.json.getAsJsonObject("data") : c.json;
        j.pendingPhotos.remove("cover");
        JsonObject cover = new JsonObject();
        cover.addProperty("id", String.valueOf(7000 + ids.incrementAndGet()));
        cover.addProperty("host", baseUrl + "/journals/covers/");
        cover.addProperty("file", "cover-" + j.id + "-" + ids.incrementAndGet() + ".jpg");
        journalUploads.put(cover.get("file").getAsString(), journalUploads.remove(j.id + "/cover"));
        cover.add("width", data.get("photo_width"));
        cover.add("height", data.get("photo_height"));
        j.cover = cover;
        j.draft = pending.get("status") == null || pending.get("status").isJsonNull() || pending.get("status").getAsInt() != 1;
        return poiBankData(new JsonObject());
    }

    /** A journal's social part (Common): title, counts, the viewer's like, and its author. */
    private JsonObject journalCommon(Journal j, Account viewer)
    {
        JsonObject common = new JsonObject();
        common.addProperty("id", j.id);
        common.addProperty("title", j.title);
        common.addProperty("type", 1); // SocialUtil.SocialType.JOURNAL
        common.addProperty("description", j.description);
        common.addProperty("like_counts", j.likes.size());
        common.addProperty("is_like", viewer != null && j.likes.contains(viewer.id));
        common.addProperty("comment_counts", countComments(comments(1, j.id))); // as socialLeaveComment counts them
        common.addProperty("url", baseUrl + "/journals/" + j.id);
        common.add("author", author(accounts.get(j.trip.ownerId)));
        if (j.cover != null)
        {
            common.add("cover", j.cover);
        }
        return common;
    }

    /** A member as Author reads one. */
    static JsonObject author(Account a)
    {
        JsonObject o = new JsonObject();
        if (a != null)
        {
            o.addProperty("id", a.id);
            o.addProperty("userid", a.userid);
            o.addProperty("nickname", a.nickname);
            o.addProperty("avatar", a.imageUrl);
            o.addProperty("type", a.type);
        }
        return o;
    }

    /** socialLike (LikeRequest, answered as JournalLikeResult): status true likes, false unlikes (a journal, type 2 a trip, 5 an article); signed in only. */
    private JsonElement socialLike(Call c)
    {
        Account a = orAnswer(c.account(), status(401));
        if ("3".equals(c.str("type")))
        {
            return follow(a, c);
        }
        List<String> mine = liked.computeIfAbsent(a.id, k -> new CopyOnWriteArrayList<>());
        String key = c.str("type") + ":" + c.str("id");
        mine.remove(key);
        mine.add(key);
        if ("2".equals(c.str("type")))
        {
            return likeTrip(a, c);
        }
        if ("5".equals(c.str("type")))
        {
            return like(orAnswer(articleLikes(c.str("id")), status(404)), a, c);
        }
        Journal j = orAnswer(journals.get(c.str("id")), status(404));
        return like(j.likes, a, c);
    }

    /** a likes (status true) or unlikes what likes belongs to; answers the like state and count. */
    private static JsonElement like(java.util.Collection<String> likes, Account a, Call c)
    {
        likes.remove(a.id);
        if (Boolean.parseBoolean(c.str("status")))
        {
            likes.add(a.id);
        }
        JsonObject results = new JsonObject();
        results.addProperty("is_like", likes.contains(a.id));
        results.addProperty("like_counts", likes.size());
        return okResults(results);
    }

    /** socialLike of type 2 (LikeRequest: id, status): a likes or unlikes a trip; answers the like state and count. */
    private JsonElement likeTrip(Account a, Call c)
    {
        Trip t = orAnswer(trip(c.str("id")), status(404));
        return like(t.likes, a, c);
    }

    /** Follower account id -> the account ids it follows, in the order followed. */
    private final Map<String, List<String>> follows = new LinkedHashMap<>();

    /** socialLike of type 3 (FollowRequest: id, userid, status): a follows or unfollows a member; answers the member's fan count. */
    private synchronized JsonElement follow(Account a, Call c)
    {
        Account to = accounts.get(String.valueOf(c.str("id")));
        if (to == null || to.id.equals(a.id))
        {
            return status(404);
        }
        List<String> mine = follows.computeIfAbsent(a.id, k -> new ArrayList<>());
        mine.remove(to.id);
        if (Boolean.parseBoolean(c.str("status")))
        {
            mine.add(to.id);
        }
        JsonObject results = new JsonObject();
        results.addProperty("is_like", mine.contains(to.id));
        results.addProperty("like_counts", fans(to).size());
        return okResults(results);
    }

    private List<Account> fans(Account of)
    {
        List<Account> list = new ArrayList<>();
        follows.forEach((follower, followed) -> {
            if (followed.contains(of.id) && accounts.containsKey(follower))
            {
                list.add(accounts.get(follower));
            }
        });
        return list;
    }

    /** getFollowers (GetFollowRequest: userid, offset, limit): the member's fans, one page of authors. */
    private synchronized JsonElement getFollowers(Call c)
    {
        Account of = byUserid(c.str("userid"));
        return of == null ? status(404) : followPage(fans(of), c);
    }

    /** getFollowings (GetFollowRequest): the members that the member follows. */
    private synchronized JsonElement getFollowings(Call c)
    {
        Account of = orAnswer(byUserid(c.str("userid")), status(404));
        List<Account> list = new ArrayList<>();
        for (String id : follows.getOrDefault(of.id, Collections.emptyList()))
        {
            if (accounts.containsKey(id))
            {
                list.add(accounts.get(id));
            }
        }
        return followPage(list, c);
    }

    /** getAccounts (the member in the authorization header): the accounts it may switch to (LikeIt.IconOfAccount). */
    private synchronized JsonElement getAccounts(Call c)
    {
        Account a = orAnswer(c.account(), status(401));
        return okResults(ownedAuthors(a));
    }

    private JsonArray ownedAuthors(Account a)
    {
        JsonArray list = new JsonArray();
        for (String id : a.owns)
        {
            if (accounts.containsKey(id))
            {
                list.add(author(accounts.get(id)));
            }
        }
        return list;
    }

    /** switchMember (SwitchAccountRequest: parentId, toId): a session for an account the parent owns, or for the parent itself. */
    private synchronized JsonElement switchMember(Call c)
    {
        Account me = c.account();
        Account parent = accounts.get(String.valueOf(c.str("parentId")));
        Account to = accounts.get(String.valueOf(c.str("toId")));
        if (me == null || parent == null || to == null || !(me == parent || parent.owns.contains(me.id)))
        {
            return status(401);
        }
        if (to != parent && !parent.owns.contains(to.id))
        {
            return status(403);
        }
        String token = issueToken(to);
        JsonObject out = ok();
        out.add("results", profile(to, true, sessions.get(token)));
        out.addProperty("memberId", to.id);
        out.addProperty("token", token);
        out.addProperty("expiredAt", sessions.get(token).expiredAt);
        out.add("owns", ownedAuthors(parent));
        return out;
    }

    /** postLog (LogRequest: tag, message, level): a client log line, kept in received(). */
    private JsonElement postLog(Call c)
    {
        return c.str("tag") == null ? status(400) : ok();
    }

    /** Push installations by id: fcmToken, and parseMemberObjectId once a member's request names it. */
    private final Map<String, JsonObject> installations = new LinkedHashMap<>();

    /**
     * /api/updatePushNotification (InstallationRequest: fcmToken, adId, language, timeZone,
     * parseMemberObjectId; answered as InstallationRequest): the device's push token is kept, one
     * installation a token, and becomes the signed-in member's; results._id names the installation.
     */
    private synchronized JsonElement updatePushNotification(Call c)
    {
        String token = orAnswer(c.str("fcmToken"), status(400));
        JsonObject installation = null;
        for (JsonObject i : installations.values())
        {
            installation = token.equals(i.get("fcmToken").getAsString()) ? i : installation;
        }
        if (installation == null)
        {
            installation = new JsonObject();
            installation.addProperty("_id", newObjectId());
            installation.addProperty("fcmToken", token);
            installations.put(installation.get("_id").getAsString(), installation);
        }
        Account me = c.account();
        if (me != null)
        {
            me.fcmToken = token;
            installation.addProperty("parseMemberObjectId", me.id);
        }
        JsonObject results = new JsonObject();
        results.addProperty("_id", installation.get("_id").getAsString());
        results.addProperty("deviceToken", token);
        return okResults(results);
    }

    /** POST /api/carts (CartsRequest: entry_type, entry_id): a product the member opened, kept in received(). */
    private JsonElement putIntoCart(Call c)
    {
        orAnswer(c.account(), poiBank(8, "access deny"));
        return c.str("entry_id") == null ? status(400) : ok();
    }

    /** Credits (or, negative, debits) points to a member, as a referral or a redemption does. */
    public void addPoints(Account a, String name, int point)
    {
        JsonObject p = new JsonObject();
        p.addProperty("id", a.points.size() + 1);
        p.addProperty("name", name);
        p.addProperty("point", point);
        p.addProperty("created_at", System.currentTimeMillis()); // milliseconds, as PointItemTag formats it
        a.points.add(p);
    }

    /** /api/v2/points?offset=&limit= (TalrariaPointsResult): the member's point records, newest first, with the total. */
    private JsonElement points(Call c)
    {
        Account a = orAnswer(c.account(), poiBank(5, "auth fail"));
        List<JsonObject> all = new ArrayList<>(a.points);
        Collections.reverse(all);
        int offset = c.num("offset", 0);
        int limit = c.num("limit", 30);
        JsonArray data = slice(all, offset, limit, x -> x);
        JsonObject extras = new JsonObject();
        extras.addProperty("total", all.stream().mapToInt(p -> p.get("point").getAsInt()).sum());
        JsonObject out = poiBank(1, "OK");
        out.add("data", data);
        out.add("extras", extras);
        out.addProperty("data_next", offset + limit < all.size());
        return out;
    }

    private Account byUserid(String userid)
    {
        for (Account a : accounts.values())
        {
            if (a.userid.equals(userid) || a.id.equals(userid))
            {
                return a;
            }
        }
        return null;
    }

    private JsonElement followPage(List<Account> list, Call c)
    {
        int offset = c.num("offset", 0);
        long limit = c.str("limit") == null ? 30 : Long.parseLong(c.str("limit"));
        JsonArray data = new JsonArray();
        for (int i = offset; i < list.size() && i < offset + limit; i++)
        {
            data.add(author(list.get(i)));
        }
        JsonObject results = new JsonObject();
        results.add("data", data);
        results.addProperty("data_next", offset + limit < list.size());
        return okResults(results);
    }

    /** A comment or reply (CommentsResult.Comments) on a content "type:id"; a deleted comment keeps its place with no member. */
    public static final class Comment
    {
        public final int id;
        public final String authorId, content;
        public final long createdAt;
        public final List<Comment> replies = new CopyOnWriteArrayList<>();
        public boolean deleted;

        Comment(int id, String authorId, String content)
        {
            this.id = id;
            this.authorId = authorId;
            this.content = content;
            this.createdAt = System.currentTimeMillis();
        }
    }

    /** "type:id" of the content (SocialUtil.SocialType and its id) -> its comments, oldest first. */
    private final Map<String, List<Comment>> comments = new LinkedHashMap<>();
    private int lastCommentId;

    /** Adds a comment by a on the content of type and id, as leaving one in the app does; returns it. */
    public synchronized Comment addComment(Account a, int type, String id, String content)
    {
        Comment m = new Comment(++lastCommentId, a.id, content);
        comments.computeIfAbsent(type + ":" + id, k -> new CopyOnWriteArrayList<>()).add(m);
        return m;
    }

    /** The comments on the content of type and id, oldest first (replies under each). */
    public synchronized List<Comment> comments(int type, String id)
    {
        return new ArrayList<>(comments.getOrDefault(type + ":" + id, Collections.emptyList()));
    }

    private JsonObject commentJson(Comment m)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("content", m.deleted ? null : m.content);
        o.addProperty("created_at", String.valueOf(m.createdAt));
        if (!m.deleted)
        {
            o.add("member", author(accounts.get(m.authorId)));
        }
        JsonArray replies = new JsonArray();
        for (Comment r : m.replies)
        {
            if (!r.deleted)
            {
                replies.add(commentJson(r));
            }
        }
        o.add("replies", replies);
        o.addProperty("replies_next", false);
        return o;
    }

    /** socialGetCommentList (CommentsRequest id/type/offset/limit, answered as CommentsResult): newest first, under results.data. */
    private JsonElement socialGetCommentList(Call c)
    {
        List<Comment> all = new ArrayList<>(comments.getOrDefault(c.str("type") + ":" + c.str("id"), Collections.emptyList()));
        all.removeIf(m -> m.deleted);
        Collections.reverse(all);
        int offset = c.num("offset", 0);
        int limit = c.num("limit", 20);
        JsonArray data = slice(all, offset, limit, this::commentJson);
        JsonObject results = new JsonObject();
        results.add("data", data);
        return okResults(results);
    }

    /**
     * socialLeaveComment / socialLeaveReply (CommentsRequest, answered as CommentsPostResult): a
     * reply names its comment by commentId. Answers the new comment's id and the content's count.
     */
    private JsonElement socialLeaveComment(Call c)
    {
        Account a = orAnswer(c.account(), status(401));
        String content = c.str("content");
        if (content == null || content.length() > 500)
        {
            return status(400);
        }
        String key = c.str("type") + ":" + c.str("id");
        List<Comment> list = comments.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
        Comment m = new Comment(++lastCommentId, a.id, content);
        if (c.path.endsWith("Reply"))
        {
            Comment parent = orAnswer(findComment(list, c.str("commentId")), status(404));
            parent.replies.add(m);
        }
        else
        {
            list.add(m);
        }
        JsonObject results = new JsonObject();
        results.addProperty("id", m.id);
        results.addProperty("count", countComments(list));
        return okResults(results);
    }

    /** socialDeleteComment (CommentsRequest id/type/commentId): only its author deletes a comment or reply. */
    private JsonElement socialDeleteComment(Call c)
    {
        Account a = orAnswer(c.account(), status(401));
        List<Comment> list = comments.getOrDefault(c.str("type") + ":" + c.str("id"), Collections.emptyList());
        Comment m = findComment(list, c.str("commentId"));
        if (m == null || m.deleted)
        {
            return status(404);
        }
        if (!a.id.equals(m.authorId))
        {
            return status(403);
        }
        m.deleted = true;
        JsonObject results = new JsonObject();
        results.addProperty("id", m.id);
        results.addProperty("count", countComments(list));
        return okResults(results);
    }

    /**
     * socialGetCommentDetail (CommentsRequest id/type/commentId/offset/limit, answered as
     * CommentsReplyResult): that comment with one page of its replies under results; unknown gives 404.
     */
    private JsonElement socialGetCommentDetail(Call c)
    {
        Comment m = findComment(comments.getOrDefault(c.str("type") + ":" + c.str("id"), Collections.emptyList()), c.str("commentId"));
        if (m == null || m.deleted)
        {
            return status(404);
        }
        JsonObject one = commentJson(m);
        JsonArray replies = one.getAsJsonArray("replies");
        int offset = c.num("offset", 0);
        int limit = c.num("limit", replies.size());
        one.add("replies", slice(replies.asList(), offset, limit, x -> x));
        one.addProperty("replies_next", offset + limit < replies.size());
        return okResults(one);
    }

    static Comment findComment(List<Comment> list, String id)
    {
        for (Comment m : list)
        {
            if (String.valueOf(m.id).equals(id))
            {
                return m;
            }
            Comment r = findComment(m.replies, id);
            if (r != null)
            {
                return r;
            }
        }
        return null;
    }

    static int countComments(List<Comment> list)
    {
        int n = 0;
        for (Comment m : list)
        {
            n += (m.deleted ? 0 : 1) + countComments(m.replies);
        }
        return n;
    }

    /** Account id -> what it asked socialLike to like or unlike ("type:id"), the latest last. */
    private final Map<String, List<String>> liked = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * /api/getLiked (GetLikesRequest: userid, offset, limit; answered as GetLikesResult): under results, a page
     * of what the member likes now (journals type 1, trips 2, articles 5, as socialLike keeps them) as cells
     * (id, type, title, description, author, cover, published_at), newest like first, and data_next. An
     * unknown member gives 404.
     */
    private synchronized JsonElement getLiked(Call c)
    {
        Account of = orAnswer(byUserid(c.str("userid")), status(404));
        List<JsonObject> cells = new ArrayList<>();
        for (String key : liked.getOrDefault(of.id, Collections.emptyList()))
        {
            String type = key.substring(0, key.indexOf(':')), id = key.substring(key.indexOf(':') + 1);
            JsonObject cell = null;
            if ("2".equals(type))
            {
                Trip t = trip(id);
                if (t != null && t.likes.contains(of.id))
                {
                    cell = new JsonObject();
                    cell.addProperty("id", t.id);
                    cell.addProperty("type", 2);
                    cell.addProperty("title", t.name);
                    cell.add("author", author(accounts.get(t.ownerId)));
                    cell.addProperty("published_at", Long.parseLong(t.id.substring(0, 8), 16) * 1000); // when it was made: newObjectId's seconds, in milliseconds
                }
            }
            else if ("5".equals(type))
            {
                List<String> likes = articleLikes.get(id);
                for (List<JsonObject> layout : discover.values())
                {
                    for (JsonObject x : layout)
                    {
                        if (likes != null && likes.contains(of.id) && cell == null && x.get("id").getAsString().equals(id))
                        {
                            cell = x.deepCopy();
                        }
                    }
                }
            }
            else if (journals.containsKey(id) && journals.get(id).likes.contains(of.id))
            {
                cell = journalCommon(journals.get(id), c.account());
                cell.addProperty("published_at", journals.get(id).createdAt);
            }
            if (cell != null)
            {
                cells.add(0, cell);
            }
        }
        int offset = c.num("offset", 0), limit = c.num("limit", 30);
        JsonObject results = new JsonObject();
        results.add("data", slice(cells, offset, limit, x -> x));
        results.addProperty("data_next", offset + limit < cells.size());
        return okResults(results);
    }

    /** socialGetLikeList (LikeRequest with offset/limit, answered as LikeIt): the authors who like the journal (or, type 2, the trip; type 5, the article), newest first, under results.data. */
    private JsonElement socialGetLikeList(Call c)
    {
        Journal j = journals.get(c.str("id"));
        Trip t = "2".equals(c.str("type")) ? trips.get(c.str("id")) : null;
        List<String> article = "5".equals(c.str("type")) ? articleLikes(c.str("id")) : null;
        if (j == null && t == null && article == null)
        {
            return status(404);
        }
        List<String> ids = new ArrayList<>(t != null ? t.likes : article != null ? article : j.likes);
        Collections.reverse(ids);
        int offset = c.num("offset", 0);
        int limit = c.num("limit", 20);
        JsonArray data = slice(ids, offset, limit, x -> author(accounts.get(x)));
        JsonObject results = new JsonObject();
        results.add("data", data);
        results.addProperty("data_next", offset + limit < ids.size());
        return okResults(results);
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
        return poiBankData(data);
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
                JsonObject city = idName(e.getKey(), e.getValue()[0]);
                JsonObject country = idName(Integer.parseInt(e.getValue()[1]), e.getValue()[2]);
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
                JsonObject location = latLng(p.lat, p.lng);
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
        return poiBankData(data);
    }

    /** PoiBank v2/autocomplete (AutoCompleteV2): the cities whose name starts with search; no search gives the hot cities. */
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
            // No text: the hot cities, those the bank holds places in, tagged is_hot.
            boolean hot = q.isEmpty() && pois.values().stream().anyMatch(p -> String.valueOf(e.getKey()).equals(p.cityId));
            if (hot || !q.isEmpty() && city[0].toLowerCase(Locale.ROOT).startsWith(q))
            {
                JsonObject place = idName(e.getKey(), city[0]);
                JsonObject country = idName(Integer.parseInt(city[1]), city[2]);
                JsonObject target = new JsonObject();
                target.add("city", place);
                target.add("country", country);
                JsonObject tags = new JsonObject();
                tags.addProperty("is_hot", hot);
                target.add("tags", tags);
                JsonObject extras = new JsonObject();
                extras.add("city", target);
                // The search of this city, as AutoCompleteV2(queryText, city) builds it: GET /v2/search on host "p".
                JsonArray query = new JsonArray();
                String[][] pairs = { { "q", c.str("search") == null ? "" : c.str("search") }, { "city_id", String.valueOf(e.getKey()) }, { "country_id", city[1] } };
                for (String[] pair : pairs)
                {
                    JsonObject kv = new JsonObject();
                    kv.addProperty("key", pair[0]);
                    kv.addProperty("value", pair[1]);
                    query.add(kv);
                }
                JsonObject api = new JsonObject(), action = new JsonObject();
                api.addProperty("method", "get");
                api.addProperty("endpoint", "/v2/search");
                api.addProperty("host", "p");
                api.add("query", query);
                action.add("api", api);

                JsonObject row = new JsonObject();
                row.addProperty("name", city[0] + ", " + city[2]);
                row.addProperty("type", 2);
                row.addProperty("prefer_id", String.valueOf(e.getKey()));
                row.add("extras", extras);
                row.add("action", action);
                data.add(row);
            }
        }
        if (data.size() == 0)
        {
            return poiBank(4, "no results");
        }

        return poiBankData(data);
    }

    /** PoiBank v2/autocomplete/selection (SelectionRequest: city_id, country_id of the picked row): code "1" for a city the bank holds, else "4". */
    private JsonElement poiAutocompleteSelection(Call c)
    {
        if (!c.poiTokenValid())
        {
            return poiBank(5, "auth fail");
        }
        String[] city = c.str("city_id") == null || !c.str("city_id").matches("\\d+") ? null : cities.get(Integer.valueOf(c.str("city_id")));
        return city == null || c.str("country_id") != null && !c.str("country_id").equals(city[1]) ? poiBank(4, "no results") : poiBank(1, "OK");
    }

    /**
     * /api/getVision (GetVisionRequest, which the app parses the answer into): the accurate search
     * that Explore starts when the POI bank found nothing for keyword around latitude/longitude.
     * Answers the search it was given with status "200"; without a keyword or secretId, status "400".
     */
    private JsonElement getVision(Call c)
    {
        if (c.str("keyword") == null || c.str("secretId") == null)
        {
            return status(400);
        }
        JsonObject out = status(200);
        for (String key : new String[] { "keyword", "latitude", "longitude" })
        {
            out.addProperty(key, c.str(key));
        }
        return out;
    }
    // endregion

    // region handlers: trip templates and copies
    /** /api/v2/trips/templates (OnBoardingRequest.OnBoardingResult): the templates under data, POI bank envelope. */
    private JsonElement tripTemplates(Call c)
    {
        if (c.account() == null)
        {
            return status(401);
        }
        JsonArray data = new JsonArray();
        for (String id : templates)
        {
            Trip t = trip(id);
            Account owner = t == null ? null : accounts.get(t.ownerId);
            if (t != null)
            {
                JsonObject o = new JsonObject();
                o.addProperty("id", t.id);
                o.addProperty("name", t.name);
                o.addProperty("userid", owner == null ? null : owner.userid);
                data.add(o);
            }
        }
        JsonObject out = poiBank(1, "OK");
        out.addProperty("status", "200");
        out.add("data", data);
        return out;
    }

    /**
     * /api/getSharedTripList (SharedTripRequest: limit, skip; the member is the token's): a page
     * of the trips whose travel group holds the caller, as SharedTripRequest rows under results.trips.
     */
    private JsonElement getSharedTripList(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        int skip = c.num("skip", 0);
        int limit = c.num("limit", 30);
        JsonArray page = tripPage(t -> t.group.containsKey(me.id), skip, limit, t -> {
            Account owner = accounts.get(t.ownerId);
            JsonObject o = new JsonObject();
            o.addProperty("_id", t.id);
            o.addProperty("parseTripObjectId", t.id);
            o.addProperty("parseMemberObjectId", me.id);
            o.addProperty("parseOwnerObjectId", t.ownerId);
            o.addProperty("permission", t.group.get(me.id) ? "1" : "0");
            o.addProperty("tripName", t.name);
            o.addProperty("startDate", t.startDate);
            o.addProperty("dayCount", String.valueOf(t.dayCount));
            o.addProperty("publicStatus", t.publicStatus);
            o.addProperty("countOfCompanions", String.valueOf(t.group.size()));
            if (owner != null)
            {
                o.add("owner", profile(owner, false, null));
            }
            return o;
        });
        JsonObject results = new JsonObject();
        results.add("trips", page);
        return okResults(results);
    }

    /** Invite codes of trip containers: code -> trip id (a held trip stands for its container). */
    private final Map<String, String> inviteCodes = new LinkedHashMap<>();

    /** Lets code join t (peek, then join). */
    public synchronized void addInviteCode(Trip t, String code)
    {
        inviteCodes.put(code, t.id);
    }

    /** A held trip as TripContainerRequest.TripContainer reads a container; dates yyyyMMdd (UTC), permission "1" for its owner and accepted members. */
    private JsonObject containerJson(Trip t, Account viewer)
    {
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        day.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        long start = t.startDate == null ? 0 : Long.parseLong(t.startDate);
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("type", 1);
        o.addProperty("date_start", day.format(start));
        o.addProperty("date_end", day.format(start + Math.max(0, t.dayCount - 1) * 86400000L));
        o.add("owner", author(accounts.get(t.ownerId)));
        boolean edit = viewer != null && (viewer.id.equals(t.ownerId) || Boolean.TRUE.equals(t.group.get(viewer.id)));
        o.addProperty("permission", edit ? "1" : "0");
        o.addProperty("member_count", 1 + t.group.size());
        return o;
    }

    /** POST /api/v2/containers (TripContainersRequest: offset, limit): a page of the caller's own and joined trips as containers under data. */
    private JsonElement containers(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        int offset = c.num("offset", 0);
        int limit = c.num("limit", 30);
        return poiBankData(tripPage(t -> me.id.equals(t.ownerId) || t.group.containsKey(me.id), offset, limit, t -> containerJson(t, me)));
    }

    /** The trip that code joins, or null when the code is unknown. */
    private Trip invited(Call c)
    {
        return trip(inviteCodes.get(c.params.get("code")));
    }

    /** GET /api/v2/containers/invite_codes/{code} (ContainerInviteCodeRequest.PeekResult): data.container; 803 unknown code, 802 already a member. */
    private JsonElement peekInviteCode(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = orAnswer(invited(c), poiBank(803, "invite code not found"));
        if (me.id.equals(t.ownerId) || Boolean.TRUE.equals(t.group.get(me.id)))
        {
            return poiBank(802, "already a member");
        }
        JsonObject data = new JsonObject();
        data.add("container", containerJson(t, me));
        return poiBankData(data);
    }

    /** POST /api/v2/containers/invite_codes/{code}/join (TripContainerRequest.TripContainerResult): puts the caller in the trip's group; the container under data. */
    private JsonElement joinByInviteCode(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = orAnswer(invited(c), poiBank(803, "invite code not found"));
        addToGroup(t, me, true);
        return poiBankData(containerJson(t, me));
    }

    /** /api/createTrip (CreateTripRequestV2: tripName, startDate, dayCount, coverNumber, userCities, userDestinations; answered as TripRequest): a new trip of the caller's with no places yet, under results. */
    private synchronized JsonElement createOwnTrip(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        String name = c.str("tripName"), days = c.str("dayCount"), cover = c.str("coverNumber");
        if (name == null || name.trim().isEmpty() || days == null || !days.matches("[0-9]{1,3}") || Integer.parseInt(days) < 1)
        {
            return status(400);
        }
        Trip t = createTrip(me, name.trim(), c.str("startDate"), Integer.parseInt(days));
        if (cover != null && cover.matches("[0-9]{1,2}"))
        {
            t.coverNumber = cover;
        }
        JsonObject results = tripJson(t, me);
        results.addProperty("id", t.id);
        return okResults(results);
    }

    /** /api/deleteTrip (DeleteTripRequest: parseTripObjectId, parseMemberObjectId, token): the caller's own trip is removed. */
    private synchronized JsonElement deleteOwnTrip(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = ownTrip(me, c.str("parseTripObjectId"));
        trips.remove(t.id);
        return ok();
    }

    /** /api/updateDefaultTripCover (TripRequest.UpdatedCoverRequest: parseTripObjectId, tripCover 1..43): the owner's trip takes that built-in cover. */
    private synchronized JsonElement updateDefaultTripCover(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = ownTrip(me, c.str("parseTripObjectId"));
        String cover = c.str("tripCover");
        if (cover == null || !cover.matches("[0-9]{1,2}") || Integer.parseInt(cover) < 1 || Integer.parseInt(cover) > 43)
        {
            return status(400);
        }
        t.coverNumber = cover;
        return ok();
    }

    /** /api/updateCustomTripCover (TripRequest.UpdatedCoverRequest: parseTripObjectId, coverUrl): the owner's trip takes the photo at coverUrl as its cover. */
    private synchronized JsonElement updateCustomTripCover(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = ownTrip(me, c.str("parseTripObjectId"));
        String url = c.str("coverUrl");
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://")))
        {
            return status(400);
        }
        t.customTripCover = url;
        return ok();
    }

    /** /api/updatePublicStatus (PublicStatus: id, publicStatus "0" private / "1" by link / "2" public, type 2 trip): the owner's trip takes that status. */
    private synchronized JsonElement updateTripPublicStatus(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = trip(c.str("id"));
        if (!"2".equals(c.str("type")) || t == null || !me.id.equals(t.ownerId))
        {
            return status(t == null ? 404 : 403);
        }
        String status = c.str("publicStatus");
        if (!"0".equals(status) && !"1".equals(status) && !"2".equals(status))
        {
            return status(400);
        }
        t.publicStatus = status;
        return ok();
    }

    /**
     * /api/getPublicTripList (GetPublicTripRequest: userid, skip, limit; answered as TripRequest): a page
     * of the member's public trips (publicStatus "2": not those private or shared by link) under
     * results.trips, with their totalCount. An unknown member gives 404.
     */
    private synchronized JsonElement getPublicTripList(Call c)
    {
        Account of = orAnswer(byUserid(c.str("userid")), status(404));
        java.util.function.Predicate<Trip> shown = t -> t.ownerId.equals(of.id) && "2".equals(t.publicStatus);
        JsonObject results = new JsonObject();
        results.add("trips", tripPage(shown, c.num("skip", 0), c.num("limit", 20), t -> tripJson(t, c.account())));
        results.addProperty("totalCount", trips.values().stream().filter(shown).count());
        return okResults(results);
    }

    /** Copies made through socialCopy: the copy's trip id -> the id of the trip or journal it was copied from. */
    private final Map<String, String> copiedFrom = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * /api/socialCopy (SocialCopyRequest: id, userid, type 1 journal or 2 trip, name, startDate as yyyyMMdd
     * (UTC); answered as TripRequest): a copy of the trip (a journal's: its trip) with its POIs, owned by the
     * caller and starting that day (epoch seconds, as the app keeps a trip's start), under results.
     */
    private JsonElement socialCopy(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Journal journal = "1".equals(c.str("type")) ? journal(c.str("id")) : null;
        Trip source = journal != null ? journal.trip : "2".equals(c.str("type")) ? trip(c.str("id")) : null;
        if (source == null)
        {
            return status(404);
        }
        String day = first(c.str("startDate"));
        Trip copy = createTrip(me, first(c.str("name"), source.name), day == null ? source.startDate : String.valueOf(java.time.LocalDate.parse(day,
                java.time.format.DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond()), source.dayCount);
        for (JsonObject p : source.pois)
        {
            JsonObject row = p.deepCopy();
            row.addProperty("_id", newObjectId());
            row.addProperty("parseTripObjectId", copy.id);
            row.addProperty("parseMemberObjectId", me.id);
            copy.pois.add(row);
        }
        copiedFrom.put(copy.id, journal != null ? journal.id : source.id);
        JsonObject results = tripJson(copy, me);
        results.addProperty("id", copy.id);
        return okResults(results);
    }

    /** Trip QR codes (type 1, as printed for a trip): code -> trip id. */
    private final Map<String, String> qrCodes = new LinkedHashMap<>();

    /** Lets a QR code of type 1 with this code name t. */
    public synchronized void addQrCode(Trip t, String code)
    {
        qrCodes.put(code, t.id);
    }

    /** /api/getTripInfoByQRCode (GetPoiInTripRequest: type 1, qrCodeId; answered as GetPoiInTripResult): the trip the code names, under results; an unknown code gives status 404. */
    private synchronized JsonElement getTripInfoByQrCode(Call c)
    {
        Account me = c.account();
        if (me == null && !c.webTokenValid())
        {
            return status(401);
        }
        Trip t = "1".equals(c.str("type")) ? trip(qrCodes.get(c.str("qrCodeId"))) : null;
        return t == null ? status(404) : okResults(tripJson(t, me));
    }

    /**
     * PUT /api/v2/trips/{id} (UpdateTripRequestV2: name, start_date and end_date as yyyy-MM-dd (UTC);
     * answered as PoiBankResult, the new values under data): the owner's trip takes the name, its
     * start (epoch seconds, as the app keeps a trip's start) and as many days as the dates span.
     */
    private synchronized JsonElement updateTripInfo(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = ownTrip(me, c.params.get("id"));
        String name = c.str("name");
        java.time.LocalDate start, end;
        try
        {
            start = java.time.LocalDate.parse(String.valueOf(c.str("start_date")));
            end = java.time.LocalDate.parse(String.valueOf(c.str("end_date")));
        }
        catch (java.time.format.DateTimeParseException e)
        {
            return poiBank(4, "bad dates");
        }
        if (name == null || name.trim().isEmpty() || end.isBefore(start))
        {
            return poiBank(4, "no name or dates");
        }
        t.name = name.trim();
        t.startDate = String.valueOf(start.atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond());
        t.dayCount = (int) java.time.temporal.ChronoUnit.DAYS.between(start, end) + 1;
        JsonObject data = new JsonObject();
        data.addProperty("id", t.id);
        data.addProperty("name", t.name);
        data.addProperty("start_date", start.toString());
        data.addProperty("end_date", end.toString());
        return poiBankData(data);
    }

    /** A trip's version (its rows' updatedAt): it changes whenever its name, start, days, cover or places change. */
    private static String tripVersion(Trip t)
    {
        return Integer.toHexString(GSON.toJson(new Object[] { t.name, t.startDate, t.dayCount, t.coverNumber, t.customTripCover, t.pois }).hashCode());
    }

    /** Whether a may see t: its owner or a member of its group. */
    private static boolean sees(Account a, Trip t)
    {
        return t.ownerId.equals(a.id) || t.group.containsKey(a.id);
    }

    /**
     * /api/shouldSyncData (ShouldSyncDataRequest: tripObjectIdArray of tripObjectId and updatedAt, as
     * the app last saved each trip): a row for each trip the member may see, with its version here
     * (updatedAt) and shouldUpdate "1" where the app's differs, else "0", under results.
     */
    private synchronized JsonElement shouldSyncData(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        JsonElement sent = c.json.get("tripObjectIdArray");
        JsonArray rows = new JsonArray();
        for (JsonElement e : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray())
        {
            JsonObject mapping = e.getAsJsonObject();
            Trip t = mapping.has("tripObjectId") ? trip(mapping.get("tripObjectId").getAsString()) : null;
            if (t != null && sees(me, t))
            {
                String version = tripVersion(t);
                JsonObject row = new JsonObject();
                row.addProperty("_id", t.id);
                row.addProperty("updatedAt", version);
                row.addProperty("shouldUpdate", mapping.has("updatedAt") && version.equals(mapping.get("updatedAt").getAsString()) ? "0" : "1");
                rows.add(row);
            }
        }
        return okResults(rows);
    }

    /** /api/getTrip (GetTripRequest: parseTripObjectId; answered as GetTripResult): a trip the member may see, with its POIs and version (updatedAt), under results. */
    private synchronized JsonElement getTrip(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = orAnswer(trip(c.str("parseTripObjectId")), status(204));
        if (!sees(me, t))
        {
            return status(403);
        }
        JsonObject results = tripJson(t, me);
        results.addProperty("updatedAt", tripVersion(t));
        return okResults(results);
    }
    // endregion

    // region collections and folders
    /** Saved places (CollectionRequest rows: _id, name, address, latitude, longitude, poiBankId, aliasName, parseMemberObjectId), in the order saved. */
    private final Map<String, JsonObject> collections = new LinkedHashMap<>();
    /** Collection id -> the folder it sits in (absent: the member's root). */
    private final Map<String, String> collectionFolder = new LinkedHashMap<>();
    /** Collections folders (CollectionRequest folder rows: _id, folderName, parseOwnerObjectId, publicStatus, permission). */
    private final Map<String, JsonObject> folders = new LinkedHashMap<>();

    /** Saves a place into a's collections (folderId null: the root), as saving it in the app does; returns its row. */
    public synchronized JsonObject addCollection(Account a, String folderId, String name, String address, double lat, double lng)
    {
        JsonObject row = new JsonObject();
        row.addProperty("_id", newObjectId());
        row.addProperty("name", name);
        row.addProperty("address", address);
        row.addProperty("latitude", String.valueOf(lat));
        row.addProperty("longitude", String.valueOf(lng));
        // The point as CollectionRequest.location (GeoPoint lat, lng) reads it.
        JsonObject location = latLng(lat, lng);
        row.add("location", location);
        row.addProperty("parseMemberObjectId", a.id);
        row.addProperty("parseOwnerObjectId", a.id);
        collections.put(row.get("_id").getAsString(), row);
        if (folderId != null)
        {
            collectionFolder.put(row.get("_id").getAsString(), folderId);
        }
        return row;
    }

    /** Creates a collections folder of a, as creating one in the app does; returns its row. */
    public synchronized JsonObject addFolder(Account a, String folderName)
    {
        JsonObject f = new JsonObject();
        f.addProperty("_id", newObjectId());
        f.addProperty("folderName", folderName);
        f.addProperty("parseOwnerObjectId", a.id);
        f.addProperty("parseMemberObjectId", a.id);
        f.addProperty("publicStatus", 0);
        f.addProperty("permission", 1);
        folders.put(f.get("_id").getAsString(), f);
        return f;
    }

    /** The rows of a's collections in folderId (null: the root), in the order saved. */
    public synchronized List<JsonObject> collectionsIn(Account a, String folderId)
    {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : collections.values())
        {
            String id = row.get("_id").getAsString();
            if (a.id.equals(row.get("parseMemberObjectId").getAsString()) && java.util.Objects.equals(folderId, collectionFolder.get(id)))
            {
                list.add(row);
            }
        }
        return list;
    }

    /** a's folders, in the order created. */
    public synchronized List<JsonObject> foldersOf(Account a)
    {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : folders.values())
        {
            if (a.id.equals(f.get("parseOwnerObjectId").getAsString()))
            {
                list.add(f);
            }
        }
        return list;
    }

    /** The folder id of a request field when it names one of a's folders; "" for none given; null for a foreign or unknown one. */
    private String ownFolder(Account a, String folderId)
    {
        if (folderId == null || "../".equals(folderId))
        {
            return "";
        }
        JsonObject f = folders.get(folderId);
        return f != null && a.id.equals(f.get("parseOwnerObjectId").getAsString()) ? folderId : null;
    }

    /**
     * /api/getCollections (GetCollectionListRequest, answered as CollectionRequest): under results,
     * one page (skip, limit) of the collections in collectionsFolderObjectId (the root when absent),
     * the root's folders on its first page, totalCount of the collections, and for a folder its
     * folderName and permission (a folder shared with the member, accepted, with the member's).
     */
    private JsonElement getCollections(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        String folderId = ownFolder(me, c.str("collectionsFolderObjectId"));
        Account holder = me;
        int permission = 1;
        for (GroupMember m : folderId == null ? groupMembers(c.str("collectionsFolderObjectId")) : Collections.<GroupMember>emptyList())
        {
            if (m.accepted && m.accountId.equals(me.id))
            {
                folderId = c.str("collectionsFolderObjectId");
                holder = accounts.get(groupOwner(folderId));
                permission = m.permission;
            }
        }
        orAnswer(folderId, status(404));
        List<JsonObject> all = collectionsIn(holder, folderId.isEmpty() ? null : folderId);
        int skip = c.num("skip", 0);
        int limit = c.num("limit", 30);
        JsonArray page = slice(all, skip, limit, x -> x);
        JsonArray folderRows = new JsonArray();
        if (folderId.isEmpty() && skip == 0)
        {
            foldersOf(me).forEach(folderRows::add);
        }
        JsonObject results = new JsonObject();
        results.add("collections", page);
        results.add("folders", folderRows);
        results.addProperty("totalCount", String.valueOf(all.size()));
        results.addProperty("permission", permission);
        if (!folderId.isEmpty())
        {
            results.addProperty("folderName", folders.get(folderId).get("folderName").getAsString());
        }
        return okResults(results);
    }

    /**
     * /api/getPublicCollections (GetCollectionListRequest: folderId, skip, limit; answered as
     * DiscoverPoisResult): under results, the folder's name, publicStatus and comment count, and one
     * page of the places its owner saved in it as the POI bank's places (pois: id, name, address,
     * location). A private folder (publicStatus 0) is its owner's alone; it and an unknown one give 404.
     */
    private synchronized JsonElement getPublicCollections(Call c)
    {
        String folderId = c.str("folderId");
        JsonObject f = folderId == null ? null : folders.get(folderId);
        Account owner = f == null ? null : accounts.get(f.get("parseOwnerObjectId").getAsString());
        boolean open = owner != null && (f.get("publicStatus").getAsInt() != 0 || c.account() != null && owner.id.equals(c.account().id));
        if (!open)
        {
            return status(404);
        }
        JsonArray pois = slice(collectionsIn(owner, folderId), c.num("skip", 0), c.num("limit", 30), row ->
        {
            JsonObject poi = new JsonObject();
            poi.add("id", row.has("poiBankId") ? row.get("poiBankId") : row.get("_id"));
            poi.add("name", row.get("name"));
            poi.add("address", row.get("address"));
            poi.add("location", row.get("location"));
            return poi;
        });
        JsonObject results = new JsonObject();
        results.add("name", f.get("folderName"));
        results.add("publicStatus", f.get("publicStatus"));
        results.addProperty("commentCount", comments.getOrDefault("4:" + folderId, Collections.emptyList()).size());
        results.add("pois", pois);
        return okResults(results);
    }

    /**
     * /api/getPublicCollectionsList (GetPublicCollectionListRequest: userid, offset, limit; answered as
     * its GetPublicCollectionListResult): under results, a page of the member's folders that aren't
     * private (publicStatus not 0, as getPublicCollections judges one) as collection cells (type 4: the
     * folder's id, its name as title, its owner as author), and data_next. An unknown member gives 404.
     */
    private synchronized JsonElement getPublicCollectionsList(Call c)
    {
        Account of = orAnswer(byUserid(c.str("userid")), status(404));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject f : foldersOf(of))
        {
            if (f.get("publicStatus").getAsInt() != 0)
            {
                shown.add(f);
            }
        }
        int offset = c.num("offset", 0), limit = c.num("limit", 30);
        JsonObject results = new JsonObject();
        results.add("data", slice(shown, offset, limit, f -> {
            JsonObject cell = new JsonObject();
            cell.add("id", f.get("_id"));
            cell.addProperty("type", 4);
            cell.add("title", f.get("folderName"));
            cell.add("author", author(of));
            cell.addProperty("published_at", Long.parseLong(f.get("_id").getAsString().substring(0, 8), 16) * 1000); // when it was made: newObjectId's seconds, in milliseconds
            return cell;
        }));
        results.addProperty("data_next", offset + limit < shown.size());
        return okResults(results);
    }

    /** The legacy (Parse-style) collection groups: objectId, name, collectionSize, isDeleted, createdAt, parseMemberObjectId, createdType (1: made by the member). */
    private final List<JsonObject> collectionsGroups = new ArrayList<>();

    public synchronized JsonObject addCollectionsGroup(Account a, String name, int size, boolean deleted)
    {
        JsonObject row = new JsonObject();
        row.addProperty("objectId", newObjectId());
        row.addProperty("name", name);
        row.addProperty("collectionSize", size);
        row.addProperty("isDeleted", deleted);
        row.addProperty("createdAt", java.time.Instant.now().plusMillis(collectionsGroups.size()).toString());
        row.addProperty("parseMemberObjectId", a.id);
        row.addProperty("createdType", 1);
        collectionsGroups.add(row);
        return row;
    }

    /** /1/classes/CollectionsGroup with a name (CollectionsGroupCreateActivity): a new group named name for the signed-in member; objectId and createdAt, Parse-style. */
    private synchronized JsonElement createCollectionsGroup(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        String name = c.str("name");
        if (name == null || name.isEmpty())
        {
            return status(400);
        }
        JsonObject row = addCollectionsGroup(me, name, 0, false);
        JsonObject out = new JsonObject();
        out.add("objectId", row.get("objectId"));
        out.add("createdAt", row.get("createdAt"));
        return out;
    }

    /** PUT /1/classes/CollectionsGroup/{id} (CollectionsGroupRenameActivity.updateGroup): sets name and isDeleted of one of the member's groups; updatedAt. */
    private synchronized JsonElement updateCollectionsGroup(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        for (JsonObject g : collectionsGroups)
        {
            if (g.get("objectId").getAsString().equals(c.params.get("id")) && g.get("parseMemberObjectId").getAsString().equals(me.id))
            {
                if (c.str("name") != null)
                {
                    g.addProperty("name", c.str("name"));
                }
                if (c.json.has("isDeleted"))
                {
                    g.addProperty("isDeleted", c.json.get("isDeleted").getAsBoolean());
                }
                JsonObject out = new JsonObject();
                out.addProperty("updatedAt", java.time.Instant.now().toString());
                return out;
            }
        }
        return status(404);
    }

    /**
     * /api/getCollectionList (CollectionRequest, legacy): the signed-in member's saved places of the
     * group that where's parseCollectionGroupObjectId names ({"$exists":false}: those in no group),
     * one page (skip, limit) under results.collections.
     */
    private synchronized JsonElement getCollectionList(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        String where = c.str("where");
        JsonObject w = where == null ? new JsonObject()
                : JsonParser.parseString(java.net.URLDecoder.decode(where, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement group = w.get("parseCollectionGroupObjectId");
        JsonArray page = new JsonArray();
        int skip = c.num("skip", 0);
        int limit = c.num("limit", 100);
        int i = 0;
        for (JsonObject row : collections.values())
        {
            boolean inGroup = group != null && group.isJsonPrimitive()
                    ? row.has("parseCollectionGroupObjectId") && group.getAsString().equals(row.get("parseCollectionGroupObjectId").getAsString())
                    : !row.has("parseCollectionGroupObjectId");
            if (me.id.equals(row.get("parseMemberObjectId").getAsString()) && inGroup && i++ >= skip && page.size() < limit)
            {
                JsonObject item = row.deepCopy(), at = new JsonObject();
                at.addProperty("lat", row.get("latitude").getAsDouble());
                at.addProperty("lng", row.get("longitude").getAsDouble());
                item.add("location", at);
                page.add(item);
            }
        }
        JsonObject results = new JsonObject();
        results.add("collections", page);
        return okResults(results);
    }

    /** The legacy group objectId (null if none), as the server holds it now. */
    public synchronized JsonObject collectionsGroup(String objectId)
    {
        for (JsonObject g : collectionsGroups)
        {
            if (g.get("objectId").getAsString().equals(objectId))
            {
                return g;
            }
        }
        return null;
    }

    /** /1/classes/CollectionsGroup (CollectionsGroupRequest): the signed-in member's groups, newest first, one page (skip, limit) under results. */
    private synchronized JsonElement collectionsGroups(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        if (c.str("name") != null)
        {
            return createCollectionsGroup(c);
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject g : collectionsGroups)
        {
            if (g.get("parseMemberObjectId").getAsString().equals(me.id))
            {
                mine.add(0, g);
            }
        }
        int skip = c.num("skip", 0);
        int limit = c.num("limit", 100);
        JsonArray page = slice(mine, skip, limit, x -> x);
        return okResults(page);
    }

    /** /api/getCollectionsFolderList (GetCollectionsFoldersRequest): one page (skip, limit) of the member's folders under results, with totalCount. */
    private JsonElement getCollectionsFolderList(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        List<JsonObject> all = foldersOf(me);
        int skip = c.num("skip", 0);
        int limit = c.num("limit", 30);
        JsonArray page = slice(all, skip, limit, x -> x);
        JsonObject results = new JsonObject();
        results.add("folders", page);
        results.addProperty("totalCount", all.size());
        results.addProperty("skip", skip);
        return okResults(results);
    }

    /**
     * /api/getSharedCollectionsFolderList (GetCollectionListRequest: skip, limit; answered as
     * CollectionRequest): one page of the other members' folders whose group holds the member
     * (accepted), each with the member's permission, under results.folders, with totalCount.
     */
    private synchronized JsonElement getSharedCollectionsFolderList(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        List<JsonObject> shared = new ArrayList<>();
        for (JsonObject f : folders.values())
        {
            for (GroupMember m : groupMembers(f.get("_id").getAsString()))
            {
                if (m.accepted && m.accountId.equals(me.id))
                {
                    JsonObject row = f.deepCopy();
                    row.addProperty("permission", m.permission);
                    shared.add(row);
                }
            }
        }
        JsonObject results = new JsonObject();
        results.add("folders", slice(shared, c.num("skip", 0), c.num("limit", 30), x -> x));
        results.add("collections", new JsonArray());
        results.addProperty("totalCount", String.valueOf(shared.size()));
        return okResults(results);
    }

    /**
     * /api/addCollection (AddCollectionRequest, answered under results as AddPoiRequest.AddPoiResult):
     * saves the posted place (name, address, location, poiBankNextId) into the member's root, or
     * into folderId; a place saved there before (same poiBankNextId) is not saved twice.
     */
    private JsonElement addCollection(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        String name = c.str("name");
        String folderId = ownFolder(me, c.str("folderId"));
        if (name == null || folderId == null)
        {
            return status(name == null ? 400 : 404);
        }
        String poiBankId = c.str("poiBankNextId");
        JsonObject row = null;
        for (JsonObject r : collectionsIn(me, folderId.isEmpty() ? null : folderId))
        {
            if (poiBankId != null && r.has("poiBankId") && poiBankId.equals(r.get("poiBankId").getAsString()))
            {
                row = r;
            }
        }
        if (row == null)
        {
            JsonObject at = c.json.has("location") && c.json.get("location").isJsonObject() ? c.json.getAsJsonObject("location") : new JsonObject();
            row = addCollection(me, folderId.isEmpty() ? null : folderId, name, c.str("address"),
                    at.has("lat") ? at.get("lat").getAsDouble() : 0, at.has("lng") ? at.get("lng").getAsDouble() : 0);
            if (poiBankId != null)
            {
                row.addProperty("poiBankId", poiBankId);
            }
        }
        JsonObject results = new JsonObject();
        results.add("_id", row.get("_id"));
        results.add("collection", row);
        return okResults(results);
    }

    /** /api/createCollectionsFolder (CreateCollectionsFolderRequest): a new folder of the member; results._id. */
    private JsonElement createCollectionsFolder(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        String name = c.str("folderName");
        if (name == null || name.trim().isEmpty())
        {
            return status(400);
        }
        JsonObject f = addFolder(me, name);
        return okResults(f);
    }

    /** /api/updateFolderInfo (CollectionsFolderRenameRequest): renames one of the member's folders. */
    private JsonElement updateFolderInfo(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        String folderId = ownFolder(me, c.str("collectionsFolderObjectId"));
        String name = c.str("folderName");
        if (folderId == null || folderId.isEmpty() || name == null || name.trim().isEmpty())
        {
            return status(folderId == null ? 404 : 400);
        }
        folders.get(folderId).addProperty("folderName", name);
        return ok();
    }

    /** /api/editAliasNameOfCollection (CollectionsRenameRequest): sets (or, with "", clears) a collection's alias. */
    private JsonElement editAliasNameOfCollection(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        JsonObject row = collections.get(String.valueOf(c.str("parsePoiObjectId")));
        if (row == null || !me.id.equals(row.get("parseMemberObjectId").getAsString()))
        {
            return status(404);
        }
        String alias = c.str("aliasName");
        if (alias == null)
        {
            row.remove("aliasName");
        }
        else
        {
            row.addProperty("aliasName", alias);
        }
        return ok();
    }

    /** The member's own collection ids of the request's idArray; null when any is not theirs. */
    private List<String> ownCollections(Account me, Call c)
    {
        List<String> ids = new ArrayList<>();
        JsonElement array = c.json.get("idArray");
        if (array == null || !array.isJsonArray())
        {
            return ids;
        }
        for (JsonElement e : array.getAsJsonArray())
        {
            JsonObject row = collections.get(e.getAsString());
            if (row == null || !me.id.equals(row.get("parseMemberObjectId").getAsString()))
            {
                return null;
            }
            ids.add(e.getAsString());
        }
        return ids;
    }

    /**
     * /api/moveCollectionsToFolder (MoveCollectionsToFolderRequest): moves the idArray collections
     * into toCollectionsFolderObjectId (the root when absent); results echo the ids and the target,
     * isTheSame when they were there already.
     */
    private JsonElement moveCollectionsToFolder(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        List<String> ids = ownCollections(me, c);
        String to = ownFolder(me, c.str("toCollectionsFolderObjectId"));
        if (ids == null || to == null)
        {
            return status(404);
        }
        boolean same = true;
        for (String id : ids)
        {
            same &= to.equals(collectionFolder.getOrDefault(id, ""));
            if (to.isEmpty())
            {
                collectionFolder.remove(id);
            }
            else
            {
                collectionFolder.put(id, to);
            }
        }
        JsonObject results = new JsonObject();
        results.add("idArray", GSON.toJsonTree(ids));
        results.addProperty("toCollectionsFolderObjectId", to.isEmpty() ? null : to);
        results.addProperty("isTheSame", same && !ids.isEmpty());
        return okResults(results);
    }

    /** /api/deleteCollections (DeleteCollectionsRequest): removes the idArray collections; results.idArray. */
    private JsonElement deleteCollections(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        List<String> ids = orAnswer(ownCollections(me, c), status(404));
        for (String id : ids)
        {
            collections.remove(id);
            collectionFolder.remove(id);
        }
        JsonObject results = new JsonObject();
        results.add("idArray", GSON.toJsonTree(ids));
        return okResults(results);
    }

    /** /api/deleteCollectionsFolder (DeleteCollectionsFolderRequest): removes one of the member's folders and what it holds. */
    private JsonElement deleteCollectionsFolder(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        String folderId = ownFolder(me, c.str("collectionsFolderObjectId"));
        if (folderId == null || folderId.isEmpty())
        {
            return status(404);
        }
        folders.remove(folderId);
        collectionFolder.entrySet().removeIf(e -> {
            boolean inside = folderId.equals(e.getValue());
            if (inside)
            {
                collections.remove(e.getKey());
            }
            return inside;
        });
        return ok();
    }
    // endregion

    // region group members (trips and collections folders shared with other members)
    /** A member of a trip or folder group besides its owner: permission 0 read-only, 1 read-write; accepted once the invitation is taken. */
    public static final class GroupMember
    {
        public final String accountId;
        public int permission;
        public boolean accepted;
        /** The id of the invitation that asked this member in (InvitedHintActivity accepts or declines it). */
        public final String invitationId;

        GroupMember(String accountId, int permission, boolean accepted, String invitationId)
        {
            this.accountId = accountId;
            this.permission = permission;
            this.accepted = accepted;
            this.invitationId = invitationId;
        }
    }

    /** Trip or folder id -> its members besides the owner, in the order invited. */
    private final Map<String, List<GroupMember>> groupMembers = new LinkedHashMap<>();

    /** Adds a to the group of a trip or folder (its id), as an invitation does; accepted as when a has taken it. */
    public synchronized GroupMember addGroupMember(String groupId, Account a, int permission, boolean accepted)
    {
        GroupMember m = new GroupMember(a.id, permission, accepted, newObjectId());
        groupMembers.computeIfAbsent(groupId, k -> new CopyOnWriteArrayList<>()).add(m);
        return m;
    }

    /** The members of the group of a trip or folder besides its owner. */
    public synchronized List<GroupMember> groupMembers(String groupId)
    {
        return new ArrayList<>(groupMembers.getOrDefault(groupId, Collections.emptyList()));
    }

    /** The owner id of a trip or folder group, or null for an unknown id. */
    private String groupOwner(String groupId)
    {
        Trip t = trip(groupId);
        JsonObject f = groupId == null ? null : folders.get(groupId);
        return t != null ? t.ownerId : f != null ? f.get("parseOwnerObjectId").getAsString() : null;
    }

    /**
     * The owner of a trip or folder invites invitee, as sending an invitation in the app does: a
     * pending member, and an in-app notification (push type 2 for a trip, 4 for a folder) whose
     * data carries the invitation id and whose image is the cover. Returns the invitation id.
     */
    public synchronized String inviteToGroup(String groupId, Account invitee, int permission)
    {
        GroupMember m = addGroupMember(groupId, invitee, permission, false);
        Trip t = trip(groupId);
        JsonObject data = new JsonObject();
        data.addProperty("invitationId", m.invitationId);
        String id = addNotification(invitee, accounts.get(groupOwner(groupId)), t != null ? 2 : 4,
                t != null ? t.name : folders.get(groupId).get("folderName").getAsString(), data);
        for (JsonObject n : notifications.get(invitee.id))
        {
            if (n.get("id").getAsString().equals(id))
            {
                n.add("image", cover(groupId));
            }
        }
        return m.invitationId;
    }

    /** The cover of a trip or folder as com.talraria.core.bank.result.Photo reads it (a direct link on this server). */
    private JsonObject cover(String groupId)
    {
        JsonObject photo = new JsonObject();
        photo.addProperty("type", 1);
        photo.addProperty("host", baseUrl + "/");
        photo.addProperty("file", "covers/" + groupId + ".jpg");
        return photo;
    }

    /** The group id and pending member of an invitation, or null. */
    private Map.Entry<String, GroupMember> invitation(String invitationId)
    {
        for (Map.Entry<String, List<GroupMember>> e : groupMembers.entrySet())
        {
            for (GroupMember m : e.getValue())
            {
                if (m.invitationId.equals(invitationId))
                {
                    return new java.util.AbstractMap.SimpleEntry<>(e.getKey(), m);
                }
            }
        }
        return null;
    }

    /**
     * /api/getSharedTripInvitation and /api/getSharedCollectionsFolderInvitation (GetUserInfoRequest
     * with invitationId, answered as GetInvitationInfo): the invited member's pending invitation with
     * the trip's (or folder's) name, dates, cover and inviter; a taken or unknown one gives status 204.
     */
    private JsonElement getInvitation(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Map.Entry<String, GroupMember> e = invitation(c.str("invitationId"));
        if (e == null || e.getValue().accepted || !e.getValue().accountId.equals(me.id))
        {
            return status(204);
        }
        String groupId = e.getKey();
        Trip t = trip(groupId);
        Account owner = accounts.get(groupOwner(groupId));
        JsonObject inviter = new JsonObject();
        inviter.addProperty("userid", owner.userid);
        inviter.addProperty("nickname", owner.nickname);
        inviter.addProperty("avatar", owner.imageUrl);
        JsonObject results = new JsonObject();
        results.addProperty("invitationId", e.getValue().invitationId);
        results.addProperty("tripName", t != null ? t.name : folders.get(groupId).get("folderName").getAsString());
        if (t != null)
        {
            results.addProperty("startDate", t.startDate);
            results.addProperty("dayCount", String.valueOf(t.dayCount));
        }
        results.add("cover", cover(groupId));
        results.add("inviter", inviter);
        return okResults(results);
    }

    /** /api/acceptJoinGroupInvitation (InviteRequest): accept "1" makes the invited member a member (of the trip's travel group too), "0" drops the invitation. */
    private JsonElement acceptJoinGroupInvitation(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Map.Entry<String, GroupMember> e = invitation(c.str("invitationId"));
        if (e == null || e.getValue().accepted || !e.getValue().accountId.equals(me.id))
        {
            return status(204);
        }
        if ("1".equals(c.str("accept")))
        {
            e.getValue().accepted = true;
            Trip t = trips.get(e.getKey());
            if (t != null)
            {
                addToGroup(t, me, true);
            }
        }
        else
        {
            groupMembers.get(e.getKey()).remove(e.getValue());
        }
        return ok();
    }

    /** A group member as MemberGroupsRequest.Membership reads it. */
    private JsonObject membership(Account a, boolean owner, int permission, boolean accepted)
    {
        JsonObject o = new JsonObject();
        o.addProperty("_id", a.id);
        o.addProperty("id", a.id);
        o.addProperty("email", a.email);
        o.addProperty("firstName", a.firstName);
        o.addProperty("lastName", a.lastName);
        o.addProperty("nickname", a.nickname);
        o.addProperty("userid", a.userid);
        o.addProperty("userid_modified", a.useridModified);
        o.addProperty("imageUrl", a.imageUrl);
        o.addProperty("isOwner", owner ? 1 : 0);
        o.addProperty("permission", permission);
        o.addProperty("accept", accepted ? 1 : 0);
        return o;
    }

    /**
     * /api/getMembers (MemberGroupsRequest): the owner and one page (skip, limit) of the members of
     * the trip parseTripObjectId or the folder collectionsFolderObjectId, for its owner or members.
     */
    private JsonElement getMembers(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        String groupId = first(c.str("collectionsFolderObjectId"), c.str("parseTripObjectId"), c.str("id"));
        String ownerId = groupOwner(groupId);
        List<GroupMember> all = groupMembers(groupId);
        boolean member = false;
        for (GroupMember m : all)
        {
            member |= m.accountId.equals(me.id);
        }
        if (ownerId == null || !ownerId.equals(me.id) && !member)
        {
            return status(ownerId == null ? 404 : 403);
        }
        int skip = c.num("skip", 0);
        int limit = c.num("limit", 30);
        JsonArray page = slice(all, skip, limit, m -> membership(accounts.get(m.accountId), false, m.permission, m.accepted));
        JsonObject results = new JsonObject();
        results.add("owner", membership(accounts.get(ownerId), true, 1, true));
        results.add("members", page);
        results.addProperty("totalCount", all.size());
        results.addProperty("skip", skip);
        return okResults(results);
    }

    /** /api/updatePermissionOfGroup (PermissionOfGroupRequest: id of a trip (type 1) or folder (type 2), parseFriendObjectId, permission "0" view / "1" edit): the owner sets a member's permission, echoed under results. */
    private synchronized JsonElement updatePermissionOfGroup(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        String groupId = c.str("id"), who = c.str("parseFriendObjectId"), permission = c.str("permission");
        if (!me.id.equals(groupOwner(groupId)))
        {
            return status(403);
        }
        if (!"0".equals(permission) && !"1".equals(permission))
        {
            return status(400);
        }
        GroupMember member = null;
        for (GroupMember m : groupMembers.getOrDefault(groupId, Collections.emptyList()))
        {
            if (m.accountId.equals(who))
            {
                member = m;
            }
        }
        if (member == null)
        {
            return status(404);
        }
        member.permission = Integer.parseInt(permission);
        JsonObject results = new JsonObject();
        results.addProperty("parseFriendObjectId", who);
        results.addProperty("permission", permission);
        return okResults(results);
    }

    /** /api/removeMembersFromGroup (RemoveMembersFromGroup): the group's owner removes the memberIdArray members. */
    private JsonElement removeMembersFromGroup(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        String groupId = first(c.str("collectionsFolderObjectId"), c.str("parseTripObjectId"));
        if (!me.id.equals(groupOwner(groupId)))
        {
            return status(403);
        }
        List<String> ids = new ArrayList<>();
        JsonElement array = c.json.get("memberIdArray");
        if (array != null && array.isJsonArray())
        {
            array.getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
        }
        groupMembers.getOrDefault(groupId, new ArrayList<>()).removeIf(m -> ids.contains(m.accountId));
        JsonObject out = ok();
        out.addProperty("results", String.valueOf(ids.size()));
        return out;
    }

    /**
     * /api/getMemberRelations (GetMemberRelationRequest: skip, limit): one page of the members the
     * signed-in member knows (owners and members of the groups it is in, and the members it follows).
     */
    private JsonElement getMemberRelations(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        java.util.Set<String> known = new java.util.LinkedHashSet<>();
        for (Map.Entry<String, List<GroupMember>> e : groupMembers.entrySet())
        {
            List<String> group = new ArrayList<>();
            group.add(groupOwner(e.getKey()));
            e.getValue().forEach(m -> group.add(m.accountId));
            if (group.contains(me.id))
            {
                known.addAll(group);
            }
        }
        known.addAll(follows.getOrDefault(me.id, Collections.emptyList()));
        known.remove(me.id);
        known.remove(null);
        List<String> all = new ArrayList<>(known);
        int skip = c.num("skip", 0);
        int limit = c.num("limit", 30);
        JsonArray page = slice(all, skip, limit, x -> membership(accounts.get(x), false, 0, false));
        JsonObject results = new JsonObject();
        results.add("members", page);
        results.addProperty("skip", skip + page.size());
        return okResults(results);
    }

    /** /api/searchMember (SearchMemberRequest: email): the members with that email, as a list under results. */
    private JsonElement searchMember(Call c)
    {
        if (c.account() == null)
        {
            return status(401);
        }
        JsonArray found = new JsonArray();
        Account a = accountByEmail(c.str("email"));
        if (a != null)
        {
            found.add(membership(a, false, 0, false));
        }
        return okResults(found);
    }

    /**
     * /api/inviteFriendToJoinTheGroup (InviteFriendToJoinTheGroupRequest: parseTripObjectId or
     * collectionsFolderObjectId, parseFriendObjectId): the group's owner invites the member, who
     * becomes a pending member with edit permission and is notified (inviteToGroup).
     */
    private JsonElement inviteFriendToJoinTheGroup(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        String groupId = first(c.str("collectionsFolderObjectId"), c.str("parseTripObjectId"));
        Account friend = accounts.get(String.valueOf(c.str("parseFriendObjectId")));
        if (!me.id.equals(groupOwner(groupId)))
        {
            return status(403);
        }
        if (friend == null || friend.id.equals(me.id))
        {
            return status(404);
        }
        for (GroupMember m : groupMembers(groupId))
        {
            if (m.accountId.equals(friend.id))
            {
                return status(409);
            }
        }
        inviteToGroup(groupId, friend, 1);
        return ok();
    }

    /** Invitation links by id: {trip id, inviter id, expiry (epoch millis)}. */
    private final Map<String, String[]> invitationLinks = new LinkedHashMap<>();

    /** /api/createTripInvitationLink (CreateInvitationLinkRequest: tripId): a link to join the trip, for 4 hours, for its owner or members. */
    private synchronized JsonElement createTripInvitationLink(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        Trip t = orAnswer(trip(c.str("tripId")), status(404));
        boolean member = t.ownerId.equals(me.id);
        for (GroupMember m : groupMembers(t.id))
        {
            member |= m.accepted && m.accountId.equals(me.id);
        }
        if (!member)
        {
            return status(403);
        }
        String id = newObjectId();
        long duration = 4L * 60 * 60 * 1000, expiredAt = System.currentTimeMillis() + duration;
        invitationLinks.put(id, new String[] { t.id, me.id, String.valueOf(expiredAt) });
        JsonObject results = new JsonObject();
        results.addProperty("invitationId", id);
        results.addProperty("url", "https://www.tripplanner.example/trips/" + t.id + "/invitations/" + id);
        results.addProperty("duration", duration);
        results.addProperty("expiredAt", expiredAt);
        return okResults(results);
    }

    /**
     * /api/checkTripFromInvitationLink (CheckTripInvitationLinkRequest: tripId, invitationId; answered
     * as CheckTripInvitationLinkResult): the link's trip (name, dates, cover) and inviter under results,
     * with status 4 for its owner, 1 for a member already, 2 for one who may join, 3 when the link has
     * expired or names no such trip.
     */
    private synchronized JsonElement checkTripFromInvitationLink(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        String[] link = invitationLinks.get(String.valueOf(c.str("invitationId")));
        Trip t = link == null || !link[0].equals(c.str("tripId")) ? null : trip(link[0]);
        boolean member = t != null && Boolean.TRUE.equals(t.group.get(me.id));
        for (GroupMember m : t == null ? Collections.<GroupMember>emptyList() : groupMembers(t.id))
        {
            member |= m.accepted && m.accountId.equals(me.id);
        }
        JsonObject results = new JsonObject();
        results.addProperty("status", t == null || Long.parseLong(link[2]) < System.currentTimeMillis() ? 3 : t.ownerId.equals(me.id) ? 4 : member ? 1 : 2);
        if (t != null)
        {
            Account inviter = accounts.get(link[1]);
            JsonObject from = new JsonObject();
            from.addProperty("userid", inviter.userid);
            from.addProperty("nickname", inviter.nickname);
            from.addProperty("avatar", inviter.imageUrl);
            results.addProperty("invitationId", c.str("invitationId"));
            results.addProperty("tripName", t.name);
            results.addProperty("startDate", t.startDate);
            results.addProperty("dayCount", String.valueOf(t.dayCount));
            results.add("cover", cover(t.id));
            results.add("inviter", from);
        }
        return okResults(results);
    }

    /**
     * /api/joinTripFromInvitationLink (JoinTripFromInvitationLinkRequest: tripId, invitationId, status
     * 1 to join, 2 to decline; answered as CheckTripInvitationLinkResult): joining by a live link puts
     * the member in the trip's group (accepted, may edit); the answer as checkTripFromInvitationLink's.
     */
    private synchronized JsonElement joinTripFromInvitationLink(Call c)
    {
        Account me = orAnswer(c.account(), status(401));
        String[] link = invitationLinks.get(String.valueOf(c.str("invitationId")));
        Trip t = link == null || !link[0].equals(c.str("tripId")) ? null : trip(link[0]);
        if (t != null && Long.parseLong(link[2]) >= System.currentTimeMillis() && !sees(me, t) && "1".equals(c.str("status")))
        {
            addToGroup(t, me, true);
            addGroupMember(t.id, me, 1, true);
        }
        return checkTripFromInvitationLink(c);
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

    /** ok() with value under "results". */
    static JsonObject okResults(JsonElement value)
    {
        JsonObject o = ok();
        o.add("results", value);
        return o;
    }

    /** poiBank(1, "OK") with value under "data". */
    static JsonObject poiBankData(JsonElement value)
    {
        JsonObject o = poiBank(1, "OK");
        o.add("data", value);
        return o;
    }

    /** The rows from..from+limit of all, each as row makes it. */
    static <T> JsonArray slice(List<T> all, int from, int limit, Function<? super T, ? extends JsonElement> row)
    {
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + limit); i++)
        {
            page.add(row.apply(all.get(i)));
        }
        return page;
    }

    /** poiBankData of a page (offset, limit) of all, with data_next. */
    static <T> JsonObject poiBankPage(List<T> all, int offset, int limit, Function<? super T, ? extends JsonElement> row)
    {
        JsonObject out = poiBankData(slice(all, offset, limit, row));
        out.addProperty("data_next", offset + limit < all.size());
        return out;
    }

    /** poiBankPage, or code "4" when offset is past the end of all. */
    static <T> JsonObject poiBankPageOrNone(List<T> all, int offset, int limit, Function<? super T, ? extends JsonElement> row)
    {
        return offset >= all.size() ? poiBank(4, "no results") : poiBankPage(all, offset, limit, row);
    }

    /** A point as {lat, lng}. */
    static JsonObject latLng(double lat, double lng)
    {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }

    /** {id, name}, as a city or a country. */
    static JsonObject idName(int id, String name)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    /** A choice of min to max, def by default. */
    static JsonObject range(int min, int max, int def)
    {
        JsonObject o = new JsonObject();
        o.addProperty("min", min);
        o.addProperty("max", max);
        o.addProperty("default", def);
        return o;
    }

    /** The days from start (epoch millis) to days on as yyyyMMdd (UTC), start by default. */
    static JsonObject dateRange(long start, long days)
    {
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        day.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        JsonObject o = new JsonObject();
        o.addProperty("start", day.format(new java.util.Date(start)));
        o.addProperty("end", day.format(new java.util.Date(start + days * 86_400_000L)));
        o.addProperty("default", day.format(new java.util.Date(start)));
        return o;
    }

    /** A place as POIDetail's data (com.talraria.core.bank.result.Data) carries it. */
    static JsonObject poiData(Poi p)
    {
        JsonObject location = latLng(p.lat, p.lng);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("address", p.address);
        o.addProperty("description", p.description);
        o.addProperty("phone", p.phone);
        o.add("categories", GSON.toJsonTree(p.categories));
        o.add("location", location);
        if (!p.photos.isEmpty())
        {
            JsonArray photos = new JsonArray();
            for (String file : p.photos)
            {
                JsonObject ph = new JsonObject();
                ph.addProperty("id", String.valueOf(photos.size() + 1));
                ph.addProperty("type", 1);
                ph.addProperty("host", "https://images.example/");
                ph.addProperty("file", file);
                photos.add(ph);
            }
            o.add("photos", photos);
        }
        return o;
    }

    /** A place as POIV2's cells (DiscoverLayoutCellRequest.DiscoverLayoutCell) carry it. */
    static JsonObject poiCell(Poi p)
    {
        JsonObject location = latLng(p.lat, p.lng);
        JsonObject poi = new JsonObject();
        poi.addProperty("id", p.id);
        poi.addProperty("name", p.name);
        poi.addProperty("address", p.address);
        poi.add("categories", GSON.toJsonTree(p.categories));
        poi.add("location", location);
        if (p.style != null) poi.add("style", p.style);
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
        o.addProperty("birth_year", a.birthYear);
        o.add("interests", GSON.toJsonTree(a.interests));
        o.addProperty("description", a.description);
        o.addProperty("loginType", a.loginType);
        o.addProperty("type", a.type);
        o.addProperty("is_me", me);
        o.addProperty("is_guest", false);
        o.addProperty("canDeleteAccount", me);
        o.addProperty("followerCount", fans(a).size());
        o.addProperty("followingCount", follows.getOrDefault(a.id, Collections.emptyList()).size());
        o.addProperty("funPoint", a.points.stream().mapToInt(p -> p.get("point").getAsInt()).sum());
        // What the member holds: own trips, saved places (a folder counts the places in it), published journals, orders, journals liked.
        o.addProperty("tripCount", trips.values().stream().filter(t -> t.ownerId.equals(a.id)).count());
        o.addProperty("collectionCount", collections.values().stream().filter(r -> a.id.equals(r.get("parseMemberObjectId").getAsString())).count());
        o.addProperty("journalCount", journals.values().stream().filter(j -> !j.draft && j.trip.ownerId.equals(a.id)).count());
        o.addProperty("orderCount", bookingOrders.getOrDefault(a.id, Collections.emptyList()).size());
        o.addProperty("likedJournalCount", journals.values().stream().filter(j -> j.likes.contains(a.id)).count());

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
        if (t.coverNumber != null)
        {
            o.addProperty("coverNumber", t.coverNumber);
        }
        if (t.customTripCover != null)
        {
            o.addProperty("customTripCover", t.customTripCover);
        }
        o.addProperty("parseOwnerObjectId", t.ownerId);
        o.addProperty("permission", viewer != null && viewer.id.equals(t.ownerId) ? "1" : "0");
        o.addProperty("editable", viewer != null && viewer.id.equals(t.ownerId));
        o.addProperty("isLike", viewer != null && t.likes.contains(viewer.id));
        o.addProperty("likeCount", t.likes.size());
        Account owner = accounts.get(t.ownerId);
        if (owner != null)
        {
            o.add("owner", profile(owner, owner == viewer, null));
            o.addProperty("userid", owner.userid);
            // The trip's page, as DeepLinkHandleActivity parses it: {site}/{owner's userid}/trips/{id}.
            o.addProperty("url", "https://www.travel-planner.example/" + owner.userid + "/trips/" + t.id);
        }
        List<JsonObject> sorted = new ArrayList<>(t.pois);
        sorted.sort((a, b) -> {
            int byDay = Integer.compare(a.get("daySequence").getAsInt(), b.get("daySequence").getAsInt());
            return byDay != 0 ? byDay : Double.compare(a.get("poiSequenceIndex").getAsDouble(), b.get("poiSequenceIndex").getAsDouble());
        });
        JsonArray pois = new JsonArray();
        sorted.forEach(p -> {
            // Each row carries its stored route (GetTripPoiByDay reads it from the row, not from /api/getRoute).
            JsonObject row = p.deepCopy();
            JsonElement routeId = p.get("parseRouteObjectId");
            if (routeId != null && !routeId.isJsonNull() && tripRoutes.containsKey(routeId.getAsString()))
            {
                row.add("route", tripRoutes.get(routeId.getAsString()).deepCopy());
            }
            pois.add(row);
        });
        o.add("pois", pois);
        o.add("startTime", new JsonObject());
        return o;
    }

    /** The trip id names, which me owns; else the request is answered 404 (no such trip) or 403. */
    private Trip ownTrip(Account me, String id)
    {
        Trip t = trip(id);
        if (t == null || !me.id.equals(t.ownerId))
        {
            throw new Refusal(status(t == null ? 404 : 403));
        }
        return t;
    }

    /** A page (skip, limit) of the held trips that keep takes, each as row makes it. */
    private JsonArray tripPage(java.util.function.Predicate<Trip> keep, int skip, int limit, Function<Trip, JsonElement> row)
    {
        JsonArray page = new JsonArray();
        int index = 0;
        for (Trip t : trips.values())
        {
            if (keep.test(t) && index++ >= skip && page.size() < limit)
            {
                page.add(row.apply(t));
            }
        }
        return page;
    }

    /** The "item" of the body's "data" (PayRequest and its kin), empty when absent. */
    static JsonObject itemAsked(Call c)
    {
        JsonObject data = c.json.has("data") ? c.json.getAsJsonObject("data") : new JsonObject();
        return data.has("item") ? data.getAsJsonObject("item") : new JsonObject();
    }

    /** The places asked: the sum of item.prices[].amount. */
    static int amountAsked(JsonObject item)
    {
        int amount = 0;
        for (JsonElement price : item.has("prices") && item.get("prices").isJsonArray() ? item.getAsJsonArray("prices") : new JsonArray())
        {
            amount += price.getAsJsonObject().get("amount").getAsInt();
        }
        return amount;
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

    // region handlers: arrival near a POI (GeofenceBroadcastReceiver)
    /**
     * GET /api/v2/trips/poi_check (CheckPoiRequest, answered as Result): the member has stayed near
     * a place of a trip; answers with the ids of the member's trips under way now (startDate in
     * epoch seconds, as TripRequest reads it; dayCount days).
     */
    private JsonElement poiCheck(Call c)
    {
        Account a = orAnswer(c.account(), status(401));
        long now = System.currentTimeMillis();
        JsonArray ongoing = new JsonArray();
        for (Trip t : trips.values())
        {
            long start;
            try
            {
                start = Long.parseLong(t.startDate) * 1000;
            }
            catch (RuntimeException e)
            {
                continue;
            }
            if (t.ownerId.equals(a.id) && start <= now && now < start + t.dayCount * 86_400_000L)
            {
                ongoing.add(t.id);
            }
        }
        JsonObject results = new JsonObject();
        results.add("trips", ongoing);
        return okResults(results);
    }
    // endregion

    // region handlers: shop orders (EC api/orders, answered as BookingOrderRequest.BookingOrderResult)
    /** Account id -> the member's booking orders, newest first. */
    private final Map<String, List<JsonObject>> bookingOrders = new LinkedHashMap<>();

    /**
     * Adds a booking of a product to a's orders with the order status the caller gives (the
     * payment stand-ins never mark one paid: a test alone may); returns the cell
     * ({order: {oid, status_order}, product: {id, name, type, item_type}}).
     */
    public synchronized JsonObject addOrder(Account a, String productName, int productType, int statusOrder)
    {
        List<JsonObject> list = bookingOrders.computeIfAbsent(a.id, k -> new ArrayList<>());
        JsonObject order = new JsonObject();
        order.addProperty("oid", String.format(Locale.ROOT, "OD%08d", ids.incrementAndGet()));
        order.addProperty("status_order", statusOrder);
        JsonObject product = new JsonObject();
        product.addProperty("id", 5000 + list.size() + 1);
        product.addProperty("name", productName);
        product.addProperty("type", productType);
        product.addProperty("item_type", 2);
        JsonObject cell = new JsonObject();
        cell.add("order", order);
        cell.add("product", product);
        list.add(0, cell);
        return cell;
    }

    /** GET /api/orders?offset=&limit=: a page of the member's orders; data_next when more follow. */
    private JsonElement shopOrders(Call c)
    {
        Account a = orAnswer(c.account(), poiBank(8, "access deny"));
        List<JsonObject> all = bookingOrders.getOrDefault(a.id, Collections.emptyList());
        int offset = Math.max(0, c.num("offset", 0));
        int limit = Math.max(0, c.num("limit", 30));
        return poiBankPage(all, offset, limit, JsonObject::deepCopy);
    }

    /**
     * Books amount places of the held product productId (addProduct) for a on the day-th of the
     * days productDates offers (1 = tomorrow), confirmed as only a test may set; returns the cell.
     */
    public synchronized JsonObject bookProduct(Account a, String productId, int amount, int day)
    {
        JsonObject p = products.get(productId), common = p.getAsJsonObject("common"), price = p.getAsJsonObject("product").getAsJsonObject("price");
        JsonObject cell = addOrder(a, common.get("title").getAsString(), p.getAsJsonObject("product").get("type").getAsInt(), 1);
        cell.getAsJsonObject("product").addProperty("id", Integer.parseInt(productId));
        cell.getAsJsonObject("product").addProperty("userid", common.getAsJsonObject("author").get("userid").getAsString());
        JsonObject order = cell.getAsJsonObject("order");
        order.addProperty("amount", amount);
        order.addProperty("money", amount * price.get("value").getAsInt());
        order.addProperty("currency", price.get("currency").getAsString());
        order.addProperty("item_id", day);
        return cell;
    }

    /** The member's booking order cell of oid, or null. */
    private JsonObject bookingOrder(String accountId, String oid)
    {
        for (JsonObject cell : bookingOrders.getOrDefault(accountId, Collections.emptyList()))
        {
            if (cell.getAsJsonObject("order").get("oid").getAsString().equals(oid))
            {
                return cell;
            }
        }
        return null;
    }

    /** The booked day's start (seconds) of item id, numbered as productDates numbers the days it offers. */
    private static long bookedDay(int itemId)
    {
        return (System.currentTimeMillis() / 86400000L + itemId) * 86400L;
    }

    /**
     * GET /api/orders/{oid} (BookingOrderDetailRequest.BookOrderDetailResult): the member's order
     * with its product, the member as buyer, its places (prices) and booked day (item); a confirmed
     * order (status 1, paid) carries its PDF voucher at /vouchers/{oid}.pdf. "4" for an order the
     * member doesn't have.
     */
    private JsonElement shopOrderDetail(Call c)
    {
        Account a = orAnswer(c.account(), poiBank(8, "access deny"));
        JsonObject cell = orAnswer(bookingOrder(a.id, c.params.get("oid")), poiBank(4, "no results"));
        JsonObject held = cell.getAsJsonObject("order"), product = cell.getAsJsonObject("product");
        boolean confirmed = held.get("status_order").getAsInt() == 1;
        int money = held.has("money") ? held.get("money").getAsInt() : 0;
        String currency = held.has("currency") ? held.get("currency").getAsString() : "USD";
        JsonObject order = new JsonObject(), payment = new JsonObject(), buyer = new JsonObject(), vouchers = new JsonObject();
        order.add("oid", held.get("oid"));
        order.add("status_order", held.get("status_order"));
        payment.addProperty("code", confirmed ? 1 : 17);
        payment.addProperty("msg", confirmed ? "paid" : "unpaid");
        order.add("status_payment", payment);
        order.addProperty("money", money);
        order.addProperty("money_subtotal", money);
        order.addProperty("money_applied", money);
        order.addProperty("currency", currency);
        buyer.addProperty("name", a.nickname);
        buyer.addProperty("email", a.email);
        order.add("buyer", buyer);
        if (held.has("note"))
        {
            JsonObject note = new JsonObject();
            note.add("description", held.get("note"));
            order.add("note", note);
        }
        if (held.has("amount"))
        {
            JsonObject price = new JsonObject();
            price.addProperty("id", 1);
            price.addProperty("name", "Adult");
            price.addProperty("currency", currency);
            price.addProperty("amount", held.get("amount").getAsInt());
            price.addProperty("money_bought", money / held.get("amount").getAsInt());
            JsonArray prices = new JsonArray();
            prices.add(price);
            order.add("prices", prices);
        }
        vouchers.addProperty("has", confirmed);
        if (confirmed)
        {
            JsonObject voucher = new JsonObject(), file = new JsonObject();
            file.addProperty("type", 1);
            file.add("code", held.get("oid"));
            file.add("title", product.get("name"));
            file.addProperty("description", "Voucher " + held.get("oid").getAsString());
            file.addProperty("file", baseUrl + "/vouchers/" + held.get("oid").getAsString() + ".pdf");
            voucher.addProperty("type", 1);
            voucher.add("value", file);
            JsonArray list = new JsonArray();
            list.add(voucher);
            vouchers.add("value", list);
        }
        order.add("voucher", vouchers);
        JsonObject data = new JsonObject();
        data.add("order", order);
        data.add("product", product.deepCopy());
        if (held.has("item_id"))
        {
            JsonObject item = new JsonObject(), value = new JsonObject();
            String start = String.valueOf(bookedDay(held.get("item_id").getAsInt()));
            value.addProperty("date_start", start);
            value.addProperty("date_end", start);
            item.add("id", held.get("item_id"));
            item.addProperty("type", "date");
            item.add("value", value);
            data.add("item", item);
        }
        return poiBankData(data);
    }

    /**
     * PUT /api/v2/orders/{oid} (PayRequest.PayResult): changes the member's order to the day
     * (data.item.item_id, one productDates offers), places (data.item.prices) and note it asks;
     * "203" when the product's stock is short, "400" for a day not offered or no places, "4" for
     * an order the member doesn't have.
     */
    private JsonElement updateShopOrder(Call c)
    {
        Account a = orAnswer(c.account(), poiBank(8, "access deny"));
        JsonObject cell = bookingOrder(a.id, c.params.get("oid"));
        JsonObject p = orAnswer(cell == null ? null : products.get(cell.getAsJsonObject("product").get("id").getAsString()), poiBank(4, "no results"));
        JsonObject item = itemAsked(c);
        int day = item.has("item_id") ? item.get("item_id").getAsInt() : 0, amount = amountAsked(item);
        if (day < 1 || day > 7 || amount <= 0)
        {
            return poiBank(400, "bad request");
        }
        JsonObject product = p.getAsJsonObject("product");
        if (amount > product.getAsJsonObject("amount").get("stock").getAsInt())
        {
            return poiBank(203, "stock insufficient");
        }
        JsonObject held = cell.getAsJsonObject("order");
        held.addProperty("item_id", day);
        held.addProperty("amount", amount);
        held.addProperty("money", amount * product.getAsJsonObject("price").get("value").getAsInt());
        if (item.has("note"))
        {
            held.add("note", item.get("note"));
        }
        JsonObject result = new JsonObject();
        result.add("order", held.deepCopy());
        result.add("product", cell.getAsJsonObject("product").deepCopy());
        return poiBankData(result);
    }

    /**
     * GET /vouchers/{oid}.pdf (PdfLoadTask downloads it, no session): a confirmed booking order's
     * voucher as a one-page PDF of its product, order number, places, day and buyer; 404 for any
     * other.
     */
    private void voucherFile(HttpExchange ex) throws IOException
    {
        Call c = new Call(ex, ex.getRequestBody().readAllBytes());
        Received record = new Received(c);
        byte[] out = new byte[0];
        synchronized (this)
        {
            for (Map.Entry<String, List<JsonObject>> member : bookingOrders.entrySet())
            {
                for (JsonObject cell : member.getValue())
                {
                    JsonObject held = cell.getAsJsonObject("order");
                    if (c.path.equals("/vouchers/" + held.get("oid").getAsString() + ".pdf") && held.get("status_order").getAsInt() == 1)
                    {
                        List<String> lines = new ArrayList<>();
                        lines.add(cell.getAsJsonObject("product").get("name").getAsString());
                        lines.add("Order " + held.get("oid").getAsString());
                        if (held.has("item_id"))
                        {
                            lines.add(held.get("amount").getAsInt() + " x Adult, " + java.time.LocalDate.ofEpochDay(bookedDay(held.get("item_id").getAsInt()) / 86400L));
                        }
                        lines.add("Booked by " + accounts.get(member.getKey()).nickname);
                        out = pdf(lines);
                    }
                }
            }
        }
        record.response = "%PDF-1.4 (" + out.length + " bytes)";
        sendFile(ex, record, "application/pdf", out);
    }

    /** Answers a file's bytes, or 404 when there are none, and records the exchange. */
    private void sendFile(HttpExchange ex, Received record, String type, byte[] out) throws IOException
    {
        record.httpStatus = out.length == 0 ? 404 : 200;
        received.add(record);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(record.httpStatus, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody())
        {
            os.write(out);
        }
    }

    /** A minimal one-page PDF (Letter) showing lines in Helvetica, its cross-reference offsets counted as written. */
    static byte[] pdf(List<String> lines)
    {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 18 TL 72 720 Td");
        for (String line : lines)
        {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream" };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++)
        {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
    // endregion

    // region handlers: assistant chat (ChatGptRequest / ChatGptMsgRequest, answered as ChatGptResult)
    /** A member's assistant chat of one type (ChatGptRequestType); messages as ChatGptResult.ChatGptMessages, oldest first. */
    public static final class Chat
    {
        public final String id, ownerId;
        public final int type;
        public boolean closed;
        public final List<JsonObject> messages = new CopyOnWriteArrayList<>();

        Chat(String id, String ownerId, int type)
        {
            this.id = id;
            this.ownerId = ownerId;
            this.type = type;
        }
    }

    private final Map<String, Chat> chats = new LinkedHashMap<>();
    /** Messages a member may send a day in the assistant chats (usage.quota). */
    public int chatDailyQuota = 10;
    /** While set, the assistant's messages can't be fetched (the poll answers code 9). */
    public boolean chatAssistantDown;

    public synchronized Chat chat(String id)
    {
        return id == null ? null : chats.get(id);
    }

    /** The member's latest chat of this type, or null. */
    public synchronized Chat chatOf(Account a, int type)
    {
        Chat found = null;
        for (Chat ch : chats.values())
        {
            if (ch.ownerId.equals(a.id) && ch.type == type)
            {
                found = ch;
            }
        }
        return found;
    }

    private JsonObject chatMessage(String memberId, String text, long createdAt)
    {
        JsonObject part = new JsonObject();
        part.addProperty("text", text);
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject m = new JsonObject();
        m.addProperty("id", newObjectId());
        if (memberId != null)
        {
            m.addProperty("member_id", memberId);
        }
        m.add("parts", parts);
        m.addProperty("created_at", createdAt);
        return m;
    }

    /** The member's messages in all chats since the start of today (server time). */
    private int sentToday(Account a)
    {
        long dayStart = System.currentTimeMillis() / 86_400_000L * 86_400_000L;
        int n = 0;
        for (Chat ch : chats.values())
        {
            for (JsonObject m : ch.messages)
            {
                n += a.id.equals(m.has("member_id") ? m.get("member_id").getAsString() : null) && m.get("created_at").getAsLong() >= dayStart ? 1 : 0;
            }
        }
        return n;
    }

    /** ChatGptResult: code "1", data (messages) and extras (chat id, answer state, usage, poll interval). */
    private JsonObject chatAnswer(Chat ch, Account a, List<JsonObject> data)
    {
        JsonArray list = new JsonArray();
        data.forEach(m -> list.add(m.deepCopy()));
        JsonObject usage = new JsonObject();
        usage.addProperty("quota", chatDailyQuota);
        usage.addProperty("current", sentToday(a));
        JsonObject last = ch.messages.isEmpty() ? null : ch.messages.get(ch.messages.size() - 1);
        JsonObject extras = new JsonObject();
        extras.addProperty("chat_id", ch.id);
        // The answer has stopped once the newest message is the assistant's.
        extras.addProperty("answer_stop", last == null || !last.has("member_id"));
        extras.addProperty("closed", ch.closed);
        extras.add("usage", usage);
        extras.addProperty("interval", 1000);
        extras.addProperty("retry_after", 0);
        JsonObject out = poiBank(1, "OK");
        out.add("data", list);
        out.add("extras", extras);
        return out;
    }

    /** The last limit messages of a chat. */
    private static List<JsonObject> tail(List<JsonObject> messages, int limit)
    {
        return new ArrayList<>(messages.subList(Math.max(0, messages.size() - limit), messages.size()));
    }

    /**
     * POST /api/v2/chats?type=N: the member's open chat of that type with its latest messages (the
     * history); a new chat (after none or a closed one) starts with a greeting by name.
     */
    private JsonElement createChat(Call c)
    {
        Account a = orAnswer(c.account(), poiBank(8, "access deny"));
        int type = c.num("type", 1);
        Chat ch = chatOf(a, type);
        if (ch == null || ch.closed)
        {
            ch = new Chat(newObjectId(), a.id, type);
            chats.put(ch.id, ch);
            ch.messages.add(chatMessage(null, "Hi " + a.nickname + ", which city would you like to plan a trip to?", System.currentTimeMillis()));
        }
        return chatAnswer(ch, a, tail(ch.messages, 30));
    }

    /** The chat of the path's id, if a's own; else code "8" (signed out) or "4". */
    private Chat ownChat(Account a, Call c)
    {
        Chat ch = chat(c.params.get("id"));
        if (a == null || ch == null || !ch.ownerId.equals(a.id))
        {
            throw new Refusal(poiBank(a == null ? 8 : 4, a == null ? "access deny" : "no results"));
        }
        return ch;
    }

    /** /api/v2/chats/{id}?type=N: an existing chat of the member with its latest messages. */
    private JsonElement openChat(Call c)
    {
        Account a = c.account();
        Chat ch = ownChat(a, c);
        return chatAnswer(ch, a, tail(ch.messages, 30));
    }

    /**
     * POST /api/v2/chats/{id}/messages ({"data":{"message":...}}): stores the member's message and
     * the assistant's answer worked out from it (the places the server holds in a city the message
     * names); answers with the stored message. Beyond the daily quota: code 7.
     */
    private JsonElement sendChatMessage(Call c)
    {
        Account a = c.account();
        Chat ch = ownChat(a, c);
        JsonElement data = c.json.get("data");
        JsonElement message = data != null && data.isJsonObject() ? data.getAsJsonObject().get("message") : null;
        String text = message == null || message.isJsonNull() ? "" : message.getAsString().trim();
        if (text.isEmpty())
        {
            return poiBank(4, "empty message");
        }
        if (sentToday(a) >= chatDailyQuota)
        {
            return poiBank(7, "daily quota reached");
        }
        long now = System.currentTimeMillis();
        JsonObject mine = chatMessage(a.id, text, now);
        ch.messages.add(mine);
        ch.messages.add(chatMessage(null, assistantAnswer(text), now + 1));
        // The day's last allowed message closes the chat; the next opening starts a new one.
        ch.closed = sentToday(a) >= chatDailyQuota;
        return chatAnswer(ch, a, Collections.singletonList(mine));
    }

    /** The assistant's answer: the places of each held city the text names, else the text asked back. */
    private String assistantAnswer(String text)
    {
        String lower = text.toLowerCase(Locale.ROOT);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, String[]> city : cities.entrySet())
        {
            if (lower.contains(city.getValue()[0].toLowerCase(Locale.ROOT)))
            {
                List<String> names = new ArrayList<>();
                for (Poi p : pois.values())
                {
                    if (String.valueOf(city.getKey()).equals(p.cityId))
                    {
                        names.add(p.name);
                    }
                }
                sb.append(sb.length() == 0 ? "" : "\n").append("Places in ").append(city.getValue()[0]).append(": ")
                        .append(names.isEmpty() ? "none known yet" : String.join(", ", names)).append('.');
            }
        }
        return sb.length() > 0 ? sb.toString() : "I know no city in \"" + text + "\". Which city would you like to visit?";
    }

    /**
     * GET /api/v2/chats/{id}/messages?t=&dir=n|p&limit=: the messages after (n) or before (p) the
     * time t, at most limit.
     */
    private JsonElement chatMessages(Call c)
    {
        Account a = c.account();
        Chat ch = ownChat(a, c);
        if (chatAssistantDown)
        {
            return poiBank(9, "assistant unavailable");
        }
        long t = c.str("t") == null ? 0 : Long.parseLong(c.str("t"));
        boolean newer = !"p".equals(c.str("dir"));
        int limit = c.num("limit", 30);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject m : ch.messages)
        {
            long at = m.get("created_at").getAsLong();
            if (newer ? at > t : at < t)
            {
                page.add(m);
            }
        }
        return chatAnswer(ch, a, newer ? page.subList(0, Math.min(limit, page.size())) : tail(page, limit));
    }
    // endregion

    // region Firebase Storage (the REST paths of stubs/java FirebaseStorage, on STORAGE)
    /** Stored objects: "{bucket}/{name}" -> the bytes uploaded under that name. */
    private final Map<String, byte[]> storageObjects = new LinkedHashMap<>();

    /**
     * POST /v0/b/{bucket}/o?name={name} (UploadTask: the body is the object's bytes) keeps the bytes
     * under that name and answers the object's metadata; GET /v0/b/{bucket}/o/{name} answers the
     * object's metadata, or with alt=media its bytes; 404 for a name nothing was stored under.
     */
    private void storageObject(HttpExchange ex) throws IOException
    {
        byte[] raw = ex.getRequestBody().readAllBytes();
        Call c = new Call(ex, raw);
        Received record = new Received(c);
        String[] parts = c.path.split("/", -1);
        boolean upload = "POST".equals(c.method) && parts.length == 5 && "o".equals(parts[4]) && c.query.get("name") != null && raw.length > 0;
        boolean download = "GET".equals(c.method) && parts.length == 6 && "o".equals(parts[4]);
        String bucket = parts.length > 3 ? decode(parts[3]) : "";
        String name = upload ? c.query.get("name") : download ? decode(parts[5]) : null;
        byte[] out;
        String type = "application/json; charset=utf-8";
        synchronized (this)
        {
            if (upload)
            {
                storageObjects.put(bucket + "/" + name, raw);
            }
            byte[] held = name == null ? null : storageObjects.get(bucket + "/" + name);
            if (held == null)
            {
                record.httpStatus = upload || download ? 404 : 400;
                out = ("{\"error\":{\"code\":" + record.httpStatus + "}}").getBytes(StandardCharsets.UTF_8);
            }
            else if (download && "media".equals(c.query.get("alt")))
            {
                record.httpStatus = 200;
                out = held;
                type = "application/octet-stream";
            }
            else
            {
                JsonObject meta = new JsonObject();
                meta.addProperty("name", name);
                meta.addProperty("bucket", bucket);
                meta.addProperty("contentType", "application/octet-stream");
                meta.addProperty("size", String.valueOf(held.length));
                record.httpStatus = 200;
                out = GSON.toJson(meta).getBytes(StandardCharsets.UTF_8);
            }
        }
        record.response = type.startsWith("application/json") ? new String(out, StandardCharsets.UTF_8) : "(" + out.length + " bytes)";
        received.add(record);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(record.httpStatus, out.length);
        try (OutputStream os = ex.getResponseBody())
        {
            os.write(out);
        }
    }

    /** The bytes stored in bucket under name (as uploaded), or null. */
    public synchronized byte[] storageObject(String bucket, String name)
    {
        return storageObjects.get(bucket + "/" + name);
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

    /** found, or (when it is null) the request ends here with the answer refusal. */
    static <T> T orAnswer(T found, JsonObject refusal)
    {
        if (found == null)
        {
            throw new Refusal(refusal);
        }
        return found;
    }
    // endregion

    // region request handling
    interface Handler
    {
        JsonElement handle(Call call) throws Exception;
    }

    /** Ends a handler early with its answer (orAnswer). */
    static final class Refusal extends RuntimeException
    {
        final JsonObject answer;

        Refusal(JsonObject answer)
        {
            super(null, null, false, false);
            this.answer = answer;
        }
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
        final byte[] raw;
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
            this.raw = raw;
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

        /** A whole-number field (as str reads it), else absent. */
        int num(String name, int absent)
        {
            String v = str(name);
            return v == null ? absent : Integer.parseInt(v);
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

    /** While set, answers wait until it is counted down: a test shows a screen before its first answer arrives, as on a device. */
    public volatile java.util.concurrent.CountDownLatch hold;

    private void serve(HttpExchange ex) throws IOException
    {
        Call call = null;
        Received record = null;
        byte[] out;
        try
        {
            byte[] raw = ex.getRequestBody().readAllBytes();
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("content-encoding")) && raw.length > 0)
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
                        try
                        {
                            answer = r.handler.handle(call);
                        }
                        catch (Refusal refusal)
                        {
                            answer = refusal.answer;
                        }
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

        java.util.concurrent.CountDownLatch held = hold;
        if (held != null)
        {
            try
            {
                held.await(30, java.util.concurrent.TimeUnit.SECONDS);
            }
            catch (InterruptedException ignored)
            {
            }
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
