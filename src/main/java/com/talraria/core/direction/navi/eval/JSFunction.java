/*
 * Runs one configured JavaScript snippet in a WebView and turns its string result into callback
 * events, with retries. Callers wire an instance with setCallback, setElements and setAttrs, then
 * call eval. evalJS gets the WebView from the callback and passes this object as the
 * ValueCallback, so a subclass's onReceiveValue receives the script's result. Subclasses parse a
 * state from that result and give it to parseResult. parseResult finds the matching command in the
 * attributes and either reports success or starts a retry, goto, noResult, redo or
 * retryWithParameters. The retry counter is shared state: evalRetry raises it and success resets
 * it to zero.
 */
package com.talraria.core.direction.navi.eval;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.talraria.app.util.Util;
import com.talraria.app.util.event.Event;
import com.talraria.core.direction.navi.RouteSettingsConst;
import com.talraria.core.direction.navi.RouteWebChromeClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSFunction<D extends JSONObject, R> implements ValueCallback<String>, RouteSettingsConst {

    private final static String TAG = "TAG";

    /**
     * Configuration read for the script ("javascript"), its "inputParameters" and its "key".
     */
    private D mElements;
    private String mKey;
    /**
     * Retries made so far; reset on success and reported to onEvalFail.
     */
    private int mCurrentRetryCount;
    /**
     * Set from the attributes in setAttrs; if no attributes are set it stays 0, and the first
     * retry request fails at once.
     */
    private int mMaxRetryCount;
    private long mRetryDelayTime;
    private JSFunctionCallback mCallback;
    private JSAttrs mJSAttrs;
    private String mEvalType;

    public JSFunction(String evalType) {
        mEvalType = evalType;
    }

    private int currentRetryCount(int i) {
        mCurrentRetryCount = i;
        return i;
    }

    public D elements() {
        return mElements;
    }

    /**
     * Each "inputParameters" entry becomes "true" or "false" from its "defaultValue" (false when
     * absent). Returns null when the array is missing. Subclasses overwrite entries before
     * formatting them into the script.
     */
    public String[] parameters() throws JSONException {
        JSONArray jsonArray = elements().optJSONArray("inputParameters");

        if (jsonArray != null) {
            int len = jsonArray.length();
            String[] strings = new String[len];

            for (int i = 0; i < len; i++) {
                strings[i] = String.valueOf(jsonArray.optJSONObject(i).optBoolean("defaultValue", false));
            }

            return strings;
        }

        return null;
    }

    /**
     * Lets subclasses transform the success payload before onEvalElementSuccess sees it.
     */
    public R compoundData(R data) {
        return data;
    }

    public final void eval(long delayTime) throws JSONException {
        log("Start js from " + evalType() + "'s " + mKey + " and delayTime " + delayTime);
        evalJS(delayTime);
    }

    /**
     * Resets the retry count so a later run of the same instance starts fresh.
     */
    public void evalElementsSuccess(R data, String results) throws JSONException {
        log("Success js from " + mKey);
        currentRetryCount(0);
        getOnEvalJSCallback().onEvalElementSuccess(evalType(), elements(), results, compoundData(data));
    }

    /**
     * Does nothing once the callback reports a forced shutdown. With a positive delay the call is
     * posted to the main thread; otherwise it runs on the calling thread, which must already be
     * the WebView's thread.
     */
    public void evalJS(final long delayTime) throws JSONException {
        if (!mCallback.isForceShutDown()) {
            String js = putParameters(elements().optString("javascript"));
            if (delayTime > 0) {
                Util.postDelayedOnMainThread(() -> mCallback.currentWebView().evaluateJavascript(js, JSFunction.this), delayTime);
            } else {
                mCallback.currentWebView().evaluateJavascript(js, JSFunction.this);
            }
        }
    }

    /**
     * Example with a retry count of 2: the first two calls re-run the script after
     * mRetryDelayTime, and the third ends in evalFail with isError false.
     */
    public void evalRetry(final String results) throws JSONException {
        if (mCurrentRetryCount < mMaxRetryCount) {
            log("retry js from " + mKey + ",and retry : " + mCurrentRetryCount + ", delay " + mRetryDelayTime);
            currentRetryCount(++mCurrentRetryCount);
            evalJS(mRetryDelayTime);
        } else {
            log("Stop retry js from " + mKey);
            evalFail(false, results);
        }
    }

    public void evalGoto(JSONObject retryResult) throws JSONException {
        getOnEvalJSCallback().onEvalGoTo(type(), retryResult);
    }

    public void evalFail(boolean isError, String results) {
        log("Fail js from " + mKey);
        mCallback.onEvalFail(evalType(), elements(), mCurrentRetryCount, results, isError);
        recordFailLogs(results, isError);
    }

    public String evalType() {
        return mEvalType;
    }

    public JSFunctionCallback getOnEvalJSCallback() {
        return mCallback;
    }

    public JSFunction<D, R> setCallback(JSFunctionCallback callback) {
        mCallback = callback;
        return this;
    }

    public JSAttrs jsAttrs() {
        return mJSAttrs;
    }

    public String key() {
        return mKey;
    }

    public String putParameters(String js) throws JSONException {
        return js;
    }

    /**
     * Returns true, meaning success, in three cases: the attributes hold no commands, no command's
     * state matches, or the matching command's key is not handled below. Returns false after
     * starting a retry, goto, noResult, redo or retryWithParameters.
     */
    public boolean parseResult(int result, String results) throws JSONException {
        JSONArray jsonArray = jsAttrs().getCommands(elements());
        JSONObject op = null;

        int len;
        len = (jsonArray == null) ? 0 : jsonArray.length();
        // Find the command whose "value.state" matches the result; none matched leaves op null.
        for (int i = 0; i < len; i++) {
            op = jsonArray.getJSONObject(i);
            JSONObject jsonObject = op.getJSONObject("value");
            if (jsonObject.getInt("state") == result) {
                break;
            }
            op = null;
        }

        JSFunctionCallback callback = getOnEvalJSCallback();
        String key = "";

        if (op != null) {
            key = op.optString("key", "");
        }

        switch (key) {
            default:
                return true;
            case "retry": {
                evalRetry(results);
                break;
            }
            case "goto": {
                evalGoto(op);
                break;
            }
            case "noResult": {
                callback.onEvalNoResult(type(), elements());
                break;
            }
            case "redo": {
                callback.onEvalRedo();
                break;
            }
            case "retryWithParameters": {
                // The hint is read from the raw result JSON; without one this falls back to a
                // plain redo.
                JSONObject jsonObject = new JSONObject(results).optJSONObject("hint");
                if (jsonObject == null) {
                    callback.onEvalRedo();
                } else {
                    callback.onEvalRetryWithParameters(jsonObject);
                }
            }
        }

        return false;
    }

    /**
     * Skipped for a null or empty result. On a new thread it takes the pending message stored
     * under RouteWebChromeClient's tag, or "None", records it as the script next to the key, retry
     * count, result and error flag, then flushes and clears.
     */
    public void recordFailLogs(final String results, final boolean isError) {
        if (!TextUtils.isEmpty(results)) {
            Util.postOnNewThread("", () -> {
                Event event = Event.getInstance();

                String padding = event.consumePaddingMsg(RouteWebChromeClient._TAG);
                if (TextUtils.isEmpty(padding)) {
                    padding = "None";
                }
                event.appendRecord(String.format("\n== JS Results ==\n%1$s\nretry %2$s \nresult = %3$s \nerror = %4$s \nscript = %5$s \n=====\n"
                        , key(), mCurrentRetryCount, results, isError, padding));
                event.flushRecords();
                event.clearPaddingMsg();
            });
        }
    }

    /**
     * If reading the attributes throws, the failure goes through evalFail, which needs the
     * callback and elements already set, so setCallback and setElements must come first.
     */
    public JSFunction<D, R> setAttrs(JSAttrs jsAttrs) {
        mJSAttrs = jsAttrs;

        try {
            mMaxRetryCount = mJSAttrs.getRetryCount();
            mRetryDelayTime = mJSAttrs.getRetryDelayTime();
        } catch (JSONException e) {
            e.printStackTrace();
            evalFail(false, null);
        }

        return this;
    }

    public String type() {
        return mEvalType;
    }

    /**
     * The key comes from the "key" field, or is empty when that field is absent; the double cast
     * only widens the returned generic type.
     */
    public JSFunction<JSONObject, ?> setElements(D elements) throws JSONException {
        mElements = elements;
        mKey = elements.optString("key");
        return (JSFunction<JSONObject, ?>) (JSFunction) this;
    }

    /**
     * Returns def for a null or empty string or one that is not a decimal int, e.g. ("12", 0)
     * gives 12 and ("1h", 0) gives 0.
     */
    static public int parseInteger(String string, int def) {
        try {
            if (!TextUtils.isEmpty(string)) {
                def = Integer.parseInt(string);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return def;
    }

    /**
     * Throws JSONException when value is not a JSON object; a missing or non-numeric state gives
     * 0.
     */
    static public int parseState(String value) throws JSONException {
        return new JSONObject(value).optInt("state");
    }

    static public void log(String string) {
    }

    public interface JSFunctionCallback extends JSFunctionParameterCallback, JSFunctionWebViewListener {
        void onEvalElementSuccess(String mType, JSONObject js, String results, Object object) throws JSONException;

        void onEvalFail(String mType, JSONObject js, int evalFailCount, String failMessage, boolean isResultsIsError);

        void onEvalRedo();

        void onEvalRetryWithParameters(JSONObject jsonObject);

        void onEvalNoResult(String mType, JSONObject js) throws JSONException;

        void onEvalGoTo(String mType, JSONObject jsonObject) throws JSONException;
    }

    public interface JSFunctionWebViewListener {
        WebView currentWebView();

        boolean isForceShutDown();
    }

    public interface JSFunctionParameterCallback {
        Object formatEvalParameters(Class<? extends JSFunction> clazz);
    }
}
