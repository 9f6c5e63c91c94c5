/*
 * Key names for the JSON direction settings. RouteManager reads DATA and ENCRYPTED from the
 * settings' url object, and the other constants name further keys of those settings.
 */
package com.talraria.core.direction.navi;

public interface  RouteSettingsConst {
    String URL = "url";
    String URL_WITHOUT_COORDINATE = "url_without_coordinate";
    String SEARCH_BY_FLIGHT_NUMBER = "searchByFlightNumber";
    String VERSION = "version";
    String IS_DESKTOP_MODE = "isDesktopMode";
    String VIEW_HEIGHT = "viewHeight";
    @Deprecated
    String OPTIONAL_JS = "optionalJS";
    String REQUIRED_JS = "requiredJS";
    String DEFAULT_VALUE = "defaultValue";
    String KEY = "key";
    String VALUE = "value";
    String TYPE = "type";
    String HINT = "hint";
    String RETRY_COUNT = "retryCount";
    String RETRY_DELAY_TIME = "retryDelayTime";
    String DELAY_FOR_NEXT_STEP = "delayForNextStep";
    String INPUT_PARAMETERS = "inputParameters";
    String GOTO_RETRY_COUNT = "gotoRetryCount";
    String GOTO_DELAY_TIME = "gotoDelayTime";
    String RETRY = "retry";
    String CALL_OUT_HULK = "callOutHulk";
    String STEP = "step";
    String GOTO = "goto";
    String JAVASCRIPT = "javascript";
    String PARSING_DATA_JS = "parsingDataJS";
    String WALKING = "walking";
    String TRANSIT = "transit";
    String DRIVING = "driving";
    String DATA = "data";
    String WITH_TRANSIT_MODE_JS = "withTransitModeJS";
    String ENCRYPTED = "encrypted";
    String NEXT_STEP_DELAY_TIME = "nextStepDelayTime";
    String REDO = "redo";
    String WITHOUT_TRANSIT_MODE_JS = "withoutTransitModeJS";
    String STATE = "state";
    String RETRY_WITH_PARAMETERS = "retryWithParameters";
    String PAGINATION = "pagination";
    String NO_RESULT = "noResult";
    String COMMANDS = "commands";
}
