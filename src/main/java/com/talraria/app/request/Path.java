/*
 * Maps each server API call to a relative URL path: every constant stores one path string, and the
 * constructor prefixes it with "/api/" to form the public NAME field. Callers append NAME to
 * RequestApi.DOMAIN; the request classes here do this in a static API constant or an API(...)
 * method, and they return NONE from path(). Plain constants are used as they are. Constants that
 * contain positional %n$s specifiers are templates, and they must go through String.format with
 * one argument per distinct index before the URL is complete. Several constants also carry a fixed
 * query string inside the path.
 */
package com.talraria.app.request;

/**
 * Constant names do not always match their path strings, so match a server route by the string:
 * GET_AVATAR resolves to "/api/image" and GET_POI_DETAIL_FROM_BANK resolves to
 * "/api/getSearchPoiDetail".
 */
public enum Path {

    /**
     * NONE still builds a NAME, "/api/none", like any other constant; the request classes in this
     * document return it from path() and take their URLs from the specific constant they format.
     */
    NONE("none"),
    INIT("init"),
    GET_TRIP("getTrip"),
    SHOULD_SYNC_DATA("shouldSyncData"),
    GET_USER_PROFILE("getUserProfile"),
    GET_SHARED_TRIP_INVITATION("getSharedTripInvitation"),
    GET_SHARED_COLLECTIONS_FOLDER_INVITATION("getSharedCollectionsFolderInvitation"),
    REGISTER_PUSH_NOTIFICATION("registerPushNotification"),
    UPDATE_PUSH_NOTIFICATION("updatePushNotification"),
    LOGIN("login"),
    LOGOUT("logout"),
    RENEW_ACCESS_TOKEN("renewAccessToken"),

    GET_TRIP_LIST("getTripList"),
    GET_COMPACT_TRIP_LIST("getCompactTripList"),

    GET_ORDERS("getOrders"),
    DELETE_ORDER("deleteOrder"),

    // region POI
    GET_COMPACT_POIS("getCompactPois"),
    GET_PHOTOS("getPhotos"),
    REARRANGE_POI_SEQUENCE("rearrangePoiSequence"),
    // endregion

    GET_SHARED_TRIP_LIST("getSharedTripList"),
    GET_COMPACT_SHARED_TRIP_LIST("getCompactSharedTripList"),
    GET_POIS_OF_TRIP("getPoisOfTrip"),
    GET_TRIP_INFO_BY_QR_CODE("getTripInfoByQRCode"),
    GET_POI_DETAIL("getPoiDetail"),

    CREATE_TRIP("createTrip"),
    DELETE_TRIP("deleteTrip"),
    @Deprecated DELETE_SHARED_TRIP("deleteSharedTrip"),
    ONE_MORE_DAY ("oneMoreDay"),

    UPDATE_DEFAULT_TRIP_COVER("updateDefaultTripCover"),

    REMOVE_DAYS("removeDays"),

    // region POIs
    ADD_POI("addPoi"),
    COPY_POI("copyPoi"),
    DELETE_POIS("deletePois"),
    EDIT_START_TIME("editStartTime"),
    EDIT_STAY_TIME("editStayTime"),
    REINDEX_POI_SEQUENCE("reindexPoiSequence"),
    BINDING_EVERNOTE("bindingEvernote"),
    UNBINDING_EVERNOTE("unbindingEvernote"),
    GET_TEXT_NOTE("getTextNote"),
    POST_TEXT_NOTE("postTextNote"),
    EDIT_ALIAS_NAME_OF_POI("editAliasNameOfPoi"),
    // endregion

    // region route api
    POST_ROUTE("postRoute"),
    POST_POLYLINE("postPolyline"),
    GET_ROUTE("getRoute"),
    // endregion

    GET_HAWKEYE("getHawkeye"),
    GET_VISION("getVision"),

    CUSTOMIZE_TRANSPORTATION_TIME("customizeTransportationTime"),

    ADD_COLLECTION("addCollection"),
    DELETE_COLLECTIONS("deleteCollections"),
    GET_COLLECTION_LIST("getCollectionList"),
    @Deprecated
    GET_COLLECTIONS("getCollections"),
    /**
     * v2 constants put slashes into the path string, so NAME becomes a nested path such as
     * "/api/v2/collections"; the older GET_COLLECTIONS entry resolves separately to
     * "/api/getCollections".
     */
    V2_GET_COLLECTIONS("v2/collections"),

    GET_PENDING_INVITATION_LIST("getPendingInvitationList"),
    GET_COUNT_OF_PENDING_INVITATION("getCountOfPendingInvitation"),
    ACCEPT_JOIN_GROUP_INVITATION("acceptJoinGroupInvitation"),
    UPDATE_CUSTOM_TRIP_COVER("updateCustomTripCover"),

    GET_AVATAR("image"),

    @Deprecated
    GET_PENDING_SEND_ITINERARY("getPendingSendItinerary"),
    ACCEPT_ITINERARY("acceptItinerary"),
    @Deprecated
    COPY_TRIP("copyTrip"),
    @Deprecated
    COPY_TRIP_BY_QR_CODE("copyTripByQRCode"),

    @Deprecated
    UPDATE_PUBLIC_STATUS_OF_TRIP("updatePublicStatusOfTrip"),
    UPDATE_PUBLIC_STATUS("updatePublicStatus"),

    GET_NOTIFICATION_LIST("getNotificationList"),
    V2_NOTIFICATIONS_READ_ALL("v2/notifications/read_all"),
    V2_NOTIFICATIONS("v2/notifications"),

    GET_POI_DETAIL_FROM_COLLECTION("getPoiDetailFromCollection"),
    SEARCH_FOURSQUARE_POI("searchVenues"),
    SEARCH_POI_FROM_BANK("searchPoi"),
    GET_POI_DETAIL_FROM_BANK("getSearchPoiDetail"),
    @Deprecated BINDING_POI_KEYWORD_WITH_POI("bindingKeywordWithPoi"),
    @Deprecated
    GET_PENDING_INVITATIONS("getPendingInvitations"),

    SEARCH_MEMBER("searchMember"),

    @Deprecated
    GET_FRIEND_LIST("getFriendList"),

    GET_MEMBER_RELATIONS("getMemberRelations"),

    INVITE_FRIEND_TO_JOIN_THE_GROUP("inviteFriendToJoinTheGroup"),
    UPDATE_PERMISSION_OF_GROUP("updatePermissionOfGroup"),
    DELETE_GROUP("deleteGroup"),
    REMOVE_MEMBERS_FROM_GROUP("removeMembersFromGroup"),
    SEND_ITINERARY_TO_MEMBER("sendItineraryToMember"),

    GET_DIRECTIONS_JSON("getDirectionsJson"),
    GET_POI_BANK3G_JSON("getPoiBank3gJson"),
    GET_FALCON_JSON("getFalconJson"),
    GET_CABLE_JSON("getCableJson"),
    GET_VISION_JSON("getVisionJson"),

    GET_COLLECTIONS_FOLDER_LIST("getCollectionsFolderList"),

    GET_PUBLIC_COLLECTIONS("getPublicCollections"),
    GET_LIKED("getLiked"),
    SWITCH_MEMBER("switchMember"),

    GET_PUBLIC_COLLECTIONS_LIST("getPublicCollectionsList"),

    GET_SHARED_COLLECTIONS_FOLDER_LIST("getSharedCollectionsFolderList"),

    CREATE_COLLECTIONS_FOLDER("createCollectionsFolder"),
    DELETE_COLLECTIONS_FOLDER("deleteCollectionsFolder"),
    COPY_COLLECTIONS_TO_FOLDER("copyCollectionsToFolder"),
    MOVE_COLLECTIONS_TO_FOLDER("moveCollectionsToFolder"),

    REINDEX_DAY_SEQUENCE("reindexDaySequence"),
    RELEASE_EDIT_TOKEN("releaseEditToken"),

    SEND_EMAIL_MESSAGE("sendEmailMessage"),

    EDIT_ALIAS_NAME_OF_COLLECTION("editAliasNameOfCollection"),

    UPDATE_FOLDER_INFO("updateFolderInfo"),

    OSRM_ROUTE("OSRMRoute"),

    /**
     * Path strings are exact in case and punctuation: these mix slashes and underscores, as in
     * "/api/me/profile/update_nickname", and nothing derives them from the constant name.
     */
    ME_PROFILE_GET_PROFILE("me/profile/get_profile"),
    ME_PROFILE_UPDATE_NICKNAME("me/profile/update_nickname"),
    UPDATE_DESCRIPTION("updateDescription"),
    ME_PROFILE_UPDATE_USERID("me/profile/update_userid"),
    ME_PROFILE_CHECK_USERID("me/profile/check_userid"),
    PERSONAL_GET_PROFILE("personal/get_profile"),

    GET_PUBLIC_TRIP_LIST("getPublicTripList"),

    GET_COMMENTS("getComments"),
    LEAVE_COMMENT("leaveComment"),
    LEAVE_REPLY("leaveReply"),
    GET_COMMENT_DETAIL("getCommentDetail"),
    DELETE_COMMENT("deleteComment"),
    LIKE_TRIP("likeTrip"),
    GET_TRIP_LIKES("getTripLikes"),
    FLIGHTS("flights"),
    GET_NATIVE_AD_DETAIL("getNativeAdDetail"),
    GET_DYNAMIC_AD("getDynamicAd"),
    JOIN_TRIP_FROM_INVITATION_LINK("joinTripFromInvitationLink"),
    CHECK_TRIP_FROM_INVITATION_LINK("checkTripFromInvitationLink"),
    CREATE_TRIP_INVITATION_LINK("createTripInvitationLink"),
    GET_MEMBERS("getMembers"),
    SOCIAL_LIKE("socialLike"),
    SOCIAL_GET_COMMENT_LIST("socialGetCommentList"),
    SOCIAL_GET_COMMENT_DETAIL("socialGetCommentDetail"),
    SOCIAL_LEAVE_COMMENT("socialLeaveComment"),
    SOCIAL_LEAVE_REPLY("socialLeaveReply"),
    SOCIAL_DELETE_COMMENT("socialDeleteComment"),
    SOCIAL_GET_LIKE_LIST("socialGetLikeList"),
    SOCIAL_COPY("socialCopy"),
    SOCIAL_GET_RECENT_LIKES("socialGetRecentLikes"),

    /**
     * The query string is part of NAME, which gives "/api/personal/get_profile?fields=public"; any
     * further parameter has to be joined with '&', because a second '?' would produce a malformed
     * query.
     */
    PERSONAL_GET_PROFILE_FIELDS_PUBLIC("personal/get_profile?fields=public"),

    GET_ACCOUNTS("getAccounts"),

    GET_GROUP_MEMBERS("getGroupMembers"),

    @Deprecated
    GET_TRIP_TEMPLATES("getTripTemplates"),
    V2_TRIPS_TEMPLATES("v2/trips/templates"),
    ADD_PRODUCT_TO_TRIP("addProductToTrip"),
    GET_FOLLOWERS("getFollowers"),
    GET_RECOMMEND_MEMBERS("getRecommendMembers"),
    GET_FOLLOWINGS("getFollowings"),
    POST_LOG("postLog"),

    COMMIT_AVATAR("commitAvatar"), // commit
    COMMIT_COVER("commitCover"), // commit

    // region upload
    UPLOAD_AVATAR("uploadAvatar"),
    UPLOAD_COVER("uploadCover"),
    // endregion

    UPDATE_GENDER("updateGender"),
    INIT_FOR_TWITTER("initForTwitter"),
    DELETE_ACCOUNT("deleteAccount"),
    UPDATE_FIRST_LOGIN("updateFirstLogin"),

    V2_LOTTERIES("v2/lotteries"),
    V2_REFERRALS("v2/referrals"),
    /**
     * This template has two specifiers filled in order: String.format(DOMAIN + NAME, "5", "chat")
     * ends in "/api/v2/trips/5/notifs/chat". Formatting with one argument throws
     * MissingFormatArgumentException, and extra arguments are ignored.
     */
    V2_TRIPS_IN_APP_NOTIFY("v2/trips/%1$s/notifs/%2$s"),

    GET_SYSTEM_COUNT("getSystemCount"),

    SEND_VERIFY_CODE_LOGIN_MAINTENANCE("sendVerifyCodeLoginMaintenance"),
    VERIFY_CODE_LOGIN_MAINTENANCE("verifyCodeLoginMaintenance"),

    V2_POINTS("v2/points"),

    V2_TRIPS_POI_CHECK("v2/trips/poi_check"),

    REPLACE_POI("replacePoi"),

    // region New Chat
    V2_CHATS_CREATE("v2/chats?type=%1$s"),
    V2_CHATS_OPEN("v2/chats/%1$s?type=%2$s"),
    V2_CHATS_SEND_MESSAGE("v2/chats/%1$s/messages?type=%2$s"),
    /**
     * Takes five arguments in order: the chats path segment, then the values for type, t, dir and
     * limit. Each is placed verbatim, so a null argument appears in the URL as the text "null".
     */
    V2_CHATS_GET_MESSAGE("v2/chats/%1$s/messages?type=%2$s&t=%3$s&dir=%4$s&limit=%5$s"),
    // endregion

    UPDATE_POI_START_TIME("updatePoiStartTime"),

    V2_ACCOUNTS_BIND("v2/accounts/bind"),

    V2_UPDATE_TRIPS_INFO("v2/trips/%1$s"),

    V2_TRIP_POI_TEXT_NOTE("v2/trips/%1$s/pois/%2$s/note"),
    V2_TRIP_POI_TEXT_NOTE_PHOTOS("v2/trips/%1$s/pois/%2$s/note/photos"),
    V2_TRIP_POI_TEXT_NOTE_PHOTOS_COMMIT("v2/trips/%1$s/pois/%2$s/note/photos/commit"),

    V2_PUT_HOTELS_INTO_TRIP("v2/trips/%1$s/hotels"),

    /**
     * Filled by PolylinesRequest.API with a single id.
     */
    V2_GET_POIS_POLYLINES("v2/trips/%1$s/polylines"),

    /**
     * Used unformatted by PushCollectionsRequest.API, which gives "/api/v2/folders" after the
     * domain.
     */
    V2_FOLDERS("v2/folders"),

    ADD_FLIGHT("addFlight"),
    GET_COLLECTION_FOLDER_LIST("getCollectionFolderList"),
    GET_MEMBERS_OF_GROUP("getMembersOfGroup"),

    V2_AFFILIATE_IMPRESSIONS("v2/affiliates/impressions"),
    /**
     * Mixes a path specifier and a query specifier: %1$s goes after "chats/" and %2$s goes after
     * "station=".
     */
    V2_CHATS_SEND_COMMAND("v2/chats/%1$s/commands?station=%2$s"),
    V2_DEVICE("v2/devices"),
    V2_INTERESTS("v2/interests"),
    V2_ME("v2/me"),
    V2_ME_YEAR_REVIEW("v2/me/year_review"),
    V2_ME_YEAR_REVIEW_IMAGE("v2/me/year_review/image"),
    V2_MEMBERS_CONNECTIONS("v2/members/connections"),
    V2_REMOVE_MEMBERS_CONNECTIONS("v2/members/connections/delete"),
    V2_TRANSFORM_URL("v2/transform_url"),
    V2_COPY_ITINERARY("v2/itineraries/copy"),

    /**
     * Trip paths: %1$s is the trip id; the day paths take the day as %2$s.
     */
    V2_SUMMARY_IMAGE("v2/trips/%1$s/summary_image"),
    V2_TRIPS_CALIBRATE_TIME("v2/trips/%1$s/calibrate_time"),
    V2_TRIPS_SUGGESTION_POIS("v2/trips/%1$s/suggestion_pois"),
    V2_TRIPS_DAYS_SUGGESTION_POIS("v2/trips/%1$s/days/%2$s/suggestion_pois"),
    V2_TRIPS_DAYS_SUGGESTION_POIS_CLOSE("v2/trips/%1$s/days/%2$s/suggestion_pois/close"),

    /**
     * Container paths: %1$s is the container id unless noted; the list paths carry their paging
     * in the query string, in the order their API(...) methods pass it.
     */
    V2_CONTAINERS("v2/containers"),
    V2_CONTAINER_SYNC("v2/containers/sync"),
    V2_CREATE_CONTAINER("v2/containers/create"),
    V2_GET_CONTAINER("v2/containers/%1$s"),
    V2_UPDATE_CONTAINER("v2/containers/%1$s/update"),
    V2_DELETE_CONTAINER("v2/containers/%1$s/delete"),
    V2_COPY_CONTAINER("v2/containers/%1$s/copy"),
    V2_GET_CONTAINER_COVER_UPLOAD_URL("v2/containers/%1$s/cover/upload_url"),
    V2_COMMIT_CONTAINER_COVER_URL("v2/containers/%1$s/cover/commit"),
    /**
     * Paging order differs between templates: itineraries and journals take limit then offset,
     * while V2_GET_CONTAINER_COLLECTIONS takes offset then limit. With the arguments ("c1", 20,
     * 0), this template gives limit=20&offset=0, but the collections one gives offset=20&limit=0.
     */
    V2_GET_CONTAINER_ITINERARIES("v2/containers/%1$s/itineraries?limit=%2$s&offset=%3$s"),
    V2_GET_CONTAINER_JOURNALS("v2/containers/%1$s/journals?limit=%2$s&offset=%3$s"),
    /** %1$s is the itinerary id, %2$s the container id. */
    V2_UPDATE_CONTAINER_ITINERARY_VISIBILITY("v2/containers/%2$s/itineraries/%1$s/visibility"),
    /** %1$s is the journal id, %2$s the container id. */
    V2_UPDATE_CONTAINER_JOURNAL_VISIBILITY("v2/containers/%2$s/journals/%1$s/visibility"),
    V2_GET_CONTAINER_MEMBERS("v2/containers/%1$s/members"),
    V2_CONTAINER_MEMBERS_INVITE("v2/containers/%1$s/members/invite"),
    V2_DELETE_CONTAINER_MEMBERS("v2/containers/%1$s/members/delete"),
    V2_CREATE_CONTAINER_INVITE_CODE("v2/containers/%1$s/invite_code"),
    /** %1$s is the invite code. */
    V2_GET_CONTAINER_BY_INVITE_CODE("v2/containers/invite_codes/%1$s"),
    /** %1$s is the invite code. */
    V2_JOIN_CONTAINER_BY_INVITE_CODE("v2/containers/invite_codes/%1$s/join"),
    V2_INVITATION_CONTAINER_ACCEPT("v2/invitations/containers/%1$s/accept"),
    V2_GET_CONTAINER_COLLECTIONS("v2/containers/%1$s/collections?offset=%2$s&limit=%3$s"),
    V2_GET_CONTAINER_COLLECTIONS_MAP("v2/containers/%1$s/collections/map"),
    V2_GET_CONTAINER_COLLECTIONS_LEGACY_IMPORT("v2/containers/%1$s/collections/legacy_import"),
    V2_UPDATE_CONTAINER_COLLECTIONS_VISIBILITY("v2/containers/%1$s/collections/visibility"),
    V2_CONTAINER_COLLECTIONS_ALIAS("v2/containers/%1$s/collections/alias"),
    V2_CONTAINER_COLLECTIONS_COPY("v2/containers/%1$s/collections/copy"),
    /** %2$s is the target container id. */
    V2_CONTAINER_COLLECTIONS_COPY_TO_CONTAINER("v2/containers/%1$s/collections/copy/%2$s"),
    V2_CONTAINER_COLLECTIONS_MOVE("v2/containers/%1$s/collections/move"),
    V2_CONTAINER_COLLECTIONS_DELETE("v2/containers/%1$s/collections/delete"),
    V2_CONTAINER_COLLECTIONS_CREATE_FOLDER("v2/containers/%1$s/collections/folders"),
    /** %2$s is the folder id. */
    V2_CONTAINER_COLLECTIONS_FOLDER_RENAME("v2/containers/%1$s/collections/folders/%2$s/rename"),
    /** %2$s is the folder id. */
    V2_CONTAINER_COLLECTIONS_FOLDER_DELETE("v2/containers/%1$s/collections/folders/%2$s/delete"),
    V2_CONTAINER_FILES_CONFIG("v2/containers/%1$s/files/config"),
    /** %2$s is the config id, then limit and offset. */
    V2_CONTAINER_FILES("v2/containers/%1$s/files?config_id=%2$s&limit=%3$s&offset=%4$s"),
    /** %2$s is the file id. */
    V2_FILE_NOTE_RENAME("v2/containers/%1$s/files/%2$s/rename"),
    V2_CONTAINER_UPLOAD_FILES("v2/containers/%1$s/files/upload"),
    V2_CONTAINER_UPLOAD_FILES_COMMIT("v2/containers/%1$s/files/upload/commit"),
    V2_CONTAINER_CREATE_FILE_NOTES("v2/containers/%1$s/file_notes"),
    /** File note paths: %2$s is the note id, %3$s the block id. */
    V2_CONTAINER_GET_FILE_NOTE("v2/containers/%1$s/file_notes/%2$s"),
    V2_CONTAINER_FILE_NOTE_LOCK("v2/containers/%1$s/file_notes/%2$s/lock"),
    V2_CONTAINER_REMOVE_FILE_NOTE("v2/containers/%1$s/file_notes/%2$s/delete"),
    V2_CONTAINER_CREATE_FILE_NOTES_BLOCK("v2/containers/%1$s/file_notes/%2$s/blocks"),
    V2_CONTAINER_UPDATE_FILE_NOTE("v2/containers/%1$s/file_notes/%2$s/blocks/%3$s"),
    V2_CONTAINER_REMOVE_FILE_NOTE_BLOCK("v2/containers/%1$s/file_notes/%2$s/blocks/%3$s/delete"),
    /**
     * Takes three arguments; the block id fills %3$s just before "/photos/commit".
     */
    V2_CONTAINER_REMOVE_FILE_NOTE_BLOCK_PHOTOS_COMMIT("v2/containers/%1$s/file_notes/%2$s/blocks/%3$s/photos/commit"),
    /**
     * The semicolon after this constant ends the list, so a new constant goes before it, or this
     * semicolon becomes a comma.
     */
    UPDATE_TRIP("updateTrip");

    /**
     * This is a compile-time constant, which is why the enum constructor may read it. Enum
     * constants are created before other static fields are set, and Java rejects constructor
     * access to any static field that is not a constant, so making API a computed value would fail
     * to compile.
     */
    public static final String API = "/api/";

    /**
     * Holds the full relative path, set once per constant and read directly by callers; for
     * templates it still contains the %n$s specifiers until they are formatted.
     */
    public final String NAME;

    /**
     * Concatenates the prefix with the given string, so LOGIN("login") gets NAME "/api/login". No
     * slash is added or removed, so a string starting with '/' would give "/api//...".
     */
    Path(String name){
        NAME = API + name;
    }
}
