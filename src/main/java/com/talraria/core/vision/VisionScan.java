package com.talraria.core.vision;

import android.text.TextUtils;
import android.webkit.WebView;

import com.talraria.app.feature.discover.DiscoverDeferredTask;
import com.talraria.app.feature.trip.route.falcon.FalconEvalCallback;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.parser.CrawlerConst;
import com.talraria.core.direction.navi.eval.JSAttrs;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a chain of JavaScript steps in a WebView. Each step's "commands" choose the next step by
 * matching the state the script returns.
 */
public class VisionScan implements CrawlerConst {

    private JSAttrs mJsAttrs;
    private boolean mIsStop;
    private int mRetryCount;
    private long mRetryDelay;

    public VisionScan(JSAttrs jsAttrs) {
        mJsAttrs = jsAttrs;

        if (mJsAttrs != null) {
            mRetryCount = mJsAttrs.retryCount();
            mRetryDelay = mJsAttrs.getNextStepDelayTime();
        }
    }

    public void runStep(WebView webView, RequestBuilder builder, VisionCallback callback) {
        VisionEditor editor = builder.editor();
        String linkOfIG = builder.linkOfIG();

        // Step array choice: an IG link uses callOutHulk, no editor or a Naver editor uses data,
        // and any other editor uses pagination. Without data nothing runs.
        final JSONArray data = mJsAttrs == null? null : mJsAttrs.getData();
        final JSONArray pagination = data == null? null : mJsAttrs.getPagination();
        final JSONArray callOutHulk = data == null? null : mJsAttrs.getCallOutHulk();
        final JSONArray dataArray = (!TextUtils.isEmpty(linkOfIG)) ?
                callOutHulk :
                editor == null?
                        data :
                        (editor.isNaver() ?
                                data :
                                pagination);

        if (dataArray != null) {
            // The chain always starts at the first object of the chosen array, with a retry count
            // of 0.
            runStep(webView, builder, mJsAttrs.popUpFunctions(dataArray), dataArray.optJSONObject(0), 0, callback);
        }
    }

    private void runStep(WebView webView, RequestBuilder builder, Map<String, JSONObject> functions, JSONObject step, int retry, VisionCallback callback) {
        // Every early stop reports null data to the callback. With no JSAttrs, mRetryCount stays
        // 0, so the first call already ends here.
        if (mIsStop || webView == null || step == null || builder == null || retry >= mRetryCount) {
            callback.onVisionGotData(null, null);
            return;
        }

        String javascript = step.optString("javascript");
        JSONArray inputParameters = step.optJSONArray("inputParameters");
        int inputLength = inputParameters == null?
                0 :
                inputParameters.length();

        if (inputParameters != null) {
            // The builder is serialized once. Each parameter's "key" placeholder in the script is
            // replaced by that whole JSON. If the JSON is empty, no substitution is made.
            String builderJson = Result.GSON.toJson(builder);
            for (int i = 0; i < inputLength; i ++) {
                JSONObject inputParameter = inputParameters.optJSONObject(i);

                if (TextUtils.isEmpty(builderJson)) {
                    continue;
                }

                javascript = javascript.replace(inputParameter.optString("key"), builderJson);
            }
        }

        // The script result arrives asynchronously, together with this step and its retry count.
        webView.evaluateJavascript(
                javascript,
                new FalconEvalCallback(retry, webView, builder, callback, this, functions, step));
    }

    public VisionScan setStop(boolean isStop) {
        mIsStop = isStop;
        return this;
    }

    public static void relayRunStep(int triggerId, WebView webView, RequestBuilder builder, VisionCallback callback, VisionScan scan, Map<String, JSONObject> functions, JSONObject step) {
        scan.runStepIfActive(webView, builder, functions, step, triggerId, callback);
    }

    /**
     * Unlike runStep, a stopped scan drops the step without calling the callback.
     */
    private void runStepIfActive(WebView webView, RequestBuilder builder, Map<String, JSONObject> functions, JSONObject step, int triggerId, VisionCallback callback) {
        if (mIsStop) {
            return;
        }
        runStep(webView, builder, functions, step, triggerId, callback);
    }

    public static void relayRunStepResult(VisionScan scan, JSONObject step, Map<String, JSONObject> functions, RequestBuilder builder, int retryCount, WebView webView, VisionCallback callback, String result) {
        scan.handleStepResult(step, functions, builder, retryCount, webView, callback, result);
    }

    private void handleStepResult(JSONObject step, Map<String, JSONObject> functions, RequestBuilder builder, int retryCount, WebView webView, VisionCallback callback, String result) {
        if (mIsStop) {
            return;
        }

        if (result == null) {
            callback.onVisionGotData(null, null);
            return;
        }

        // State stays 0 when the result is not JSON or has no "state".
        int state = 0;
        try {
            JSONObject job = new JSONObject(result);
            state = job.getInt("state");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray nextSteps = step.optJSONArray("commands");
        for (int j = 0; j < nextSteps.length(); j ++) {
            JSONObject nextStep = nextSteps.optJSONObject(j);
            int value = nextStep.optInt("value");
            // Only the first command whose value equals the state is used. The loop breaks after
            // it even if its "goto" names no function, and then no further step or callback
            // happens.
            if (state != value) {continue;};

            JSONObject nextFunction = functions.get(nextStep.optString("goto"));

            if (nextFunction != null) {
                // Clears the recorded apis before the next step runs.
                builder.setApis(null);
                // Seconds become milliseconds, truncated: 1.5 gives 1500. A missing or 0 value
                // falls back to the JSAttrs delay.
                long delay = (int) (nextStep.optDouble("nextStepDelayTime", 0) * 1000);
                if (delay == 0) {
                    delay = mRetryDelay;
                }
                // A non-positive state counts as another retry.
                int triggered = value > 0 ? retryCount : retryCount + 1;
                boolean delayForNextStep = nextStep.optBoolean("delayForNextStep", false);

                // The delay applies only with delayForNextStep set. Otherwise the next step is
                // still posted and runs after the current callback returns.
                long millis = delayForNextStep?
                        delay :
                        0;

                Util.postDelayedOnMainThread(
                        new DiscoverDeferredTask(this, webView, builder, functions, nextFunction, triggered, callback, 3),
                        millis);
            }
            break;
        }
    }
}
