/*
 * Runs a chain of script steps in the WebView. Placeholder keys in each step's JavaScript are
 * replaced by the request JSON and the member headers JSON before it is evaluated. The result's
 * state picks a command whose goto names the next step, and the result's opts become that step's
 * request. stepId grows only on a matched command value of zero or less, and the chain gives up
 * once stepId reaches the retry count. setStop halts the chain at the next step or result.
 */
package com.talraria.core.jarvis;

import android.text.TextUtils;
import android.webkit.WebView;

import com.talraria.app.core.RequestApi;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.parser.CrawlerConst;
import com.talraria.core.direction.navi.eval.JSAttrs;
import com.talraria.core.vision.RequestBuilder;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JarvisScan implements CrawlerConst {

    private final JSAttrs mJsAttrs;

    /**
     * Default delay for a command that sets delayForNextStep but gives no delay of its own.
     */
    private long mRetryDelay;

    /**
     * Upper bound for stepId. It stays zero when jsAttrs is null, so the first runStep already
     * gives up.
     */
    private int mRetryCount;

    private boolean mIsStop;

    public JarvisScan(JSAttrs jsAttrs) {
        super();
        mJsAttrs = jsAttrs;
        if (jsAttrs != null) {
            mRetryCount = jsAttrs.retryCount();
            mRetryDelay = jsAttrs.getNextStepDelayTime();
        }
    }

    /**
     * Checks the stop flag again because the scan may have been stopped while the delay ran.
     */
    private void resume(WebView webView, RequestBuilder builder, String rpcJson, Map<String, JSONObject> functions, JSONObject stepObj, int stepId, JarvisCallback callback) {
        if (!mIsStop) {
            runStep(webView, builder, rpcJson, functions, stepObj, stepId, callback);
        }
    }

    private void onStepResult(JarvisCallback callback, RequestBuilder builder, JSONObject stepObj, Map<String, JSONObject> functions, int stepId, WebView webView, String rpcJson, String result) {
        if (!mIsStop) {
            // evaluateJavascript delivers the text "null" when the script yields null or
            // undefined. That stops the chain and reports nulls.
            if (result == null || "null".equals(result)) {
                mIsStop = true;
                callback.onJarvisGot(null, null, null);
                return;
            }

            int state;
            RequestBuilder builderNext;
            try {
                JSONObject resultObj = new JSONObject(result);
                state = resultObj.getInt("state");
                // The opts object of the result replaces the builder for the next step.
                builderNext = Result.GSON.fromJson(resultObj.getJSONObject("opts").toString(), RequestBuilder.class);
            } catch (JSONException e) {
                mIsStop = true;
                callback.onJarvisGot(null, builder, null);
                return;
            }

            JSONArray commands = stepObj.optJSONArray("commands");

            int index = 0;

            // The first command whose value equals the state wins. If no command matches, or its
            // goto names no known step, the chain ends without any callback.
            for (; index < commands.length(); index++) {
                JSONObject command = commands.optJSONObject(index);
                int value = command.optInt("value");
                if (state == value) {
                    JSONObject step = functions.get(command.optString("goto"));
                    if (step != null) {
                        // The delay is given in seconds, so 1.5 becomes 1500 ms, while 0 or a
                        // missing value falls back to mRetryDelay. Any delay applies only when
                        // delayForNextStep is true; otherwise the step is posted with no delay.
                        int nextStepDelayTime = (int) (command.optDouble("nextStepDelayTime", 0) * 1000);
                        long delay = nextStepDelayTime == 0 ? mRetryDelay : nextStepDelayTime;

                        // From stepId 2, a command value of -1 moves to 3, while a value of 1
                        // stays at 2 and doesn't count against the limit.
                        final int nextStepId = stepId + (value > 0 ? 0 : 1); // retry if false

                        Util.postDelayedOnMainThread(() -> resume(
                                webView,
                                builderNext,
                                rpcJson,
                                functions,
                                step,
                                nextStepId,
                                callback), command.optBoolean("delayForNextStep", false) ? delay : 0);
                    }
                    break;
                }
            }
        }
    }

    private void runStep(WebView webView, RequestBuilder builder, String rpcJson, Map<String, JSONObject> functions, JSONObject stepObj, int stepId, JarvisCallback callback) {
        // Give up when stopped, inputs are missing or the retries are used up
        if (mIsStop || webView == null || stepObj == null || builder == null || stepId >= mRetryCount) {
            callback.onJarvisGot(null, null, null);
            return;
        }

        // Fill the step's script with its input parameters and run it
        String javascript = stepObj.optString("javascript");
        JSONArray inputParameters = stepObj.optJSONArray("inputParameters");

        if (inputParameters != null) {
            // Input parameter i takes s[i]: the request JSON first, then the headers JSON. An
            // empty value leaves that key unreplaced in the script.
            String[] s = {Result.GSON.toJson(builder), rpcJson};
            Arrays.toString(s);

            for (int i = 0; i < inputParameters.length(); i++) {
                if (TextUtils.isEmpty(s[i])) {
                    continue;
                }

                JSONObject jsonObject = inputParameters.optJSONObject(i);
                javascript = javascript.replace(jsonObject.optString("key"), s[i]);
            }
        }

        // The result comes back asynchronously and drives the choice of the next step.
        webView.evaluateJavascript(javascript, result -> onStepResult(callback, builder, stepObj, functions, stepId, webView, rpcJson, result));
    }

    public JarvisScan setStop(boolean stop) {
        mIsStop = stop;
        return this;
    }

    /**
     * Starts at the first entry of callOutJarvis with stepId 0. When callOutJarvis is null nothing
     * runs and the callback is never called.
     */
    public void runStep(WebView webView, RequestBuilder builder, JarvisCallback callback) {
        // 1st step
        final JSONArray callOutJarvis = mJsAttrs.getCallOutJarvis();
        if (callOutJarvis != null) {
            final Map<String, JSONObject> functions = mJsAttrs.popUpFunctions(callOutJarvis);
            // Builds the headers for the current account so the scripts receive them as JSON in
            // place of their second placeholder.
            final RequestApi api = new RequestApi<>(null, null, null, Result.class);
            api.applyMemberHeaders(AccountUtil.getInstance().getAccount());

            final Map headers = api.getHeaders();
            runStep(webView, builder, Result.gson().toJson(headers), functions, callOutJarvis.optJSONObject(0), 0, callback);
        }
    }
}
