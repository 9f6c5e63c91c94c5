/*
 * Runs a route script chain for one travel mode, or the print chain, in a WebView and turns the
 * chain's outcome into one EvalJSCallback result tagged with the mode. Each eval or evalPrint
 * builds a new EvalJSFunction over the shared JSAttrs, registers this object as its callback and
 * starts it at the first step. The chain then calls back here on success, failure, no result, redo
 * or retry. dispose clears the callback and raises the shut-down flag that the chain reads through
 * isForceShutDown, after which the handlers drop results.
 */
package com.talraria.core.direction.navi.eval;

import android.webkit.WebView;

import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.DisposeCallback;
import com.talraria.core.direction.navi.RouteManager;
import com.talraria.core.direction.navi.result.StepsForWeb;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class EvalJS implements JSFunction.JSFunctionCallback, DisposeCallback {

    /**
     * Names of the keys in a function group's JSON that JSAttrs reads to build the step list.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EvalJSKey {
        String REQUIRED_JS = "requiredJS";
        @Deprecated
        String OPTIONAL_JS = "optionalJS";
        String WITH_TRANSIT_MODE_JS = "withTransitModeJS";
        String WITHOUT_TRANSIT_MODE_JS = "withoutTransitModeJS";
        String PARSING_DATA_JS = "parsingDataJS";
    }

    /**
     * Outcome codes passed as the type argument of onEvalJSResult.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultType {
        int NO_RESULT = 0;
        int SUCCESS = 1;
        int FAIL = 2;
        int REDO = 3;
        int RETRY_WITH_PARAMETERS = 4;
    }

    public interface EvalJSCallback extends JSFunction.JSFunctionParameterCallback {
        void onEvalJSResult(String mode, @ResultType int type, String rawJSON, StepsForWeb forWeb, boolean reset);
    }

    private JSAttrs mJsAttrs;
    private WebView mWebView;
    private EvalJSCallback mCallback;
    private RouteManager.RouteType mTravelMode;
    /**
     * Handed to each chain built afterward as its environment delay; changing it does not affect a
     * chain already started.
     */
    private long mSpendTime;
    private boolean mIsForceShutDown;

    public EvalJS(WebView webView, JSAttrs jsAttrs) {
        mWebView = webView;
        mJsAttrs = jsAttrs;
    }

    public EvalJSCallback callback() {
        return mCallback;
    }

    @Override
    public WebView currentWebView() {
        return mWebView;
    }

    public void dispose() {
        setCallback(null)
        .setForceShutDown(true);
    }

    /**
     * Stores the mode first so the result handlers can tag their reports. The mode string picks
     * the function group, and unit chooses between the with and without transit-mode step lists,
     * with an empty unit selecting the latter.
     */
    public EvalJS eval(RouteManager.RouteType travelMode, String unit) throws JSONException {
        mTravelMode = travelMode;
        mJsAttrs.getVersion();
        new EvalJSFunction(travelMode.mode(), unit, mJsAttrs)
                .setJsFunctionCallback(this)
                .setEnvDelayTime(mSpendTime)
                .eval();
        return this;
    }

    /**
     * Runs the print group's required steps; mTravelMode keeps whatever the last eval set, so
     * results are tagged with that mode or with null.
     */
    public EvalJS evalPrint() throws JSONException {
        mJsAttrs.getVersion();
        new EvalJSFunction(mJsAttrs)
                .setJsFunctionCallback(this)
                .setEnvDelayTime(mSpendTime)
                .eval();
        return this;
    }

    @Override
    public Object formatEvalParameters(Class<? extends JSFunction> type) {
        // Parameter formatting is delegated to the outer callback, so a callback must be set
        // before the chain asks for parameters.
        return callback().formatEvalParameters(type);
    }

    @Override
    public boolean isForceShutDown() {
        return mIsForceShutDown;
    }

    @Override
    public void onEvalGoTo(String rawJSON, JSONObject jsonObject) {
    }

    @Override
    public void onEvalElementSuccess(String rawJSON, JSONObject jsonObject, String key, Object result) {
        if (callback() != null) {
            StepsForWeb stepsForWeb = (result instanceof StepsForWeb) ? (StepsForWeb) result : null;
            // The step key is passed in the rawJSON slot, and a result that is not a StepsForWeb
            // is reported as null.
            callback().onEvalJSResult((mTravelMode != null) ? mTravelMode.mode() : null, ResultType.SUCCESS, key, stepsForWeb, false);
        }
    }

    @Override
    public void onEvalFail(String rawJSON, JSONObject jsonObject, int status, String errorMessage, boolean needParse) {
        if (callback() != null) {
            // needParse from the failing step is passed on as the reset flag.
            callback().onEvalJSResult((mTravelMode == null) ? null : mTravelMode.mode(), ResultType.FAIL, null, null, needParse);
        }
    }

    @Override
    public void onEvalNoResult(String rawJSON, JSONObject jsonObject) {
        if (callback() != null) {
            // Reports an empty StepsForWeb instead of null, so the receiver gets a non-null object
            // when there is no result.
            callback().onEvalJSResult(mTravelMode.mode(), ResultType.NO_RESULT, null, new StepsForWeb(), false);
        }
    }

    @Override
    public void onEvalRedo() {
        if (callback() != null) {
            callback().onEvalJSResult((mTravelMode == null) ? null : mTravelMode.mode(), ResultType.REDO, null, null, false);
        }
    }

    @Override
    public void onEvalRetryWithParameters(JSONObject jsonObject) {
        if (callback() != null) {
            // The retry parameters are passed on as JSON text in the rawJSON slot, or null when
            // none were given.
            callback().onEvalJSResult((mTravelMode == null) ? null : mTravelMode.mode(), ResultType.RETRY_WITH_PARAMETERS,
                    (jsonObject == null) ? null : jsonObject.toString(), null, false);
        }
    }

    public EvalJS setCallback(EvalJSCallback callback) {
        mCallback = callback;
        return this;
    }

    public EvalJS setEnvDelayTime(long spendTime) {
        mSpendTime = spendTime;
        return this;
    }

    public EvalJS setForceShutDown(boolean forceShutDown) {
        mIsForceShutDown = forceShutDown;
        return this;
    }
}
