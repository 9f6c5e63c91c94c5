/*
 * Holds the string keys used in collaboration socket queries and sync payloads: connection query
 * keys, command and data envelope keys, field names for trip, day, POI, collection and journal
 * edits, and keys for revision results, workers, copilot messages and emitted changes.
 * CollaborationSocket implements this interface, and MemberQueryParameter imports the query keys
 * statically.
 */
package com.talraria.app.core.collaboration;

public interface SyncDataConst {
    /**
     * VERSION through REVISION include the seven keys that MemberQueryParameter puts in the query,
     * as in "roomId=r".
     */
    String VERSION = "version";
    String OS = "os";
    String PARSE_TRIP_OBJECT_ID = "parseTripObjectId";
    String PARSE_MEMBER_OBJECT_ID = "parseMemberObjectId";
    String TOKEN = "token";
    String ROOM_ID = "roomId";
    String DEVICE_ID = "deviceId";
    String REVISION = "revision";
    String COMMAND = "command";
    String COMMANDS = "commands";
    String META = "meta";
    String DATA = "data";
    String REFRESH = "refresh";



    // Collaborated Events
    String _ID = "_id";
    String PARSE_POI_OBJECT_ID = "parsePoiObjectId";
    String PARSE_FRIEND_OBJECT_ID = "parseFriendObjectId";
    String PARSE_TEXT_NOTE_OBJECT_ID = "parseTextNoteObjectId";
    String COPY_PARSE_POI_OBJECT_ID = "copyParsePoiObjectId";
    String START_DATE = "startDate";
    String END_DATE = "endDate";
    String TRIP_NAME = "tripName";
    String TRIP_COVER = "tripCover";
    String DAY_COUNT = "dayCount";
    String DRIVING_RESTRICTION = "drivingRestriction";
    String TRANSPORTATION_TYPE = "transportationType";
    String COVER_URL = "coverUrl";
    String FROM_DAY_SEQUENCE = "fromDaySequence";
    String TO_DAY_SEQUENCE = "toDaySequence";
    String FROM_POI_SEQUENCE_INDEX = "fromPoiSequenceIndex";
    String TO_POI_SEQUENCE_INDEX = "toPoiSequenceIndex";
    String DAY_SEQUENCE = "daySequence";
    String START_TIME = "startTime";
    String STAY_TIME = "stayTime";
    String OVERVIEW_POLYLINE = "overviewPolyline";
    /**
     * Unlike most keys here, these two values are snake_case, so lookups need the exact string and
     * not a camelCase form.
     */
    String JOURNAL_ID = "journal_id";
    String JOURNAL_POI_ID = "poi_mid";
    String MEMBER_ID_ARRAY = "memberIdArray";
    String FOLDER_NAME = "folderName";
    String COLLECTIONS_FOLDER_OBJECT_ID = "collectionsFolderObjectId";
    String TO_COLLECTIONS_FOLDER_OBJECT_ID = "toCollectionsFolderObjectId";
    String FROM_COLLECTIONS_FOLDER_OBJECT_ID = "fromCollectionsFolderObjectId";
    String PERMISSION = "permission";
    String ID_ARRAY = "idArray";


    // 0. Get Revision
    String RESULTS = "results";

    // 1. General
    String AUTHORIZATION = "authorization";

    // 2. Sync Separate Data
    String WORKER = "worker";
    String RESET_CUSTOM_START_TIME_ARRAY = "resetCustomStartTimeArray";
    String RESET_TRANSPORTATION_TIME_ARRAY = "resetTransportationTimeArray";

    // 3. Copilot
    String COPILOT_MESSAGE = "copilotMessage";
    String COPILOT = "copilot";

    // 4. Emit
    String COPY_PARSE_DAY_SEQUENCE_INDEX = "copyParseDaySequenceIndex";
    String COPY_PARSE_POI_SEQUENCE_INDEX = "copyParsePoiSequenceIndex";
    String DAY_MATCHED_OBJECT = "dayMatchedObject";
    String CUSTOMIZE_START_TIME = "customizeStartTime";
    /**
     * Shares its value with EVENT_CUSTOMIZE_TRANSPORTATION_TIME, as SWAP_DAYS does with
     * EVENT_SWAP_DAYS; CollaborationSocket implements both interfaces, so there both names resolve
     * to the same string.
     */
    String CUSTOMIZE_TRANSPORTATION_TIME = "customizeTransportationTime";
    String CUSTOMIZE_TRANSPORTATION_TIME_FLAG = "customizeTransportationTimeFlag";
    String POIS = "pois";
    String TRANSIT_MODE = "transitMode";
    String SWAP_DAYS = "swapDays";
    String DAY_ARRAY = "dayArray";
    String POI = "poi";
    String ALIAS_NAME = "aliasName";
    String UPDATED_AT = "updatedAt";
    String TRANSPORTATION_TIME = "transportationTime";
    String DELETE_POI_IDS = "deletePoiIds";
    String DELEGATE_ROUTING = "delegateRouting";
    String PHOTO = "photo";
    /**
     * Its value is snake_case, like the journal keys above.
     */
    String ORININAL_NAME = "original_name";
}
