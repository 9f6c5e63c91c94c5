/*
 * Path pieces for cloud functions: FUNCTION_PATH is the common prefix and each other constant is a
 * function name appended to it, as AddPoiRequest does to build "/1/functions/addPoi".
 */
package com.talraria.app.request.cloud;

public interface CloudConst {

    String FUNCTION_PATH = "/1/functions/";

    String REINDEX = "reindex";
    String LOG_IN = "login";
    String COMBINE_ACCOUNT = "combineAccount";
    String ADD_CUSTOM_COLLECTION = "addCustomCollection";
    String ADD_POI = "addPoi";
    String DELETE_POI = "deletePoi";
    String ADD_COLLECTION = "addCollection";
    String DELETE_DAY = "deleteDay";
    String COPY_POI = "copyPoi";
    String DELETE_TRIP = "deleteTrip";
    String REARRANGE_POI_SEQUENCE_INDEX = "rearrangePoiSequenceIndex";
}
