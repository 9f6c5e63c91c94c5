/*
 * Drives an ordered list of script steps built by JSAttrs one at a time, using a cursor into the
 * list. eval runs the step at the cursor. When a step succeeds it calls back here, the cursor
 * advances and the next step runs after an optional delay; only the last step's success is passed
 * to the outer callback. A goto from a step moves the cursor to the step whose key matches its
 * "step" value, within a retry budget. Failure, no result, redo and retry requests are forwarded
 * to the outer callback unchanged.
 */
package com.talraria.core.direction.navi.eval;

import android.webkit.WebView;

import com.talraria.app.util.event.Event;
import com.talraria.core.direction.navi.RouteSettingsConst;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvalJSFunction implements JSFunction.JSFunctionCallback, RouteSettingsConst {

    @Retention(RetentionPolicy.SOURCE)
    public @interface DoSomethingKey {
        String TRANSIT_MODE = "transitMode";
        String UNIT = "unit";
    }

    /**
     * Fixed at construction; mCurrentIndex points into it and only moves forward on success or
     * jumps on goto.
     */
    private final List<JSFunction<JSONObject, ?>> mCommands;
    private JSFunction.JSFunctionCallback mJsFunctionCallback;
    private long mEnvDelayTime, mGotoDelayTime;
    /**
     * mGotoRetryCount counts every goto over the chain's whole life and is never reset, so all
     * steps share one budget.
     */
    private int mCurrentIndex, mGotoRetryCount, mMaxGotoRetryCount;
    private JSAttrs mJsAttrs;

    /**
     * type selects the function group and key selects the with or without transit-mode steps; the
     * goto limits come from the same JSAttrs.
     */
    public EvalJSFunction(String type, String key, JSAttrs jsAttrs) throws JSONException {

        mJsAttrs = jsAttrs;
        mMaxGotoRetryCount = jsAttrs.getMaxGotoRetryCount();
        mGotoDelayTime = mJsAttrs.getGotoDelayTime();
        mCommands = mJsAttrs.initFunctions(type, key, this);

        mCommands.size();
    }

    /**
     * Print chain: with a goto budget of zero, the first goto from any step fails at once.
     */
    public EvalJSFunction(JSAttrs jsAttrs) throws JSONException {

        mJsAttrs = jsAttrs;
        mMaxGotoRetryCount = 0;
        mGotoDelayTime = 0;

        mCommands = mJsAttrs.print(this);
        mCommands.size();
    }

    @Override
    public WebView currentWebView() {
        return getJsFunctionCallback().currentWebView();
    }

    public long envDelayTime() {
        return mEnvDelayTime;
    }

    public void eval() throws JSONException {
        eval(0);
    }

    /**
     * Starts only the step at the cursor; later steps run from onEvalElementSuccess. The list must
     * hold at least one step, since get on an empty list throws IndexOutOfBoundsException.
     */
    public void eval(long delay) throws JSONException {
        mCommands.get(mCurrentIndex).eval(delay);
    }

    @Override
    public Object formatEvalParameters(Class<? extends JSFunction> type) {
        JSFunction.JSFunctionCallback callback = getJsFunctionCallback();
        return (callback == null) ? null : callback.formatEvalParameters(type);
    }

    public long getDelayTime(int index) {
        // The delay belongs to the step at index: if its elements set delayForNextStep, the next
        // step waits nextStepDelayTime, for example 1500 ms for 1.5 seconds; otherwise it waits 0.
        return mCommands.get(index).elements().optBoolean("delayForNextStep", false) ? mJsAttrs.getNextStepDelayTime() : 0;
    }

    public JSFunction.JSFunctionCallback getJsFunctionCallback() {
        return mJsFunctionCallback;
    }

    @Override
    public boolean isForceShutDown() {
        // Reads the outer callback's flag, so a dispose on the owner is seen by each step that
        // checks it.
        return getJsFunctionCallback().isForceShutDown();
    }

    @Override
    public void onEvalElementSuccess(String rawJSON, JSONObject jsonObject, String key, Object result) throws JSONException {
        jsonObject.optString("key");

        // The cursor moves before the next step is started, so a success from that step advances
        // from the new position.
        int nextIndex = mCurrentIndex + 1;
        mCurrentIndex = nextIndex;

        if (nextIndex < mCommands.size()) {
            try {
                // The delay is taken from the step that just finished, at nextIndex - 1.
                eval(getDelayTime(nextIndex - 1));
            } catch (JSONException e) {
                e.printStackTrace();

                // A JSON error while starting the next step becomes a failure with status -1 and
                // the step key as the message, and is logged to the event record.
                onEvalFail(rawJSON, jsonObject, -1, key, false);
                Event.getInstance().appendRecord("Function error: type:" + rawJSON + " in " + this.getClass().getName() + "/" + e.toString());
            }
        } else {
            JSFunction.JSFunctionCallback callback = getJsFunctionCallback();
            if (callback != null) {
                callback.onEvalElementSuccess(rawJSON, jsonObject, key, result);
            }
        }
    }

    @Override
    public void onEvalFail(String rawJSON, JSONObject jsonObject, int status, String errorMessage, boolean needParse) {
        getJsFunctionCallback().onEvalFail(rawJSON, jsonObject, status, errorMessage, needParse);
    }

    @Override
    public void onEvalGoTo(String rawJSON, JSONObject jsonObject) throws JSONException {
        // Post-increment: with a limit of 2, the first two gotos jump (count 0, then 1), and the
        // third fails with status 3.
        if (mGotoRetryCount++ < mMaxGotoRetryCount) {
            mCurrentIndex = searchGoToIndex(jsonObject);
            eval(mGotoDelayTime);
        } else {
            onEvalFail(rawJSON, jsonObject, mGotoRetryCount, "Fail at goto", false);
        }
    }

    @Override
    public void onEvalNoResult(String rawJSON, JSONObject jsonObject) throws JSONException {
        JSFunction.JSFunctionCallback callback = getJsFunctionCallback();
        if (callback != null) {
            callback.onEvalNoResult(rawJSON, jsonObject);
        }
    }

    @Override
    public void onEvalRedo() {
        getJsFunctionCallback().onEvalRedo();
    }

    @Override
    public void onEvalRetryWithParameters(JSONObject jsonObject) {
        getJsFunctionCallback().onEvalRetryWithParameters(jsonObject);
    }

    /**
     * Returns the first step whose key equals the goto's "step" value. With no match,
     * startFromZero ends at size - 1, so for three steps it returns 2, the last step; an empty
     * list gives 0.
     */
    public int searchGoToIndex(JSONObject jsonObject) {
        int size = mCommands.size();
        int startFromZero = 0;

        for (int i = startFromZero; i < size; i++) {
            if (mCommands.get(i).key().equals(jsonObject.optString("step"))) {
                return i;
            }

            startFromZero = i;
        }

        return startFromZero;
    }

    public EvalJSFunction setEnvDelayTime(long envDelayTime) {
        mEnvDelayTime = envDelayTime;
        return this;
    }

    public EvalJSFunction setJsFunctionCallback(JSFunction.JSFunctionCallback jsFunctionCallback) {
        mJsFunctionCallback = jsFunctionCallback;
        return this;
    }
}
