/*
 * Runs a chain of scripted steps in a WebView. start evaluates the first entry of the configured
 * array, and the outcome goes to a FalconEvalCallback that holds everything needed to continue.
 * handleState reads the script's returned "state", finds the matching entry in the step's
 * "commands", and posts a DiscoverDeferredTask carrying the "goto" step to the main thread.
 * continueScan runs a given step if the scan is not stopped. Transitions on a state of zero or
 * below use up the retry budget, and runScript ends the scan with a null result once that budget
 * is spent. stop sets a flag that each stage checks.
 */
package com.talraria.app.feature.trip.route.falcon;

import app.callbacks.CallbackDispatcher;

import android.text.TextUtils;
import android.webkit.WebView;

import com.talraria.app.feature.discover.DiscoverDeferredTask;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.parser.CrawlerConst;
import com.talraria.core.direction.navi.eval.JSAttrs;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FalconScan implements CrawlerConst {

    /**
     * Retry limit from the attributes. A value of 0 makes runScript end the scan before the first
     * script runs.
     */
    private int mRetryCount;
    private boolean mIsStop;
    /**
     * Default delay used when a command gives no delay of its own.
     */
    private long mRetryDelay;
    private JSAttrs mJsAttrs;

    public FalconScan(JSAttrs jsAttrs) {
        mJsAttrs = jsAttrs;

        if(mJsAttrs != null) {
            mRetryCount = mJsAttrs.retryCount();
            mRetryDelay = mJsAttrs.getNextStepDelayTime();
        }
    }

    public final void start(final WebView webView, RequestBuilder requestBuilder, CallbackDispatcher callbackDispatcher) {
        final JSAttrs jsAttrs = mJsAttrs;
        JSONArray jsonArray = jsAttrs == null ? null : jsAttrs.getSearchByFlightNumber();

        if(jsonArray != null) {
            // popUpFunctions supplies the map in which "goto" names are looked up. The array's
            // first entry is the entry step, and the retry count starts at 0.
            runScript(webView, requestBuilder, jsAttrs.popUpFunctions(jsonArray), jsonArray.optJSONObject(0), 0, callbackDispatcher);
        }
    }

    public static void handleState(
            final FalconScan object,
            final JSONObject jsonObject,
            final Map<String, JSONObject> map,
            final int retryCount,
            final WebView webView,
            final RequestBuilder request,
            final CallbackDispatcher callbackDispatcher,
            String s) {

        // A stopped scan drops the result without calling the dispatcher.
        if (object.mIsStop)
        {
            return;
        }

        if (s == null) {
            callbackDispatcher.onResult(null);
            return;
        }

        // An unparsable result leaves state at 0, which matches any command whose "value" is 0 or
        // missing, since optInt defaults to 0.
        int state = 0;

        try {
            state = new JSONObject(s).getInt("state");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each command maps a script state to the next step to run
        JSONArray commands = jsonObject.optJSONArray("commands");
        int length = commands.length();
        for (int i = 0; i < length; ++i) {
            JSONObject command = commands.optJSONObject(i);
            int command_value = command.optInt("value");
            if (state == command_value) {
                JSONObject gotoJsonObject = map.get(command.optString("goto"));
                if (gotoJsonObject != null) {
                    double nextStepDelayTime = command.optDouble("nextStepDelayTime",0);
                    // For example, nextStepDelayTime 1.5 gives 1500 ms, while 0 or absent falls
                    // back to mRetryDelay.
                    int delayTime = (int) (nextStepDelayTime * 1000);
                    long delay = delayTime == 0 ? object.mRetryDelay : delayTime;
                    // For example, a state of 0 or -1 raises the retry count by 1, while positive
                    // states leave it unchanged.
                    int newRetryCount = (command_value <= 0 ? 1 : 0) + retryCount;
                    // Unless delayForNextStep is true, the computed delay is discarded and the
                    // next step is posted with no delay.
                    delay = command.optBoolean("delayForNextStep", false) ? delay : 0L;
                    Util.postDelayedOnMainThread(new DiscoverDeferredTask(
                            object, webView, request, map, gotoJsonObject, newRetryCount, callbackDispatcher, 2), delay);
                }
                // The first matching command decides. An unknown "goto", or no matching command at
                // all, ends the scan without calling the dispatcher.
                return;
            }
        }
    }

    public final void runScript(
            final WebView webView,
            final RequestBuilder request,
            final Map<String, JSONObject> map,
            final JSONObject jsonObject,
            final int retryCount,
            final CallbackDispatcher callbackDispatcher) {

        // Ends the scan with a null result if it is stopped, has no WebView, has no step, or has
        // used up its retries. Unlike handleState, a stop here does call the dispatcher.
        if (mIsStop || webView == null || jsonObject == null || retryCount >= mRetryCount){
            callbackDispatcher.onResult(null);
            return;
        }

        String javascript = jsonObject.optString("javascript");
        final JSONArray inputParameters = jsonObject.optJSONArray("inputParameters");
        // Each listed placeholder key is replaced by the whole request serialized as JSON. For
        // example, a key "{{req}}" inside the script becomes the request's JSON text.
        if (inputParameters != null) {
            String src = Result.GSON.toJson(request);
            for (int i = 0, end = inputParameters.length(); i < end; ++i) {
                if(!TextUtils.isEmpty(src)) {
                    javascript = javascript.replace(inputParameters.optJSONObject(i).optString("key"), src);
                }
            }
        }

        // The evaluation result arrives asynchronously at FalconEvalCallback, which carries the
        // state needed to carry on the chain.
        webView.evaluateJavascript(javascript, new FalconEvalCallback(retryCount, callbackDispatcher, webView, this, request, map, jsonObject));
    }

    /**
     * Entry point for a step posted with a delay. It does nothing if the scan was stopped
     * meanwhile, otherwise it runs the step with the updated retry count.
     */
    public static void continueScan(
            final int retryCount,
            final CallbackDispatcher callbackDispatcher,
            final WebView webView,
            final FalconScan object,
            final RequestBuilder request,
            final Map<String, JSONObject> map,
            final JSONObject gotoJsonObject) {

        if(object.mIsStop)
        {
            return;
        }

        object.runScript(webView, request, map, gotoJsonObject, retryCount, callbackDispatcher);
    }

    /**
     * The stop is one-way; nothing resets the flag, so each search creates a new FalconScan.
     */
    public final void stop() {
        this.mIsStop = true;
    }
}
