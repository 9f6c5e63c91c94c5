/*
 * Runs one step of a chain of JavaScript steps inside a WebView and decides what to do with the
 * value the page returns. eval fills the step's input parameters into its script and evaluates it
 * with this object as the callback; onReceiveValue maps the returned state number to a command key
 * and then retries, jumps back to an earlier step, asks the end step to redo, or moves on. Steps
 * are linked through setNext and setLast and share one CrawlerStep that receives the chain's final
 * outcome. The WebView and attributes must be set before eval does anything, and setAbandon stops
 * both evaluation and callback handling.
 */
package com.talraria.core.bank.parser;

import com.google.gson.JsonParser;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.talraria.app.util.Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrawlerScript implements CrawlerConst, ValueCallback<String> {

    /**
     * Command list from the attributes; each entry maps a state number (value.state) to a command
     * key and may name a target step.
     */
    private JSONArray mCheckingResponse;
    private String mKey, mDescription;
    private CrawlerScript mNext, mLast;
    private WebView mWebView;
    private JSONObject mAttrs;
    private CrawlerStep mEndStep;
    private CrawlerParameter mCrawlerParameter;
    private long mDelayMilliSecond, mRetryDelayMilliSecond;
    /**
     * mCurrentRetry counts retries scheduled by this script, including ones that re-run an earlier
     * step; nothing in this class resets it.
     */
    private int mMaxRetry, mCurrentRetry, mTag;
    private boolean mIsDelay, mIsAbandon;
    /**
     * State used when no command matches the returned state number.
     */
    private String mDefaultState = CrawlerConst.SUCCESS;

    public CrawlerScript(JSONObject attrs) {
        setAttrs(attrs);
    }

    private String result(String js) {
        return TextUtils.isEmpty(js) ? "" : js;
    }

    /**
     * Re-runs the given script after mRetryDelayMilliSecond while this script still has retries
     * left, otherwise reports failure to the end step with the retry count; a null target does
     * nothing.
     */
    private void retry(CrawlerScript crawlerScript, String result) {
        if (crawlerScript != null) {
            if (mCurrentRetry < mMaxRetry && !mIsAbandon) {
                mCurrentRetry++;
                Util.postDelayedOnMainThread(() -> crawlerScript.eval(), mRetryDelayMilliSecond);
            } else {
                if (null != mEndStep) mEndStep.retryFail(mCurrentRetry, result);
            }
        }
    }

    @NonNull
    public CrawlerScript setWebView(@NonNull WebView webView) {
        mWebView = webView;
        return this;
    }

    @NonNull
    public CrawlerScript setNext(CrawlerScript next) {
        mNext = next;
        return this;
    }

    /**
     * Reads the state member as an int, so the script's value must be a JSON object carrying a
     * numeric state.
     */
    public static int state(JsonObject jsonObject) {
        return jsonObject.get(STATE).getAsInt();
    }

    /**
     * Returns the key of the first command whose value.state equals the given state. Example:
     * commands [{key:"goto", value:{state:2}}] with state 2 give "goto", with state 5 give
     * defaultValue. A null list gives success, and a command whose value lacks state matches state
     * 0.
     */
    public static String resultState(int state, JSONArray checkingResponse, String defaultValue) {
        if (checkingResponse == null) return CrawlerConst.SUCCESS;
        if (checkingResponse.length() > 0) {
            for (int i = 0; i < checkingResponse.length(); i++) {
                JSONObject temp = checkingResponse.optJSONObject(i);
                if (null != temp) {
                    String key = temp.optString(KEY);
                    JSONObject value = temp.optJSONObject(VALUE);
                    if (null != value && state == value.optInt(STATE)) return key;
                }
            }
        }
        return defaultValue;
    }

    @NonNull
    public CrawlerScript setLast(CrawlerScript last) {
        mLast = last;
        return this;
    }

    @NonNull
    public CrawlerScript seTag(int tag) {
        mTag = tag;
        return this;
    }

    @NonNull
    public CrawlerScript setAttrs(JSONObject attrs) {
        mAttrs = attrs;
        // A null map keeps the values cached from earlier attributes.
        if (null != mAttrs) {
            mCheckingResponse = mAttrs.optJSONArray(COMMANDS);
            mKey = mAttrs.optString(KEY);
            mDescription = mAttrs.optString(DESCRIPTION);
            setDelay(mAttrs.optBoolean(DELAY_FOR_NEXT_STEP));
        }
        return this;
    }

    /**
     * Returns the step's javascript with each input parameter key replaced by a value, either the
     * parameter's defaultValue or whatever mCrawlerParameter produces for this step key. Example:
     * "login('USER')" with [{key:"USER", defaultValue:"bob"}] becomes "login('%1$s')" and then
     * "login('bob')". A missing script or empty parameter list returns the script as it is.
     */
    public String compoundStepScrip(JSONObject attrs) {
        String javascript = attrs.optString(JAVASCRIPT), finalJavascript = javascript;
        JSONArray inputParameters = attrs.optJSONArray(INPUT_PARAMETERS);

        if (!TextUtils.isEmpty(finalJavascript) && null != inputParameters && inputParameters.length() > 0) {
            int i = 1;
            for (int k = 0; k < inputParameters.length(); k++) {
                JSONObject obj = inputParameters.optJSONObject(k);
                // Entries that are not objects are skipped.
                if (null == obj) continue;
                String key = obj.optString(KEY);
                // Each placeholder is filled right after it is inserted, so it is always the
                // positional %1$s.
                finalJavascript = finalJavascript.replace(key, "%" + i + "$s");

                finalJavascript = (mCrawlerParameter == null)
                        ? String.format(finalJavascript, obj.optString(DEFAULT_VALUE))
                        : mCrawlerParameter.generatedJS(mKey, finalJavascript);
            }
        }
        return finalJavascript;
    }

    /** Runs the script's own step (a ScriptAction of mode 0). */
    static void runEval(CrawlerScript script) {
        script.eval();
    }

    /** Runs the step after the script (a ScriptAction of another mode). */
    static void runNext(CrawlerScript script) {
        script.mNext.eval();
    }

    /**
     * Returns false and runs nothing when there is no WebView, no attributes, or the chain is
     * abandoned; the outcome arrives later in onReceiveValue.
     */
    public boolean eval() {
        WebView webView = mWebView;
        final boolean available = webView != null && mAttrs != null && !mIsAbandon;
        if (available) {
            webView.evaluateJavascript(compoundStepScrip(mAttrs), this);
        }
        return available;
    }

    @NonNull
    public CrawlerScript setDelay(boolean delay) {
        mIsDelay = delay;
        return this;
    }

    @NonNull
    public CrawlerScript setDelayMilliSecond(long delayMilliSecond) {
        mDelayMilliSecond = delayMilliSecond;
        return this;
    }

    @NonNull
    public CrawlerScript setRetryDelayMilliSecond(long retryDelayMilliSecond) {
        mRetryDelayMilliSecond = retryDelayMilliSecond;
        return this;
    }

    @NonNull
    public CrawlerScript setStep(CrawlerStep endStep) {
        this.mEndStep = endStep;
        return this;
    }

    @NonNull
    public CrawlerScript setAbandon(boolean abandon) {
        mIsAbandon = abandon;
        return this;
    }

    @NonNull
    public CrawlerScript setCrawlerParameter(CrawlerParameter crawlerParameter) {
        mCrawlerParameter = crawlerParameter;
        return this;
    }

    @NonNull
    public CrawlerScript setMaxRetry(int maxRetry) {
        mMaxRetry = maxRetry;
        return this;
    }

    @NonNull
    public CrawlerScript setDefaultState(String defaultState) {
        mDefaultState = defaultState;
        return this;
    }

    @Override
    public void onReceiveValue(String js) {
        // Results that arrive after abandoning are dropped.
        if (mIsAbandon) return;
        // evaluateJavascript hands back the result as JSON text; an empty string or a JSON null
        // (as for undefined) leads to a retry.
        JsonElement element = TextUtils.isEmpty(js) ? null : JsonParser.parseString(js);
        String state = (element != null && !(element instanceof JsonNull))
                ? resultState(state((JsonObject) element), mCheckingResponse, mDefaultState)
                : CrawlerConst.RETRY;

        // The inject step always counts as success, whatever the page returned.
        if (CrawlerConst.INJECT.equals(mKey)) {
            state = CrawlerConst.SUCCESS;
        }

        final String result = result(js);

        switch (state) {
            case CrawlerConst.RETRY:
                retry(this, result);
                break;
            case CrawlerConst.GOTO:
                // Only the detail steps jump back; for other keys goto does nothing.
                switch (mKey) {
                    case CrawlerConst.SHOW_DETAIL:
                    case CrawlerConst.CHECK_DETAIL:
                        JSONObject response = null;
                        // Take the first goto command that names a target step.
                        for (int i = 0; i < mCheckingResponse.length(); i++) {
                            JSONObject command = mCheckingResponse.optJSONObject(i);
                            if (state.equals(command.optString(KEY)) && !TextUtils.isEmpty(command.optString("step"))) {
                                response = command;
                                break;
                            }
                        }

                        // Walk back through earlier steps to the one the command names
                        CrawlerScript last;
                        // If no command names a step, or the named step is not found, last ends as
                        // null and the retry falls back to the immediately previous step.
                        for (last = mLast; response != null && last != null; last = last.mLast) {
                            if (response.optString("step").equals(last.mKey)) {
                                break;
                            }
                        }
                        // The retry is counted against this script's limit, not the target's.
                        retry(last == null ? mLast : last, result);
                        return;
                }
                break;
            case "redo":
                if (null != mEndStep && !mIsAbandon) mEndStep.onRedo();
                break;
            case CrawlerConst.SUCCESS:
            default:
                // Last step in the chain: report to the end step, if there is one.
                if (null == mNext) {
                    if (null == mEndStep) {
                        break;
                    }
                    // With no commands any result, even an empty one, is final.
                    if (mCheckingResponse == null || mCheckingResponse.length() == 0) {
                        mEndStep.onResult(mCurrentRetry, result);
                        break;
                    }
                    if (TextUtils.isEmpty(js)) {
                        // -1 marks a failure before any retry was made.
                        mEndStep.retryFail(mCurrentRetry == 0 ? -1 : mCurrentRetry, result);
                        break;
                    }
                    mEndStep.onResult(mCurrentRetry, result);
                } else {
                    // Otherwise start the next step on the main thread, waiting mDelayMilliSecond
                    // only when delayForNextStep was set.
                    Util.postDelayedOnMainThread(() -> mNext.eval(), mIsDelay ? mDelayMilliSecond : 0L);
                }
                break;
        }
    }
}
