/*
 * Models a JSON script configuration read with Gson: a version, a retry count and delay, a
 * next-step delay, and a "data" list. Each Data entry has a type, lists of required and optional
 * scripts, and one parsing script. A JS entry pairs a key and script text with strings for
 * success, retry, no-result and previous-step outcomes, a delay, and named input parameters with
 * defaults. ParsingDataJS holds its outcomes as State objects.
 */
package com.talraria.core.direction;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class JSObject {

    public String version;
    public int retryCount;
    public float retryDelayTime;
    float nextStepDelayTime;

    /**
     * Starts as an empty list, so getDataList returns a list rather than null for an object built
     * directly.
     */
    @SerializedName("data") private List<Data> dataList = new ArrayList<>();

    public List<Data> getDataList() {
        return dataList;
    }

    public class Data {

        public String type;
        @SerializedName("requiredJS") List<JS> requiredJSList;
        @SerializedName("optionalJS") List<JS> optionalJSList;
        ParsingDataJS parsingDataJS;

        public List<JS> getOptionalJSList() {
            return optionalJSList;
        }

        public List<JS> getRequiredJSList() {
            return requiredJSList;
        }

        public class InputParameter {
            String defaultValue;
            public String key;
        }

        public class JS {
            public String key;
            String javascript;
            String successValue;
            String retryValue;
            String noResultValue;
            String doPreviousStepValue;
            String delayForNextStep;
            @SerializedName("inputParameters") List<InputParameter> inputParameterList;

            public List<InputParameter> getInputParameterList() {
                return inputParameterList;
            }
        }

        public class ParsingDataJS {
            public String key;
            String javascript;
            State successValue;
            State retryValue;
            State doPreviousStepValue;
        }

        /**
         * Holds one state string, the same key the parsing scripts put in their {'state':-1}
         * replies.
         */
        public class State {
            public String state;
        }
    }
}
