/*
 * Names the JSON keys read from a search description and its script replies, and the step names a
 * reply's state resolves to; Falcon implements this interface, so callers reach them through
 * Falcon.
 */
package com.talraria.app.feature.trip.route.parser;

@Deprecated
public interface FalconConst {
    /**
     * Key of the array whose entries each hold a KEY and a VALUE, used by formatScript.
     */
    String INPUT_PARAMETERS = "inputParameters";

    String KEY = "key";
    String VALUE = "value";
    String DEFAULT_VALUE = "defaultValue";
    String STATE = "state";

    String INIT = "init";
    String SEARCH = "search";
    String SUCCESS = "success";
    String NO_RESULT = "noResult";
    String TO_DETAIL = "toDetail";
    String BACK = "back";
    String FAIL = "fail";
    String AIRLINE = "airline";
    String FLIGHT = "flight";
    String IATA = "iata";

    @Deprecated
    String REDIRECT = "redirect";

    String ENCRYPTED = "encrypted";
    String DATA = "data";
    String DELAY_FOR_NEXT_STEP = "delayForNextStep";
    String COMMANDS = "commands";
    String CARRIER_CODE = "carrierCode";
    String NUMBER = "number";
    String RESULT = "result";
    String RETRY = "retry";
    String RESULTS = "results";
    String FLIGHTS = "flights";
    String GO_TO_DETAIL = "gotoDetail";
    String REQUIRED_JS = "requiredJS";

    String JAVASCRIPT = "javascript";
}
