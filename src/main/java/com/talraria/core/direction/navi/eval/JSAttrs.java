/*
 * Wraps a route script configuration JSON and turns it into the step lists that EvalJSFunction
 * runs. The constructor indexes the "data" array by each entry's "type". For one type,
 * initFunctions builds the required steps, then either the with- or without-transit-mode steps,
 * then one parsing step, in that execution order; print builds only the required steps of the
 * "print" entry. Each step's JSON is decrypted in place, and for unit and transit-mode steps its
 * input parameter names become format placeholders. The callback given to initFunctions or print
 * is kept and attached to each step built afterward, and time settings stored in seconds are
 * returned in milliseconds.
 */
package com.talraria.core.direction.navi.eval;

import android.text.TextUtils;

import com.talraria.core.bank.parser.AES;
import com.talraria.core.direction.navi.RouteSettingsConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化 JSONObject 後，會直接轉成易用的 class
 */
public class JSAttrs implements RouteSettingsConst {

    private final JSONObject mJsonObject;
    /**
     * Built once from "data"; when two entries share a type, the later one wins.
     */
    private final Map<String, JSONObject> mFunctions;
    /**
     * Replaced by each initFunctions or print call; steps built earlier keep the callback they
     * were given.
     */
    private JSFunction.JSFunctionCallback mCallback;

    public JSAttrs(JSONObject json) throws JSONException {
        mJsonObject = json;
        mFunctions = popUpFunctions(getData());
    }

    private JSONArray get(String key) {
        return mJsonObject.optJSONArray(key);
    }

    public JSONObject apis() {
        return mJsonObject.optJSONObject("apis");
    }

    /**
     * Only an object whose encrypted flag is true is changed: the javascript text is replaced by
     * its decryption, and the flag is set to false in the same object. Because the group objects
     * in mFunctions are reused for every chain, this keeps a later build from decrypting the text
     * a second time. If decryption throws, the object is returned unchanged with the flag still
     * true; a null argument is returned as null.
     */
    public JSONObject decrypted(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.has("encrypted") && jsonObject.optBoolean("encrypted", false)) {
            try {
                String encryptedJavascript = jsonObject.optString("javascript");
                String decryptedJavascript        = AES.decrypt(encryptedJavascript);
                jsonObject.put("javascript", decryptedJavascript).put("encrypted", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public Map<String, JSONObject> functions() {
        return mFunctions;
    }

    public JSONArray getCallOutHulk() {
        return get("callOutHulk");
    }

    public JSONArray getCallOutJarvis() {
        return get("callOutJarvis");
    }

    public JSONArray getCommands(JSONObject jsonObject) {
        return jsonObject.optJSONArray("commands");
    }

    /**
     * 取得放在 Json "data" 的所有資料
     *
     * @return JSONArray
     */
    public JSONArray getData() {
        return get("data");
    }

    public long getGotoDelayTime() {
        // Seconds to milliseconds, truncated: 2.5 becomes 2500 and 0.0019 becomes 1.
        double seconds = mJsonObject.optDouble("gotoDelayTime", 0);

        return (long) (seconds * 1000);
    }

    public int getMaxGotoRetryCount() {
        return mJsonObject.optInt("gotoRetryCount", 0);
    }

    public long getNextStepDelayTime() {
        double seconds = mJsonObject.optDouble("nextStepDelayTime", 0);

        return (long) (seconds * 1000);
    }

    public JSONArray getPagination() {
        return get("pagination");
    }

    /**
     * @return 執行 Json 發生錯誤後，重試的次數
     */
    public int getRetryCount() throws JSONException {
        return mJsonObject.optInt("retryCount", 0);
    }

    /**
     * 下次執行時，會等待 DelayTime 後再執行
     *
     * @return 出錯時，下次執行前的等待時間 (毫秒)
     */
    public long getRetryDelayTime() throws JSONException {
        double seconds = mJsonObject.optDouble("retryDelayTime", 0);

        return (long) (seconds * 1000);
    }

    public JSONArray getSearchByFlightNumber() {
        return get("searchByFlightNumber");
    }

    public int getVersion() {
        return mJsonObject.optInt("version", 0);
    }

    public double getViewHeight() {
        // Defaults to 2.0 when the configuration has no viewHeight.
        return mJsonObject.optDouble("viewHeight", 2.0d);
    }

    /**
     * Rewrites the javascript so each input parameter name becomes a positional format
     * placeholder, numbered from 1 in list order; for example, with keys {mode} and {unit},
     * go({mode},{unit}) becomes go(%1$s,%2$s). Every occurrence of a name is replaced, in list
     * order, so an earlier name contained in a later one also rewrites the later one's
     * occurrences, and the later name then no longer matches.
     */
    public void initFunctionParams(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.optJSONArray("inputParameters");
        String javascript = jsonObject.optString("javascript");
        int index = 0;
        int size = (jsonArray == null) ? 0 : jsonArray.length();

        while (index < size) {
            String key = jsonArray.optJSONObject(index).optString("key");
            javascript = javascript.replace(key, "%" + ++index + "$s");
        }

        jsonObject.put("javascript", javascript);
    }

    public List<JSFunction<JSONObject, ?>> initFunctions(String travelModes, String key, JSFunction.JSFunctionCallback callback) throws JSONException {

        // The callback is stored before any step is built, since each rollOut method attaches
        // mCallback.
        mCallback = callback;
        // travelModes is the group's "type" value; the transit-mode string key only chooses which
        // optional list is used.
        JSONObject jsonObject = mFunctions.get(travelModes);
        JSONObject object = jsonObject;

        List<JSFunction<JSONObject, ?>> jsFunction = new ArrayList<>();

        // The nested calls fix the execution order: required steps, then the chosen transit-mode
        // list, then the parsing step.
        return rollOutParsingDataJS(rollOutOptionJS(rollOutRequiredJS(jsFunction, object), object, key), object);
    }

    public boolean isDesktopMode() {
        return mJsonObject.optBoolean("isDesktopMode");
    }

    public JSONObject json() {
        return mJsonObject;
    }

    public long nextStepDelayTime() {
        double seconds = mJsonObject.optDouble("nextStepDelayTime", 0);

        return (long) (seconds * 1000);
    }

    /**
     * Each array entry is filed under its "type" string; a null array gives an empty map.
     */
    public Map<String, JSONObject> popUpFunctions(JSONArray jsonArray) {
        Map<String, JSONObject> functions = new HashMap<>();
        int index = 0;
        int size = (jsonArray == null) ? 0 : jsonArray.length();

        while (index < size) {
            JSONObject jsonObject = jsonArray.optJSONObject(index++);
            functions.put(jsonObject.optString("type"), jsonObject);
        }

        return functions;
    }

    public List<JSFunction<JSONObject, ?>> print(JSFunction.JSFunctionCallback callback) throws JSONException {
        mCallback = callback;
        // Only the required steps of the "print" group are built; a missing group yields an empty
        // list.
        return rollOutRequiredJS(new ArrayList<JSFunction<JSONObject, ?>>(), mFunctions.get("print"));
    }

    public int retryCount() {
        return mJsonObject.optInt("retryCount");
    }

    public long retryDelayTime() {
        double seconds = mJsonObject.optDouble("retryDelayTime", 0);

        return (long) (seconds * 1000);
    }

    public List<JSFunction<JSONObject, ?>> rollOutOptionJS(List<JSFunction<JSONObject, ?>> jsFunction, JSONObject jsonObject, String transitMode) throws JSONException {
        String key = EvalJS.EvalJSKey.WITH_TRANSIT_MODE_JS;
        // Both lists must be present and non-null; if either is missing, no optional steps are
        // added, even when the chosen one exists.
        if (!jsonObject.isNull(key) && !jsonObject.isNull(EvalJS.EvalJSKey.WITHOUT_TRANSIT_MODE_JS)) {
            JSONArray array = jsonObject.optJSONArray(EvalJS.EvalJSKey.WITH_TRANSIT_MODE_JS);
            JSONArray secondaryArray = jsonObject.optJSONArray(EvalJS.EvalJSKey.WITHOUT_TRANSIT_MODE_JS);

            // A null or empty transit mode selects the without list, and that list's own key name
            // becomes the step label.
            boolean withoutTransitMode = TextUtils.isEmpty(transitMode);

            array = withoutTransitMode ? secondaryArray : array;
            key = withoutTransitMode ? EvalJS.EvalJSKey.WITHOUT_TRANSIT_MODE_JS : key;

            int size = (array == null) ? 0 : array.length();

            for (int i = 0; i < size; i++) {
                JSONObject element = array.optJSONObject(i);
                JSFunction<JSONObject, ?> function = null;
                // Decrypting comes first because the parameter rewrite below works on the
                // javascript text, which must already be plain.
                JSONObject json = decrypted(element);

                String elementKey = json.optString("key");

                switch (elementKey) {
                    // Only a step keyed transitMode gets its parameters rewritten and the
                    // transit-mode step class; all others run as generic steps.
                    case EvalJSFunction.DoSomethingKey.TRANSIT_MODE:
                        initFunctionParams(json);
                        function = new JSFunctionTransitMode(key);
                        break;

                    default:
                        function = new JSFunctionOthers<>(key);
                        break;
                }

                function.setElements(json)
                        .setAttrs(this)
                        .setCallback(mCallback);

                jsFunction.add(function);
            }
        }

        return jsFunction;
    }

    public List<JSFunction<JSONObject, ?>> rollOutParsingDataJS(List<JSFunction<JSONObject, ?>> jsFunction, JSONObject jsonObject) throws JSONException {
        String key = EvalJS.EvalJSKey.PARSING_DATA_JS;
        // The parsing entry is one object, not an array, so at most one parsing step is appended,
        // and it is always last.
        if (!jsonObject.isNull(key)) {
            JSONObject element = jsonObject.optJSONObject(key);
            element = decrypted(element);
            jsFunction.add(new JSFunctionParsingData(key).setCallback(mCallback).setAttrs(this).setElements(element));
        }

        return jsFunction;
    }

    public List<JSFunction<JSONObject, ?>> rollOutRequiredJS(List<JSFunction<JSONObject, ?>> jsFunction, JSONObject jsonObject) throws JSONException {
        String key = EvalJS.EvalJSKey.REQUIRED_JS;
        // A null group or a missing requiredJS array leaves the list unchanged.
        JSONArray array = (jsonObject == null) ? null : jsonObject.optJSONArray(key);
        int size = (array == null) ? 0 : array.length();

        for (int i = 0; i < size; i++) {
            JSONObject element = array.optJSONObject(i);
            JSFunction<JSONObject, ?> function = null;

            JSONObject json = decrypted(element);
            String elementKey = json.optString("key");

            switch (elementKey) {
                // Steps keyed unit get parameter placeholders and the unit step class; all others
                // are generic.
                case EvalJSFunction.DoSomethingKey.UNIT:
                    initFunctionParams(json);
                    function = new JSFunctionUnit<>(key);
                    break;

                default:
                    function = new JSFunctionOthers<>(key);
                    break;
            }

            function.setElements(json)
                    .setAttrs(this)
                    .setCallback(mCallback);

            jsFunction.add(function);
        }
        return jsFunction;
    }

    @Override
    public String toString() {
        return mJsonObject.toString();
    }

    public JSONObject url() {
        return mJsonObject.optJSONObject("url");
    }

    public JSONObject urlWithoutCoordinate() {
        return mJsonObject.optJSONObject("url_without_coordinate");
    }
}
