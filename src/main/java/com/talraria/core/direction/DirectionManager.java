/*
 * Loads a directions web page in a WebView inside a floating overlay window and pulls route steps
 * out of it by running configured JavaScript steps one after another. A load call builds a maps
 * URL and loads it; the first onPageFinished after a reset calls executeJS, which picks the config
 * entry whose type matches and starts its required script list at index 0. Each step is a Runnable
 * posted on the WebView, and its callback chooses a retry, the next step, the optional list or the
 * parsing script. The parsing script's JSON becomes a StepsForWeb for the Callback. All of this
 * shares one instance's mutable state, and each load call overwrites the callback, type and
 * counters of any earlier request.
 */
package com.talraria.core.direction;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.http.SslError;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talraria.app.R;
import com.talraria.core.direction.navi.result.StepsForWeb;
import com.talraria.core.util.L;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.Primitives;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Deprecated
public class DirectionManager {

    /**
     * Shared instance created lazily by getInstance. It keeps the Context from the first call,
     * which init can later replace.
     */
    @SuppressLint("StaticFieldLeak")
    private static DirectionManager INSTANCE;
    private String mMapUrl;
    /**
     * Counts how many times in a row the script in mJS has been run again; isOverRetryCount
     * compares it with retryCount.
     */
    private int mCount = 0;
    /**
     * Last script text passed to isOverRetryCount. It is not cleared by reset, so running the same
     * script right after a reset counts as a repeat.
     */
    private String mJS = "";
    /**
     * Lets onPageFinished start the script sequence only once per reset, because a WebView can
     * report a finished page more than once for one load.
     */
    private boolean isCheckResultSuccess = false;
    WebView mWebView;
    Callback mCallback;
    private WindowManager mWindowManager;
    private View mFloatLayout;
    JSObject mJSObject;
    private WindowManager.LayoutParams params;
    /**
     * Either "transit", "walking" or "driving"; executeJS matches it against JSObject.Data.type.
     */
    private String mType = "";
    private String mLanguage;
    /**
     * Bit field of transit modes: bit 0 bus, bit 1 subway, bit 2 train, bit 3 tram, as read by
     * transMode and doSpecialCase.
     */
    int mTransitModes;
    private Context mContext;
    /**
     * Config entry chosen by executeJS. Every step runnable, callback and parser reads its script
     * lists and parse rules from this field.
     */
    JSObject.Data mJSObjectData;

    /**
     * Reads the script config from assets right away, so mJSObject exists before the first load.
     */
    private DirectionManager(Context context) {
        mContext = context;

        getJS(mContext);
    }

    /**
     * Posts the optional script at index onto the WebView's message queue after delayMillis. The
     * index must lie inside the optional list, or get throws.
     */
    final void doOptionalJS(int index, long delayMillis) {
        L.i("index : " + index + " ; delayMillis : " + delayMillis);

        List<JSObject.Data.JS> jsList = mJSObjectData.getOptionalJSList();
        JSObject.Data.JS jsItem = jsList.get(index);

        mWebView.postDelayed(new OptionalJSRunnable(this, jsItem, index, jsList), delayMillis);
    }

    /**
     * Final stage: after delayMillis it runs the parsing script and sends its JSON result to the
     * parser for the current type.
     */
    final void doParsingDataJS(long delayMillis) {
        L.i("delayMillis : " + delayMillis);

        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null) {
                    return;
                }

                // Repeated runs of the same parsing script count toward retryCount. A page that
                // keeps answering with the retry state therefore ends in onLoadFail instead of
                // looping forever.
                if (isOverRetryCount("javascript:" + mJSObjectData.parsingDataJS.javascript)) return;

                L.d("javascript:" + mJSObjectData.parsingDataJS.javascript);
                mWebView.evaluateJavascript("javascript:" + mJSObjectData.parsingDataJS.javascript
                        , new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                        L.i("key : " + mJSObjectData.parsingDataJS.key);

                        // evaluateJavascript hands a JavaScript null or undefined result over as
                        // the string "null", so that case is reported as a failure.
                        if (value != null && !"null".equals(value)) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setPrettyPrinting();
                            Gson gson = gsonBuilder.create();
                            // Primitives.wrap returns a non-primitive class unchanged, so this is
                            // just a typed cast of the Gson result.
                            StepsForWeb stepsForWeb = (StepsForWeb) Primitives.wrap(StepsForWeb.class).cast(gson.fromJson(value, StepsForWeb.class));
                            L.d("value : \n" + gson.toJson(stepsForWeb));
                            L.d(stepsForWeb.distanceString());

                            // A type other than these three runs neither parser, so no callback
                            // fires for that request.
                            switch (mJSObjectData.type) {
                                case "transit":
                                    parsingDataTransit(stepsForWeb);
                                    break;
                                case "walking":
                                case "driving":
                                    parsingDataDriving(stepsForWeb);
                                    break;
                            }

                        } else {
                            mCallback.onLoadFail("null");
                        }
                    }
                });
            }
        }, delayMillis);
    }

    final void doRequiredJS(int index, long delayMillis) {
        L.i("index : " + index + " ; delayMillis : " + delayMillis);

        List<JSObject.Data.JS> jsList = mJSObjectData.getRequiredJSList();
        JSObject.Data.JS jsItem = jsList.get(index);

        mWebView.postDelayed(new RequiredJSRunnable(this, jsItem, index, jsList), delayMillis);
    }

    /**
     * Fills placeholders in the "unit" and "TRANSIT_MODE" scripts and returns the other scripts
     * unchanged. It writes into jsItem.javascript, so once the placeholders are replaced later
     * runs find none, and retries keep the first values.
     */
    final String doSpecialCase(JSObject.Data.JS jsItem) {
        if (jsItem.key.equals("unit")) {
            List<JSObject.Data.InputParameter> inputParameterList = jsItem.getInputParameterList();

            for (int i = 0; i < inputParameterList.size(); i++) {
                JSObject.Data.InputParameter inputParameter = inputParameterList.get(i);

                // Each parameter key found in the script text is swapped for that parameter's
                // default value.
                jsItem.javascript = jsItem.javascript.replace(inputParameter.key, inputParameter.defaultValue);
            }

            L.i("unit JS");
        }

        if (jsItem.key.equals("TRANSIT_MODE")) {
            List<JSObject.Data.InputParameter> inputParameterList = jsItem.getInputParameterList();
            Map<Integer, Boolean> transitModesMap = new HashMap<>();

            if (((mTransitModes >> 0) & 1) == 1) transitModesMap.put(0, true);
            if (((mTransitModes >> 1) & 1) == 1) transitModesMap.put(1, true);
            if (((mTransitModes >> 2) & 1) == 1) transitModesMap.put(2, true);
            if (((mTransitModes >> 3) & 1) == 1) transitModesMap.put(3, true);

            // Parameter i becomes "true" when bit i of mTransitModes is set. For example,
            // mTransitModes 5 (binary 0101) gives true, false, true, false for parameters 0 to 3.
            // Any parameter past index 3 is always false.
            for (int i = 0; i < inputParameterList.size(); i++) {
                JSObject.Data.InputParameter inputParameter = inputParameterList.get(i);

                if (transitModesMap.containsKey(i)) {
                    jsItem.javascript = jsItem.javascript.replace(inputParameter.key, "true");
                } else {
                    jsItem.javascript = jsItem.javascript.replace(inputParameter.key, "false");
                }
            }

            L.i("TRANSIT_MODE JS");
        }

        return jsItem.javascript;
    }

    /**
     * Starts the step chain for the given type. An empty data list is reported as a failure. A
     * matching entry with an empty required list starts nothing and fires no callback.
     */
    private void executeJS(final String type) {
        L.i(type);

        final List<JSObject.Data> dataList = mJSObject.getDataList();

        if (dataList.size() == 0) {

            mCallback.onLoadFail("dataList.size() == 0");
        }

        for (int i = 0; i < dataList.size(); i++) {
            // mJSObjectData is assigned before the compare. When no entry matches, it ends up
            // pointing at the last entry and no step starts.
            mJSObjectData = dataList.get(i);
            if (mJSObjectData.type.equals(type)) {
                if (mJSObjectData.getRequiredJSList().size() > 0) {
                    doRequiredJS(0, 0);
                }

                break;
            }
        }
    }

    /**
     * Lazy creation without synchronization; it is meant to be called on one thread. Later
     * contexts are ignored here.
     */
    public static DirectionManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DirectionManager(context);
        }

        return INSTANCE;
    }

    /**
     * Reads the whole directions.json asset and parses it into mJSObject. An I/O error leaves json
     * null, and a parse exception is only logged.
     */
    private void getJS(Context context) {
        /*read json file*/
        String json = null;
        try {
            InputStream is = context.getResources().getAssets().open("directions.json");
            // The buffer is sized by available() and filled with a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Gson gson = new Gson();

        try {
            mJSObject = gson.fromJson(json, JSObject.class);
            if (mJSObject != null) {
                L.d(gson.toJson(mJSObject));
            }
        } catch (Exception e) {
            L.e(e.toString());
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "InflateParams"})
    private void initWebView() {

        if (mFloatLayout != null) {

            return;
        }

        // Inflated with the application context, so the overlay does not hold on to an Activity.
        mFloatLayout = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.direction_webview, null);
        mFloatLayout.setVisibility(View.VISIBLE);
        mWebView = mFloatLayout.findViewById(R.id.webView);
        View floatBtMove = mFloatLayout.findViewById(R.id.btMove);

        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so the overlay does not take key input away from the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = 0;
        // A 1x1 window in the top-left corner keeps the WebView attached and running scripts while
        // it is barely visible.
        params.width = 1;
        params.height = 1;

        mWebView.setVisibility(View.VISIBLE);
        //debug mode
        if ((0 != (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0)");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //close
        floatBtMove.setOnClickListener(onRemoveClickListener);
        // mWebView touch
        mWebView.setOnTouchListener(onTouchListener);
        //add window
        if (mWindowManager != null) {
            // Adding the view attaches the overlay; init calls this path only after the overlay
            // permission check passes.
            mWindowManager.addView(mFloatLayout, params);
        }
    }

    /**
     * Returns true and reports failure once the same script has been requested retryCount times in
     * a row. With retryCount 3: first call count 0, then 1, then 2 (all run), and the fourth call
     * reaches 3 and fails. A different script resets the count to 0.
     */
    final boolean isOverRetryCount(String javaScript) {
        if (mJS.equals(javaScript)) {
            mCount++;
        } else {
            mJS = javaScript;
            mCount = 0;
        }

        if (mCount >= mJSObject.retryCount) {
            // Logs and reports that the retry limit was exceeded, together with the script that
            // hit it.
            L.e("超過失敗次數");
            mCallback.onLoadFail("超過失敗次數 : \n" + javaScript);
            return true;
        }

        return false;
    }

    /**
     * Without a WebView (overlay permission missing, or never built) the request fails through the
     * callback, if one is set.
     */
    private void loadURL(String url) {
        L.d("loadURL : " + url);

        if (mWebView != null) {
            L.d("webview loadurl");
            mWebView.loadUrl(url);

        } else {
            L.d("onLoadFail mWebView is null");
            if (mCallback != null) {

                mCallback.onLoadFail("webview on load fail");
            }
        }
    }


    /**
     * Compares the parsed state, as text, with the three configured states. Retry runs the parsing
     * script again, the previous-step state re-runs the last required script, success delivers the
     * steps, and anything else, including an empty state, fails with the steps' JSON.
     */
    private void parsingDataDriving(StepsForWeb stepsForWeb) {
        JSObject.Data.ParsingDataJS parsingDataJS = mJSObjectData.parsingDataJS;
        String state = String.valueOf(stepsForWeb.getState());

        if (!TextUtils.isEmpty(state)) {
            if (state.equals(parsingDataJS.retryValue.state)) {
                L.i("retryValue");
                // nextStepDelayTime is in seconds; for example 1.5 becomes 1500 ms.
                doParsingDataJS((long) (mJSObject.nextStepDelayTime * 1000));

            } else if (state.equals(parsingDataJS.doPreviousStepValue.state)) {
                L.i("doPreviousStepValue");
                doRequiredJS(mJSObjectData.requiredJSList.size() - 1, (long) (mJSObject.nextStepDelayTime * 1000));

            } else if (state.equals(parsingDataJS.successValue.state)) {
                L.i("doPreviousStepValue");

                mCallback.onResponse(stepsForWeb);

            } else {
                mCallback.onLoadFail(stepsForWeb.toJson());
            }

        } else {
            mCallback.onLoadFail(stepsForWeb.toJson());
        }
    }

    /**
     * Same state handling as parsingDataDriving, except that the previous-step state goes back to
     * whichever list the transit flow last ran.
     */
    private void parsingDataTransit(StepsForWeb stepsForWeb) {
        JSObject.Data.ParsingDataJS parsingDataJS = mJSObjectData.parsingDataJS;
        String state = String.valueOf(stepsForWeb.getState());

        if (!TextUtils.isEmpty(state)) {

            if (state.equals(parsingDataJS.retryValue.state)) {
                L.i("retryValue");

                doParsingDataJS((long) (mJSObject.nextStepDelayTime * 1000));

            } else if (state.equals(parsingDataJS.doPreviousStepValue.state)) {
                L.i("doPreviousStepValue");

                String transitModes = transMode(mTransitModes);
                String[] transitModesArr = transitModes == null ? new String[0] : transitModes.split("%7C");

                // With no modes or all four selected, RequiredJSCallback skips the optional list,
                // so the step back is the last required script. For example, mTransitModes 3 gives
                // two parts and goes back to the last optional script.
                if (transitModesArr.length == 0 || transitModesArr.length == 4) {
                    doRequiredJS(mJSObjectData.requiredJSList.size() - 1, (long) (mJSObject.nextStepDelayTime * 1000));

                } else {
                    doOptionalJS(mJSObjectData.optionalJSList.size() - 1, (long) (mJSObject.nextStepDelayTime * 1000));
                }

            } else if (state.equals(parsingDataJS.successValue.state)) {
                L.i("doPreviousStepValue");

                mCallback.onResponse(stepsForWeb);

            } else {

                mCallback.onLoadFail(stepsForWeb.toJson());

            }
        } else {
            mCallback.onLoadFail(stepsForWeb.toJson());
        }
    }

    /**
     * Joins the values of the selected modes with "%7C", the URL encoding of "|". For example, 6
     * (binary 0110) gives SUBWAY then TRAIN. It returns null when none of bits 0 to 3 are set, for
     * example for 0 or 16.
     */
    final String transMode(int transitModes) {

        List<String> tempList = new ArrayList<>();

        if (((transitModes >> 0) & 1) == 1)
            tempList.add(DirectionRequest.TransMode.BUS.value());

        if (((transitModes >> 1) & 1) == 1)
            tempList.add(DirectionRequest.TransMode.SUBWAY.value());

        if (((transitModes >> 2) & 1) == 1)
            tempList.add(DirectionRequest.TransMode.TRAIN.value());

        if (((transitModes >> 3) & 1) == 1)
            tempList.add(DirectionRequest.TransMode.TRAM.value());

        return tempList.isEmpty() ? null
                : TextUtils.join("%7C", tempList.toArray(new String[tempList.size()]));
    }

    /**
     * Builds the overlay on first use. Unlike init, this path does not check the overlay
     * permission first.
     */
    public WebView getWebView() {
        if (mWebView == null) {
            initWebView();
        }

        return mWebView;
    }

    /**
     * Replaces the context, type and config, then builds the overlay if the app may draw over
     * other apps.
     */
    public void init(Context context, String type, JSObject jsObject) {
        mContext = context;
        mType = type;
        mJSObject = jsObject;

        //mLanguage
        mLanguage = Locale.getDefault().toString();
        L.d("mLanguage : " + mLanguage);
        // Only logged; the URL uses mLanguage.
        String lang = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        L.d("lang : " + lang);

        // Reassigns mJSObject from the asset file, replacing the jsObject argument unless parsing
        // throws.
        getJS(mContext);

        boolean pass = false;

        // API 23 and later have a direct overlay permission check. Older versions call
        // AppOpsManager.checkOp through reflection with op code 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pass = Settings.canDrawOverlays(context);

        } else {

            try {
                Object object = mContext.getSystemService(Context.APP_OPS_SERVICE);
                if (object == null) {
                    // Returning here skips initWebView, so a later loadURL fails if no WebView was
                    // built earlier.
                    return;
                }
                Class localClass = object.getClass();
                Class[] arrayOfClass = new Class[3];
                arrayOfClass[0] = Integer.TYPE;
                arrayOfClass[1] = Integer.TYPE;
                arrayOfClass[2] = String.class;
                Method method = localClass.getMethod("checkOp", arrayOfClass);
                if (method == null) {
                    return;
                }
                Object[] arrayOfObject1 = new Object[3];
                arrayOfObject1[0] = 24;
                arrayOfObject1[1] = Binder.getCallingUid();
                arrayOfObject1[2] = mContext.getPackageName();
                int m = (Integer) method.invoke(object, arrayOfObject1);
                // Any reflection failure is swallowed and leaves pass false.
                pass = m == AppOpsManager.MODE_ALLOWED;

            } catch (Exception ignore) {

            }
        }

        if (pass) {
            initWebView();
        }
    }

    /**
     * Transit request. reset comes before loading so the new page starts the script chain; the
     * callback and mode bits are set before loadURL, which may report failure at once.
     */
    public void load(String origin, String destination, int transitModes, String dateTime, String timestamp, Callback callback) {
        mType = "transit";

        reset();
        init(mContext, mType, mJSObject);
        mType = "transit";
        L.i(mType);
        mTransitModes = transitModes;
        mCallback = callback;

        StringBuilder url = new StringBuilder();
        url.append("https://maps.google.com/?dirflg=");
        url.append("r");
        url.append("&daddr=");
        url.append(destination);
        url.append("&saddr=");
        url.append(origin);
        url.append("&force=tt");
        url.append("&ttype=dep");
        url.append("&date=");
        url.append(dateTime);
        url.append("&time=");
        url.append(timestamp);
        url.append("&hl=");
        url.append(mLanguage);

        mMapUrl = url.toString();
        loadURL(mMapUrl);
    }

    /**
     * Walking or driving request. The raw type letter goes into dirflg, while any letter other
     * than "w" selects the driving config.
     */
    public void load(String type, String origin, String destination, Callback callback) {

        L.i(type);

        // "w" is walking, anything else is treated as driving
        switch (type) {
            case "w":
                mType = "walking";
                break;
            case "d":
            default:
                mType = "driving";
                break;
        }

        L.i(mType);

        reset();
        mCallback = callback;
        init(mContext, mType, mJSObject);

        StringBuilder url = new StringBuilder();
        url.append("https://maps.google.com/?dirflg=");
        url.append(type);
        url.append("&daddr=");
        url.append(destination);
        url.append("&saddr=");
        url.append(origin);
        url.append("&force=tt&hl=");
        url.append(mLanguage);

        mMapUrl = url.toString();
        loadURL(mMapUrl);
    }

    /**
     * Detaches the overlay. mWebView keeps its reference, so getWebView will not rebuild it; init
     * will, because mFloatLayout is now null.
     */
    public void removeFloatView() {
        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
            mFloatLayout = null;
        }
    }

    /**
     * Clears the once-only flag and the retry count. mJS is kept, so the first rerun of that same
     * script counts as a repeat.
     */
    public void reset() {
        isCheckResultSuccess = false;
        mCount = 0;
    }

    /************************* helper ************************************/

    private View.OnClickListener onRemoveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            L.i("");
            removeFloatView();
        }
    };

    /**
     * Enlarges the overlay to 300x300 at the top-left corner.
     */
    private View.OnClickListener onMinifyClickListener = new View.OnClickListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onClick(View v) {
            params.x = 0;
            params.y = 0;
            params.width = 300;
            params.height = 300;
            if (mFloatLayout != null) {
                mWindowManager.updateViewLayout(mFloatLayout, params);
            }
        }
    };

    /**
     * Drags the overlay by the finger's offset from where it touched down. For example, a down at
     * raw (100,200) with params (0,0) followed by a move to (130,260) sets params to (30,60).
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        private int touchDownRawX;
        private int touchDownRawY;
        private int touchStartParamX;
        private int touchStartParamY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownRawX = (int) event.getRawX();
                    touchDownRawY = (int) event.getRawY();
                    touchStartParamX = params.x;
                    touchStartParamY = params.y;
                    L.d(touchStartParamX + ", " + touchStartParamY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) event.getRawX() - touchDownRawX;
                    int y = (int) event.getRawY() - touchDownRawY;
                    params.x = touchStartParamX + x;
                    params.y = touchStartParamY + y;
                    mWindowManager.updateViewLayout(mFloatLayout, params);
                    break;
            }
            // Returning false lets the WebView still handle the same touches.
            return false;
        }
    };

    /************************* helper : end ******************************/

    /* Callback */
    public interface Callback {

        /**
         * Called with the parsed route once the parsing script returns the configured success
         * state.
         */
        void onResponse(StepsForWeb stepsForWeb);

        /**
         * Called with a reason text for script, parse, SSL, retry-limit, permission or
         * empty-config failures.
         */
        void onLoadFail(String error);
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps every navigation inside this WebView so that scripting continues on the new
            // page.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load on any certificate error, and the error is passed to the
            // callback.
            handler.cancel();
            L.d();

            if (mCallback != null) {
                mCallback.onLoadFail(error.toString());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            L.d(url);

            // Only the first finished page after a reset starts the scripts, using the type set by
            // the last load call.
            if (!isCheckResultSuccess) {
                isCheckResultSuccess = true;

                executeJS(mType);

            }
        }
    }
}
