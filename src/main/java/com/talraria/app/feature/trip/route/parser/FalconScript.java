package com.talraria.app.feature.trip.route.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.talraria.app.util.Util;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FalconScript
 *
 * Handles the execution and state-management of a specific JavaScript
 * snippet inside a WebView, supporting:
 * - Parameter injection
 * - State-based routing (success, retry)
 * - Automatic retry mechanism
 * - Chaining into the next script (similar to a linked list)
 */
@Deprecated
public class FalconScript implements FalconConst, ValueCallback {

    // --- JS execution individual  variables --- //
    private JSONObject mAttrs;
    /**
     * mNext is the script run after this one resolves to a non-retry key. When it is null, this
     * script ends the chain and mStep receives the final result.
     */
    private JSONArray mCommands;
    private FalconStep mStep;
    private FalconScript mNext;
    private FalconScript mLast;

    // --- Parameters for dynamic JS injection --- //
    private FalconParameter mFalconParameter;

    // --- WebView used to run JavaScript --- //
    private WebView mWebView;

    // --- Retry-related configuration --- //
    private String mDefaultState;   // State key used when no command key was read
    /**
     * This is incremented before each retry is scheduled. Retries stop once it reaches mMaxRetry,
     * so with mMaxRetry 0 the first "retry" result fails at once.
     */
    private int mCurrentRetry;      // Retry count
    private int mMaxRetry;          // Max allowed retries
    private boolean mIsDelay;
    private long mRetryDelayMilliSecond;
    private long mDelayMilliSecond;
    private String mKey;

    /**
     * Linked-list navigation: allow running the next script in the chain.
     */
    public static void runNext(FalconScript script) {
        // mNext must be non-null here. This holds because TASK_NEXT is posted only from the branch
        // where mNext != null.
        script.mNext.evaluate();
    }

    /**
     * Find a matching key inside the commands array based on a state value.
     * If no entry matches, the key of the last entry read is returned;
     * the default key is only returned when no key was read at all.
     *
     * Expected structure:
     * {
     *   "key": "state-key-name", "value": {"state": X}
     * }
     */
    public static String findKey(int state, JSONArray commands, String defaultKey) {

        String key = defaultKey;

        // A null or empty commands array falls back to defaultKey.
        if (commands == null || commands.length() <= 0) return key;

        for (int i = 0; i < commands.length(); i++) {

            JSONObject stateObject = commands.optJSONObject(i);
            if (stateObject == null) continue;

            // The key is taken before the value is checked, so a non-matching entry still becomes
            // the fallback. For example, with entries retry(state 2) and success(state 1), a state
            // of 5 returns "success".
            key = stateObject.optString("key");
            JSONObject valueObject = stateObject.optJSONObject("value");

            if (valueObject == null) continue;

            // optInt yields 0 when "state" is absent, so such an entry matches a state of 0.
            int current = valueObject.optInt("state");

            if (state == current) return key;
        }

        return key;
    }

    /**
     * Execute the JavaScript inside the WebView.
     *
     * Supports parameterized JS by replacing variable placeholders with:
     * FalconParameter value
     * Default value (from JSONObject)
     */
    public final void evaluate() {

        JSONObject json = mAttrs;
        // If any of these is missing, nothing runs and mStep is never notified.
        if (mWebView == null || json == null || mCommands == null) return;

        // JavaScript code template
        String javascript = json.optString("javascript");

        // Parameters injected into the JS
        JSONArray argsArray = json.optJSONArray("inputParameters");

        // --- Handle dynamic parameter replacement --- //
        if (!TextUtils.isEmpty(javascript) && argsArray != null && argsArray.length() > 0) {

            int length = argsArray.length();
            int index = 1;

            for (int i = 0; i < length; i++) {

                JSONObject param = argsArray.optJSONObject(i);
                if (param == null) continue;

                String name = param.optString("key");
                // Each placeholder is filled right after it is inserted, so it is always the
                // positional %1$s.
                String fmt = "%" + index + "$s";

                // Example: the template "f(A)" with key "A" and default "x" becomes "f(%1$s)", and
                // then "f(x)" after the format below.
                javascript = javascript.replace(name, fmt);

                // A FalconParameter value fills the placeholder instead of the default value.
                if (mFalconParameter == null) {
                    // Use default param value when no Falcon parameter is provided
                    javascript = String.format(javascript, param.optString("defaultValue"));
                } else {
                    // Use runtime parameter from Falcon
                    javascript = String.format(javascript, mFalconParameter.getValue());
                }
            }
        }

        // Execute the final modified JavaScript
        WebView webView = mWebView;
        // The result comes back to onReceiveValue on this same object.
        webView.evaluateJavascript(javascript, this);
    }

    /**
     * Called by WebView.evaluateJavascript().
     * Parse the returned JSON, extract state, and decide what to do next:
     * - retry
     * - success
     * - default case:
     *   • run next script
     *   • or call final onSuccess()/onFailure()
     */
    @Override
    public final void onReceiveValue(Object value) {

        // The value is the script result encoded as a JSON string.
        String json = value instanceof String ? (String) value : null;

        // Extract "state" field from the returned JSON
        JsonElement result = TextUtils.isEmpty(json) ? null : JsonParser.parseString(json);
        JsonElement stateElement = result != null && result.isJsonObject()
                ? result.getAsJsonObject().get("state") : null;
        if (stateElement == null || !stateElement.isJsonPrimitive()) {
            if (mStep != null) mStep.onFailure();
            return;
        }
        int state = stateElement.getAsInt();

        // Map integer state to string state key using findKey()
        String findKey = findKey(state, mCommands, mDefaultState);

        // Only "retry" has its own branch. "success", an empty key and any unknown key all take
        // the default branch.
        switch (findKey) {

            case "retry": {

                // Once retries are exhausted, the chain stops here with onFailure.
                if (mCurrentRetry >= mMaxRetry) {
                    // No more retries allowed
                    if (mStep != null) mStep.onFailure();
                } else {
                    // Schedule retry with delay
                    mCurrentRetry++;

                    // Re-evaluates this same script on the main thread after
                    // mRetryDelayMilliSecond.
                    Util.postDelayedOnMainThread(
                            new FalconRunnable(this, FalconRunnable.TASK_RE_EXECUTE),
                            mRetryDelayMilliSecond
                    );
                }
            }
            break;

            case "success":
            default: {

                if (mNext == null) {
                    // No next script in chain → final step
                    if (mStep == null) return;
                    // An empty result string reports failure even when the key was "success".
                    if (TextUtils.isEmpty(json)) mStep.onFailure();
                    else mStep.onSuccess();

                } else {
                    // Run next script after optional delay
                    long delay = mIsDelay ? mDelayMilliSecond : 0;

                    // mDelayMilliSecond applies only when mIsDelay is set; otherwise the next
                    // script is posted with no delay.
                    Util.postDelayedOnMainThread(
                            new FalconRunnable(this, FalconRunnable.TASK_NEXT),
                            delay
                    );
                }
            }
            break;
        }
    }
}
