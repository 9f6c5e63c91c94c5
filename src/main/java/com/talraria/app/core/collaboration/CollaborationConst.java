/*
 * Holds the string names of the Socket.IO events for collaboration: edits to trips, days, POIs,
 * collections and journals, plus the callback and system events the socket listens for.
 * CollaborationSocket implements this interface so it can use the names unqualified.
 */
package com.talraria.app.core.collaboration;

public interface CollaborationConst {
    String EVENT_REMOVE_DAYS = "removeDays";
    String EVENT_REMOVE_MEMBERS_FROM_GROUP = "removeMembersFromGroup";
    String EVENT_ONE_MORE_DAY = "oneMoreDay";
    String EVENT_REPLACE_POI = "replacePoi";
    String EVENT_COPY_POI = "copyPoi";
    String EVENT_COLLECTIONS_DELETE_FOLDER = "deleteCollectionsFolder";
    String EVENT_COLLECTIONS_DELETE = "deleteCollections";
    String EVENT_COLLECTIONS_UPDATE_FOLDER_INFO = "updateFolderInfo";
    String EVENT_COLLECTIONS_EDIT_ALIAS_NAME = "editAliasNameOfCollection";
    String EVENT_COLLECTIONS_MOVE_TO_FOLDER = "moveCollectionsToFolder";
    /**
     * Shares its value with EVENT_UPDATE_PERMISSION_OF_GROUP, so a handler keyed by event name
     * receives both the same way.
     */
    String EVENT_COLLECTIONS_UPDATE_PERMISSION_OF_GROUP = "updatePermissionOfGroup";
    String EVENT_REARRANGE_POI_SEQUENCE = "rearrangePoiSequence";
    String EVENT_REINDEX_DAY_SEQUENCE = "reindexDaySequence";
    String EVENT_REINDEX_POI_SEQUENCE = "reindexPoiSequence";
    String EVENT_CUSTOMIZE_TRANSPORTATION_TIME = "customizeTransportationTime";
    String EVENT_UPDATE_POI_START_TIME = "updatePoiStartTime";
    String EVENT_EDIT_START_TIME = "editStartTime";
    String EVENT_SWAP_DAYS = "swapDays";
    String EVENT_DELETE_POIS = "deletePois";
    String EVENT_ADD_POIS = "addPois";
    String EVENT_ADD_POI = "addPoi";
    String EVENT_EDIT_STAY_TIME = "editStayTime";
    String EVENT_EDIT_ALIAS_NAME_OF_POI = "editAliasNameOfPoi";
    String EVENT_UPDATE_PERMISSION_OF_GROUP = "updatePermissionOfGroup";

    String EVENT_JOURNAL_COVER_UPLOAD = "journal-cover-upload";
    String EVENT_JOURNAL_POI_PHOTO_UPLOAD = "journal-poi-photo-upload";
    String EVENT_UPDATE_TRIP_INFO = "updateTripInfo";
    String EVENT_UPDATE_DEFAULT_TRIP_COVER = "updateDefaultTripCover";
    String EVENT_UPDATE_CUSTOM_TRIP_COVER = "updateCustomTripCover";
    String EVENT_POST_TEXT_NOTE = "postTextNote";
    String EVENT_POST_ROUTE = "postRoute";
    String EVENT_DELETE_TRIP = "deleteTrip";


    // callback Information
    String EVENT_CONNECT = "connect";
    /**
     * CollaborationSocket.createSocket binds EmitGetRevision to this name on every socket it
     * builds.
     */
    String EVENT_GET_REVISION = "getRevision";
    String EVENT_SYNC_MESSAGE = "message";
    /**
     * The socket code writes this same string literally when syncMyTrip, syncMyCollections and
     * replaceSocket swap the sync listener.
     */
    String EVENT_SYNC_DATA = "syncData";

    // system
    String EVENT_CONNECT_ERROR = "connect_error";
    /**
     * The Socket.IO client fires connect_error and disconnect itself; createSocket binds
     * EmitErrorHandling and the caller's EmitDisconnect to them.
     */
    String EVENT_DISCONNECT = "disconnect";
}
