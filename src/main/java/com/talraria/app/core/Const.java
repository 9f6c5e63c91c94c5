/*
 * Holds the app's shared constants: three int values and a long list of String keys, header names,
 * URL pieces, format patterns, table names and separators. Every field declared in an interface is
 * implicitly public, static and final, so callers read them as Const.NAME, or unqualified once a
 * class implements Const. Each is a compile-time constant, so javac copies its value into every
 * class that uses it; after editing a value, those classes must be recompiled to see the change.
 */
package com.talraria.app.core;

/**
 * Declares no methods, so implementing Const only brings these names into scope and adds no
 * behaviour.
 */
public interface Const {

    /**
     * BG_WIDTH and BG_HEIGHT form a 16:9 size (1920 by 1080). With TRIP_GROUP_MEMBER_SIZE these
     * are the only int fields; every other field is a String.
     */
    int BG_WIDTH = 1920;
    int BG_HEIGHT = 1080;

    /**
     * The Chinese codes use an underscore and lower case, so a tag from Locale.toLanguageTag,
     * which uses a hyphen, never equals them as a plain string.
     */
    String EN = "en";
    String ZH_TW = "zh_tw";
    String ZH_CN = "zh_cn";
    String HK = "hk";
    String TW = "tw";
    String JA = "ja";
    String KO = "ko";

    String HEIGHT = "height";
    String WIDTH = "width";

    String CUSTOM_POI_FLAG = "customPoiFlag";

    String TYPE = "type";
    String END_DATE = "endDate";
    String START_DATE = "startDate";

    String VALID_DATE = "validDate";
    String ARRIVAL_ADDRESS = "arrival_address";
    String DEPARTURE_ADDRESS = "departure_address";

    String FLIGHT_NO = "flightNo";
    String FLIGHTS = "flights";
    String FB_FAN_PAGE_EN = "https://www.facebook.com/tripplanner/";
    String FB_FAN_PAGE_CHINESE = "https://m.facebook.com/tripplanner.chinese";
    /**
     * Positional pattern for String.format, where %1$s takes the first argument: formatting it
     * with "42" puts 42 as the path segment just before /picture.
     */
    String GRAPH_FACEBOOK_COM_FORMAT = "https://graph.facebook.com/%1$s/picture?type=large";
    /**
     * String.format(FORMAT_BEARER, "abc") gives "bearer abc": a lowercase word, one space, then
     * the token.
     */
    String FORMAT_BEARER = "bearer %1$s";
    /**
     * The single placeholder takes an application package name and fills the id query parameter.
     */
    String MARKET_LINK = "market://details?id=%1$s";
    String HAS_SNS_POPUP = "has_sns_pop_up";
    /**
     * HTTP header names are case-insensitive, so these lowercase names match a header whatever
     * casing the other side uses.
     */
    String X_F_DEVICE_ID = "x-talraria-deviceid";
    String X_F_OS = "x-talraria-os";
    String X_F_OS_V = "x-talraria-version";
    String X_F_LANG_APP = "x-talraria-langapp";
    String X_F_LOCATION = "x-talraria-location";
    String X_F_TIMEZONE = "x-talraria-timezone";
    String X_F_SERVER = "x-talraria-server";

    String ADDRESS = "address";
    String REVISION = "revision";
    String INTERNATIONAL_PHONE_NUMBER = "internationalPhoneNumber";
    String WEBSITE = "website";
    String PHONE_NUMBER = "phoneNumber";
    String TIME = "time";
    /**
     * NEW_LINE is one line-feed character. NEW_LINE_R is three characters: a carriage return
     * between angle brackets.
     */
    String NEW_LINE = "\n";
    String NEW_LINE_R = "<\r>";
    String STEPS_FOR_WEB = "stepsForWeb";
    String SEAT = "seat";
    String STEPS_FOR_JAPAN = "stepsForJapan";
    String END_LOCATION_LATITUDE = "endLocationLatitude";
    String END_LOCATION＿LONGITUDE = "endLocationLongitude";
    String END_ADDRESS = "endAddress";
    String START_LOCATION_LATITUDE = "startLocationLatitude";
    String START_LOCATION＿LONGITUDE = "startLocationLongitude";
    String START_ADDRESS = "startAddress";
    String DURATION_TIME_STRING = "durationTimeString";
    String DISTANCE_STRINNG = "distanceString";
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String END_LOCATION = "endLocation";
    String START_LOCATION = "startLocation";
    String HTTP = "http";
    String HTTPS = "https";
    String LAST_QUERY = "lastQuery";
    String COUNTING = "counting";
    String PREFER_ID = "prefer_id";
    String MEMBER_ID = "member_id";
    String POI_BANK_ID = "poiBankId";
    String CITY_NAME = "city_name";
    String COUNTRY_ID = "country_id";
    String CITY_ID = "city_id";
    String STATE = "state";
    String VALUE = "value";
    String FACEBOOK = "facebook";
    String WIKIPEDIA = "wikipedia";
    String WEB_TOKEN = "webToken";
    String STAY_TIME = "stayTime";
    String TOKEN = "token";
    String POIBANK_3G = "poibank3g";
    String STATUS = "status";
    String OVERVIEW_POLYLINE = "overviewPolyline";
    String DISTANCE_STRING = "distanceString";
    String DURATION = "duration";
    String DISTANCE = "distance";
    String LIMIT = "limit";
    String OFFSET = "offset";
    String PACKAGING_LIST = "packagingList";
    String PACKING_LIST = "packingList";
    String ARRIVAL = "arrival";
    String DEPARTURE = "departure";
    String TIME_ZONE = "timeZone";
    String OPENING_HOURS = "openingHours";
    String PHOTO_INFO = "photoInfo";
    String PHOTO_NAME = "photoName";
    String START_TIME = "startTime";
    String START_TIME_JSON_STRING = "startTimeJsonString";
    String STEPS = "steps";
    String FORMAT = "format";
    String USERID = "userId";
    String POI_SEQUENCE_INDEX = "poiSequenceIndex";
    String POI_SEQUENCE = "poiSequence";
    String DATE_ASSEMBLING = "dateAssembling";
    String DAY_SEQUENCE = "daySequence";
    String TRIP_ID = "tripId";
    String LAT = "lat";
    String LNG = "lng";
    String _SINGLE_ORDER = "_SINGLE_ORDER";
    String GOOGLE_REFERENCE = "googleReference";
    String TRANSPORTATION_TYPE = "transportationType";
    String TRANSPORTATION_TIME = "transportationTime";
    String CUSTOMIZE_TRANSPORTATION_TIME_FLAG = "customizeTransportationTimeFlag";
    String CUSTOMIZE_TRANSPORTATION_TIME = "customizeTransportationTime";
    String TRANSIT_MODE = "transitMode";
    String TRANSIT_ROUTING_PREFERENCE = "transitRoutingPreference";
    String COLON = ":";
    String SEMI_COLON = ";";
    String Q = "q";
    String ALIAS_NAME = "aliasName";
    String ORIGINAL_NAME = "originalName";
    String _TEMP = "temp_";
    /**
     * JPEG and JPG both hold "jpg" without a dot, while _JPG holds ".jpg". Only _JPG can be
     * appended straight to a base name to form a file name.
     */
    String JPEG = "jpg";
    String WEBP = "webp";
    String PUSH_TYPE = "pushType";
    String ID = "id";
    String BLOCK_ID = "block_id";
    String PHOTO_REFERENCE = "photoReference";
    String CONTRACT_ID = "contract_id";
    String EXCLUDE_RELATION_ID = "exclude_relation_id";
    String EXCLUDE_RELATION_TYPE = "exclude_relation_type";
    String EXCLUDES = "excludes";
    String RESIZE = "resize";
    String UPDATED_AT = "updatedAt";
    String M_ = "m_";
    String CREATED_AT = "createdAt";
    String ASID = "asid";
    String CAR_RENTAL = "car_rental";
    String CAR_DASH_RENTAL = "car-rental";
    String _DISCOVER = "/discover";
    String DISCOVER = "discover";
    String POI = "poi";
    String PLACE = "place";
    String SIM = "sim";
    String WIFI_SIM_CARD = "wifi-sim-card";

    /**
     * These full page addresses have no trailing slash, unlike HTTPS_TALRARIA_COM.
     */
    String _WIFI_SIM_CARD_ = "https://www.tripplanner.example/wifi-sim-card";
    String _AIRPORT_TRANSFER_ = "https://www.tripplanner.example/airport-transfer";
    String _CAR_RENTAL_ = "https://www.tripplanner.example/car-rental";
    String _EXPERIENCES_ = "https://www.tripplanner.example/experiences";

    String _AFFILIATE_2 = "/affiliate2";
    String _AGENCY2 = "/agency2";

    /**
     * The base ends with a slash, so the _DOMAIN_ values below join it to a bare region code with
     * no extra separator. Concatenations of constants stay compile-time constants, so they are
     * inlined like literals.
     */
    String HTTPS_TALRARIA_COM = "https://www.tripplanner.example/";

    String _DOMAIN_EN_ = HTTPS_TALRARIA_COM + "en";
    String _DOMAIN_CN_ = HTTPS_TALRARIA_COM + "cn";
    String _DOMAIN_HK_ = HTTPS_TALRARIA_COM + "hk";
    String _DOMAIN_TW_ = HTTPS_TALRARIA_COM + "tw";
    String _DOMAIN_JP_ = HTTPS_TALRARIA_COM + "jp";
    /**
     * The Korean and Japanese paths end in "kr" and "jp", not the language codes KO ("ko") and JA
     * ("ja"). Appending a language code to the base would not produce these values.
     */
    String _DOMAIN_KO_ = HTTPS_TALRARIA_COM + "kr";

    String CITY = "city";
    String COUNTRY = "country";
    String NATIONALITY = "nationality";
    String CAPITAL = "capital";
    String COVER = "cover";
    String COVER_NUMBER = "coverNumber";
    String TRIP_NAME = "tripName";
    String TRIPS = "trips";
    String ITINERARY = "itinerary";
    String PHOTOS = "photos";
    String DESCRIPTION = "description";
    String DATE = "date";
    String PRODUCT = "product";
    String POIS = "pois";
    String DIRECTION = "direction";
    String RESULTS = "results";
    String ID_OFFICIAL = "id_official";

    String _Q = "q";
    /**
     * Each segment starts and ends with a slash, so an id fits directly after it: "/trips/" +
     * "123" gives "/trips/123".
     */
    String _COLLECTIONS_ = "/collections/";
    String _JOURNAL_ = "/journals/";
    String _ARTICLES_ = "/articles/";
    String _EVENTS_ = "/events/";
    String _PRODUCTS_ = "/products/";
    String _TRIPS_ = "/trips/";
    String _REFERRALS_ = "/referrals/";

    /**
     * Table names are capitalised, unlike the camelCase field keys above.
     */
    String TABLE_VERSION = "Version";
    String TABLE_SHARED_TRIP = "SharedTrip";
    String TABLE_POI_IN_TRIP = "PoiInTrip";
    String TABLE_TEXT_NOTE = "TextNote";
    String TABLE_POI_DETAIL = "PoiDetail";
    String TABLE_ROUTE = "Route";
    String TABLE_CTC = "CTC";
    String TABLE_CAPITAL = "Capital";
    String TABLE_MEMBER = "Member";
    String TABLE_COLLECTION = "Collection";
    String TABLE_TRIP = "Trip";
    String TABLE_PHOTO = "Photo";
    String TABLE_INITIAL = "Initial";
    String TABLE_INSTALLATION = "Installation";

    @Deprecated
    String SERVICE_PATH = "/1/classes/";
    String TALRARIA_SLASH_SLASH = "tripplanner://";
    String APPLICATION_JSON = "application/json";
    String APPLICATION_OCTET_STREAM = "application/octet-stream";
    String MULTIPART_FORM_DATA = "multipart/form-data";
    String CONTENT_TYPE = "Content-Type";
    String CONTENT_ENCODING = "Content-Encoding";
    String IMAGE = "image";
    String IMAGE_URL = "imageUrl";
    String IMG = "img";
    String JOURNAL = "journal";
    String JOURNAL_TOPIC = "journalTopic";
    String JOURNAL_BANNER = "journalBanner";
    String POS = "pos";
    String DAY_COUNT = "dayCount";
    String SLASH = "/";
    String DASH = "-";
    String TILDE = "~";

    /**
     * These trace labels contain spaces.
     */
    String T_START_TIME = "Trace startTime";
    String T_END_TIME = "Trace endTime";
    String T_ACTION = "Trace Action";

    String BOTTOM_DASH = "_";

    String OAUTH_TOKEN = "oauth_token";
    String OAUTH_VERIFIER = "oauth_verifier";

    String JPG = "jpg";

    String PHOTO = "photo";

    String DISCARD = "discard";
    String F_ACTION = "faction";
    String EMPTY = "empty";
    String INTERRUPTED = "interrupted";
    String RAW = "raw";
    String CODE = "code";
    String PLACE_EXPLORE = "placeExplore";

    /**
     * The field names end in X or Y, while the values start with it.
     */
    String POS_X = "XPos";
    String POS_Y = "YPos";

    String DATA_SOURCE = "dataSource";

    String FAIL = "fail";
    String AIRPORT_DASH_TRANSFER = "airport-transfer";
    String TRANSFER_TYPE = "transfer_type";
    String COMMA = ",";
    String COMMA_ = ", ";

    /**
     * HTTP_GRAPH_FACEBOOK_COM ends with a slash and PICTURE_TYPE_SQUARE starts with one. An id
     * placed between them, as base + "42" + PICTURE_TYPE_SQUARE, yields a well-formed path.
     */
    String HTTP_GRAPH_FACEBOOK_COM = "http://graph.facebook.com/";
    String GRAPH_FACEBOOK_COM = "graph.facebook.com";
    String PICTURE_TYPE_SQUARE = "/picture?type=square";

    String TALRARIA = "talraria";

    /**
     * Ends in "?", so query pairs can be appended directly, with SIGN_AND between pairs.
     */
    String HTTPS_FACEBOOK_LOOK_A_SIDE = "https://platform-lookaside.fbsbx.com/platform/profilepic/?";

    String IMAGE_ANY = "image/*";
    String PUBLIC_STATUS = "publicStatus";
    String AUTOCOMPLETE_ITEM = "autocompleteItem";
    /**
     * NELAT to SWLNG name the latitude and longitude of a box's north-east and south-west corners.
     */
    String NELAT = "nelat";
    String NELNG = "nelng";
    String SWLAT = "swlat";
    String SWLNG = "swlng";
    String LOCATION = "location";
    /**
     * The value differs from the field name, so a lookup by "KeyTypePlace" would not find it.
     */
    String KeyTypePlace = "KeysOfGooglePlaces";
    String KeyTypeDirection = "KeysOfGoogleDirection";
    String KEYID = "keyID";
    String KEYTYPE = "keyType";
    String EXPERIENCES = "experiences";

    /**
     * Holds a single space; the name spells its Unicode code point.
     */
    String U0020 = " ";

    String SUCCESS = "success";

    String PHOTO_HEIGHT = "photo_height";
    String PHOTO_WIDTH = "photo_width";
    String START = "start";
    String END = "end";
    String FROM = "from";
    String SID = "sid";

    String DATA = "data";
    String DATA_NEXT_TOKEN = "data_next_token";
    String CUSTOM_TRIP_COVER = "customTripCover";

    String _VERSION = "version";
    /**
     * _AND and SIGN_AND both hold "&", Q and _Q both hold "q", and EMAIL equals
     * ACCOUNT_RECOGNIZE_EMAIL. Equal strings compare equal with equals, so either name of a pair
     * works.
     */
    String _AND = "&";
    String LINK = "link";
    String NOTE = "note";

    String FILE = "file";

    String IDS = "ids";

    String GENDER = "gender";
    String PICTURE = "picture";
    String BIRTHDAY = "birthday";
    String EMAIL = "email";
    String NAME = "name";
    String LOGIN_TYPE = "loginType";
    String PACKAGE = "package";
    String PHOTO_URL = "photoUrl";
    String PHOTO_COVER = "photo_cover";
    String GZIP = "gzip";
    String NICKNAME = "nickname";
    String API = "api";
    String APIS = "apis";
    String ITEM = "item";

    String DIRTY = "dirty";
    String DEMO_FLAG = "demoFlag";
    String OBJECT_ID = "objectId";
    String TRIP__ID = "trip_id";
    String POI__ID = "poi_id";
    String POIBASE_ID = "poibase_id";
    String PARSE_POI_IN_TRIP_OBJECT_ID = "parsePoiInTripObjectId";
    String PARSE_MEMBER_OBJECT_ID = "parseMemberObjectId";
    String PARSE_POI_IN_TRIP_OR_COLLECTION_OBJECT_ID = "parsePoiInTripOrCollectionObjectId";
    String PARSE_OWNER_OBJECT_ID = "parseOwnerObjectId";
    String PARSE_TRIP_OBJECT_ID = "parseTripObjectId";
    String PARSE_TEXT_NOTE_OBJECT_ID = "parseTextNoteObjectId";
    String PARSE_ROUTE_OBJECT_ID = "parseRouteObjectId";

    String _ID = "_id";

    String _JPG = ".jpg";
    /**
     * DOT is a regex metacharacter, as is PIPE below. Passing either alone to String.split matches
     * any character or splits on the empty string, so it needs Pattern.quote or escaping there.
     */
    String DOT = ".";


    String _PNG = ".png";
    String _OS = "os";
    String _V = "v";
    String INVITATIONS = "/invitations/";

    String BIRTH_DATE = "birth_date";
    String MONEY = "money";
    String URL = "url";
    /**
     * These hotel keys use snake_case, while most keys here are camelCase.
     */
    String HOTEL_CHECK_IN = "hotel_checkin";
    String HOTEL_CHECK_OUT = "hotel_checkout";
    String HOTEL_CHILD = "hotel_child";
    String HOTEL_ADULT = "hotel_adult";
    String HOTEL_ROOM = "hotel_room";
    String KEY = "key";
    String HEADERS = "headers";
    String IP = "ip";
    String COMPANION_COUNT = "companionCount";
    String REFERER = "referer";
    String GET = "get";
    String TRANSLATION_X = "translationX";
    String TRANSLATION_Y = "translationY";
    String TRANSLATION_Z = "translationZ";
    String ALPHA = "alpha";
    String SORT = "sort";
    String SEARCH = "search";
    String CATEGORY = "category";
    String LANGUAGE = "language";
    String ACCESS_TOKEN = "accessToken";
    String DEVICE_ID = "deviceId";
    String DEVICE_TYPE = "deviceType";
    /**
     * DEVICE_MODEL and OS_VERSION contain a space, unlike the camelCase keys around them.
     */
    String DEVICE_MODEL = "device model";
    String OS_VERSION = "os version";
    String IS_FOREIGNER = "is_foreigner";
    String PASSPORT_NUMBER = "passport_number";
    String PHONE = "phone";
    String LAST_NAME = "lastName";
    String FIRST_NAME = "firstName";
    String POI_ID = "poiId";
    String EXTRAS = "extras";
    String LUGGAGE = "luggage";
    String COUPONS = "coupons";
    String TARGETING = "targeting";
    String MARKETING = "marketing";
    String YALLVEND = "yallvend";
    String SIM_DAYS = "sim_days";

    String SIGN_PLUS = "+";

    String LOGIN_IN = "login";
    String IS_SILHOUETTE = "is_silhouette";
    String FROM_POI = "fromPoi";
    String TO_POI = "toPoi";
    String EDIT_TOKEN = "editToken";
    String BUY_ONLY = "buy_only";

    String GCM_SENDER_ID = "GCMSenderId";
    String USER_CITIES = "userCities";
    String SIGN_HASH = "#";

    String SIGN_EQUAL = "=";
    String SIGN_QUESTION = "?";

    String FIELDS = "fields";

    String TEXT_PLAIN = "text/plain";

    String _DOWNLOAD = "/download";

    String DRIVING_RESTRICTION = "drivingRestriction";
    String DAYS = "days";
    /**
     * DAYS_MIN is "days_min" and DAYS_MAX is "days_max". Both derive from DAYS, so editing DAYS
     * changes all three.
     */
    String DAYS_MIN = DAYS + "_min";
    String DAYS_MAX = DAYS + "_max";

    String SIGN_AND = "&";
    String ACCOUNT_RECOGNIZE_UID = "uid";
    String ACCOUNT_RECOGNIZE_EMAIL = "email";

    String PIPE = "|";

    String DEVICE_TOKEN = "deviceToken";

    String NOTE_ID_FOR_EVERNOTE = "noteIdForEvernote";
    String NOTE_TYPE_FOR_EVERNOTE = "noteTypeForEvernote";

    String CANCELLATION_ID = "cancellation_id";
    String HASH = "hash";
    String NAME_FIRST = "name_first";
    String NAME_LAST = "name_last";
    String TEXT = "text";

    /**
     * These header names are lowercase, like the X_F_ names.
     */
    String AUTHORIZATION = "authorization";
    String ACCEPT_ENCODING = "accept-encoding";
    String ACCEPT = "accept";
    String ACCEPT_LANGUAGE = "accept-language";
    int TRIP_GROUP_MEMBER_SIZE = 4;

    String GOOGLE_MAP_MY_LOCATION_BUTTON = "GoogleMapMyLocationButton";

    String ELEVATION = "elevation";

    /**
     * Snake_case date and time keys, separate from the camelCase START_TIME and TIME_ZONE.
     */
    String TIME_DEPARTURE = "time_departure";
    String TIME_ARRIVAL = "time_arrival";
    String DATE_PICKUP = "date_pickup";
    String DATE_DEPARTURE = "date_departure";
    String DATE_ARRIVAL = "date_arrival";
}
