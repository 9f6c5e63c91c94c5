/*
 * Names the JSON keys and state values that crawler steps exchange with the scripts they run.
 */
package com.talraria.core.bank.parser;

public interface CrawlerConst {
    /**
     * COMMANDS, KEY, VALUE and STATE are the keys CrawlerScript reads to map a returned state
     * number to a command.
     */
    String COMMANDS = "commands";
    String VALUE = "value";
    String KEY = "key";
    String STATE = "state";
    /**
     * SUCCESS, GOTO and RETRY are command keys that onReceiveValue acts on; RETRY is also used
     * when the page returns nothing.
     */
    String SUCCESS = "success";
    String GOTO = "goto";
    String GO_TO_DETAIL = "gotoDetail";
    @Deprecated
    String CHECK_INJECT = "checkInject";
    String CHECK_DETAIL = "checkDetail";
    String SHOW_DETAIL = "showDetail";
    String ENCRYPTED = "encrypted";
    String RETRY = "retry";
    String DESCRIPTION = "description";
    String JAVASCRIPT = "javascript";
    String DELAY_FOR_NEXT_STEP = "delayForNextStep";
    String LIST = "list";
    String RESULT = "result";
    String TYPE = "type";
    String DATA = "data";
    String SHARE_FROM_G_MAP = "shareFromGoogleMap";
    String NO_RESULT = "noResult";
    String DEFAULT_VALUE = "defaultValue";
    String INPUT_PARAMETERS = "inputParameters";
    @Deprecated
    String SEARCH = "search";
    @Deprecated
    String INIT = "init";
    String REQUIRED_JS = "requiredJS";
    /**
     * A step with this key always counts as successful.
     */
    String INJECT = "inject";
    String RESULTS = "results";
}
