/*
 * Keeps one process-wide hidden WebView that loads a route page and hands step extraction to
 * EvalJS, reporting the outcome to a caller's EvalJS.EvalJSCallback. load(DirectionRequest, ...)
 * puts request values into a configured script, AES-decrypted when flagged, and runs it in the
 * WebView. loadRouteUrl turns the script's result, or a generatedURL fallback, into the page to
 * load. The WebView client reports the first load to onFirstLoadFinish, which starts EvalJS, and
 * its result comes back through onEvalJSResult, which disposes and forwards to the stored
 * callback. initWebView must run before any request load, since those calls dereference WEB_VIEW.
 */
package com.talraria.core.direction.navi;

import com.google.gson.JsonParser;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.DisposeCallback;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.Util;
import com.talraria.app.util.event.Event;
import com.talraria.core.GlobalSettings;
import com.talraria.core.bank.parser.AES;
import com.talraria.core.direction.DirectionRequest;
import com.talraria.core.direction.navi.eval.EvalJS;
import com.talraria.core.direction.navi.eval.JSAttrs;
import com.talraria.core.direction.navi.eval.JSFunction;
import com.talraria.core.direction.navi.result.StepsForWeb;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteManager implements RouteWebViewClient.OnLoadWebViewClientCallback,
        EvalJS.EvalJSCallback, DisposeCallback,
        RouteResetWebViewClient.OnResetWebViewClientCallback {

    /**
     * The single hidden WebView, null until initWebView builds it with id routingParser, zero
     * alpha and screen-sized layout params; it moves between activities' top panels.
     */
    private WebView WEB_VIEW;

    public static final String USER_AGENCY_DESKTOP = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.5 Safari/605.1.15";
    private static final long DELAY_MILLIS = 1 * 1000L;
    private static final String DOMAIN = "https://www.google.com/maps?";

    private boolean mIsDebug = false;

    /**
     * Route type of the pending extraction, set by loadRouteUrl through bindRouteMode and read
     * when onFirstLoadFinish starts EvalJS.
     */
    private RouteType mCurrentRouteMode;
    /**
     * mTransitMode is cleared on every request load and set only for transit requests; mUrl keeps
     * the last URL given to load(WebView, String).
     */
    private String mTransitMode, mUrl;
    /**
     * Chooses execute's branch: LOAD requests the URL directly, and RESET first loads a blank
     * page, then returns to LOAD when that page finishes.
     */
    @Status
    private String mStatus = Status.LOAD;
    private Context mContext;

    private final RouteWebViewClient mWebClient;
    private final RouteWebChromeClient mWebChromeClient;
    private final RouteResetWebViewClient mWebResetClient;

    /**
     * The running extraction, replaced on each successful first load or print run and stopped
     * through dispose.
     */
    private EvalJS mEval;
    /**
     * Caller's result receiver; dispose clears it, so a later result reaches no one until
     * setCallback runs again.
     */
    private EvalJS.EvalJSCallback mCallback;
    /**
     * Direction settings that supply the URL script and the EvalJS configuration, refreshed by
     * updateAttrs.
     */
    private JSAttrs mRouteAttrs;
    /**
     * Last resumed activity, cleared when that activity is destroyed; a reset in initWebView
     * reattaches the new WebView to it.
     */
    private Activity mCurrentActivity;

    private static RouteManager mSelf;

    /**
     * mContext is set first because updateAttrs reads it. Lifecycle tracking is registered only
     * when the context is the AppParams application.
     */
    private RouteManager(Context context) {
        setContext(context);

        mWebClient = new RouteWebViewClient();
        mWebChromeClient = new RouteWebChromeClient();
        mWebResetClient = new RouteResetWebViewClient();

        updateAttrs();
        registerDispatchMerchant(context);
    }

    /**
     * Each resumed activity is recorded and receives the WebView in its top panel. When an
     * activity whose panel holds the WebView is destroyed, the WebView is detached, so it is not
     * left inside a destroyed view tree.
     */
    private void registerDispatchMerchant(Context context) {
        if (context instanceof AppParams) {
            ((AppParams) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    RouteManager.this.mCurrentActivity = activity;
                    RouteManager.this.dispatchView(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // The reference is cleared only for the recorded activity, because another
                    // activity may already have resumed and replaced it.
                    if (RouteManager.this.mCurrentActivity == activity) {
                        RouteManager.this.mCurrentActivity = null;
                    }
                    ViewGroup panel = activity.findViewById(R.id.activityTopPanel);
                    // Detach only when this activity's panel is the WebView's parent; a WebView
                    // already moved to another panel stays there.
                    if (panel != null && WEB_VIEW != null && panel.equals(WEB_VIEW.getParent())) {
                        RouteManager.this.departParser();
                    }
                }
            });
        }
    }

    /**
     * Removes the WebView from whatever parent holds it, and does nothing when the WebView is null
     * or unattached.
     */
    private void departParser() {
        ViewParent parent = WEB_VIEW == null ? null : WEB_VIEW.getParent();
        if (parent != null) ((ViewGroup) parent).removeView(WEB_VIEW);
    }

    /**
     * Inserts the WebView at index 0 of the activity's activityTopPanel, beneath the panel's other
     * children. It returns early when the activity, panel or WebView is missing, or when the panel
     * already contains a routingParser view.
     */
    private void dispatchView(Activity activity) {
        if (activity == null) return;

        ViewGroup panel = activity.findViewById(R.id.activityTopPanel);
        if (panel == null) return;
        if (panel.findViewById(R.id.routingParser) != null) return;
        if (WEB_VIEW == null) return;

        ViewParent parent = WEB_VIEW.getParent();

        if (parent != null && parent.equals(panel)) return;

        // A view can have only one parent, so it leaves the previous activity's panel before it is
        // added here.
        departParser();

        panel.addView(WEB_VIEW, 0, WEB_VIEW.getLayoutParams());
    }

    /**
     * LOAD becomes RESET and RESET stays RESET, so the next load goes through a blank page first;
     * dispose stops current work and clears the callback.
     */
    public RouteManager checkIsExecuting() {
        mStatus = Status.LOAD.equals(mStatus) ? Status.RESET : mStatus;
        dispose();
        return this;
    }

    /**
     * The first call builds the instance, and lifecycle registration happens then only; later
     * calls just replace the stored context.
     */
    public static final RouteManager getInstance(Context context) {
        return mSelf == null ? (mSelf = new RouteManager(context)) : mSelf.setContext(context);
    }

    /**
     * With isResetParser true, it stops current work, destroys and detaches the old WebView,
     * builds a fresh one and attaches it to the last resumed activity. With false, it builds a
     * WebView only when none exists, and the next resumed activity attaches it.
     */
    public RouteManager initWebView(boolean isResetParser) {

        if (isResetParser) {
            dispose();

            if (WEB_VIEW != null) {
                WEB_VIEW.onPause();
                WEB_VIEW.destroy();
            }

            departParser();
        }

        if (WEB_VIEW == null || isResetParser) {
            // Resources.getSystem() metrics give the full screen size, so the page lays out at
            // screen size while alpha 0 keeps it invisible.
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

            (WEB_VIEW = new WebView(AppParams.getInstance())).setId(R.id.routingParser);
            WEB_VIEW.setAlpha(0);
            WEB_VIEW.setLayoutParams(new ViewGroup.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels));
            // Not clickable or focusable, so the invisible view takes no touches or focus from the
            // activity's own UI.
            WEB_VIEW.setClickable(false);
            WEB_VIEW.setFocusable(false);
            WEB_VIEW.setFocusableInTouchMode(false);

            putSettings(WEB_VIEW);

            if (isResetParser) dispatchView(mCurrentActivity);
        }

        return this;
    }

    public RouteManager setDebug(boolean debug) {
        mIsDebug = debug;
        return this;
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public RouteManager setContext(Context context) {
        mContext = context;
        return this;
    }

    public RouteManager setCallback(EvalJS.EvalJSCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Builds a parameter object from the request and runs the configured script, whose returned
     * value is passed to loadRouteUrl. When the network is unusable it returns without ever
     * calling carrier.
     */
    public void load(DirectionRequest request, int drivingOptions, int goLohasType, EvalJS.EvalJSCallback carrier) {
        // Cleared first so a walking or driving request does not inherit a previous transit mode.
        mTransitMode = null;

        // Without the direction settings (GlobalSettings leaves them null when unreadable) no route can be built.
        if (!NetworkMgr.getInstance().isNetworkUsable() || mRouteAttrs == null) return;

        RouteType routeType = RouteType.DRIVING;
        String source = request.getOrigin();
        String destination = request.getDestination();
        // The retry JSON may override source and destination with its "start" and "end" strings,
        // and empty or missing keys keep the request values; {"start":"1,2"} replaces only source.
        // Malformed JSON is rethrown as a RuntimeException.
        final String retryWithParameters = request.retryWithParameters();

        if (!TextUtils.isEmpty(retryWithParameters)) {
            try {
                JSONObject jsonObject = new JSONObject(retryWithParameters);
                String srcTemp = jsonObject.optString("start");
                String dstTemp = jsonObject.optString("end");
                source = TextUtils.isEmpty(srcTemp) ? source : srcTemp;
                destination = TextUtils.isEmpty(dstTemp) ? destination : dstTemp;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        // Drive modes other than TRANSIT and WALKING keep DRIVING.
        switch (request.driveMode()) {
            case TRANSIT:
                routeType = RouteType.TRANSIT;
                mTransitMode = request.transitMode();
                break;
            case WALKING:
                routeType = RouteType.WALKING;
                break;
        }

        // The settings' url object holds the script text under "data", which is AES-encrypted when
        // "encrypted" is true.
        final JSONObject url = mRouteAttrs.url();
        String data = url.optString(RouteSettingsConst.DATA);
        try {
            boolean encrypted = url.optBoolean(RouteSettingsConst.ENCRYPTED);
            if (encrypted) data = AES.decrypt(data);
            JSONObject object = new JSONObject();

            JSONObject start = new JSONObject();
            // Origin and destination must be "lat,lng". Without a comma, index 1 throws, the catch
            // below logs it, and carrier receives status 2.
            String[] startArray = request.getOrigin().split(",");
            start.put("lat", startArray[0]);
            start.put("lng", startArray[1]);

            String[] endArray = request.getDestination().split(",");
            JSONObject end = new JSONObject();
            end.put("lat", endArray[0]);
            end.put("lng", endArray[1]);

            // Page modes: DRIVING gives "driving", WALKING gives "walking", TRANSIT gives
            // "multimodal".
            String mode = "driving";

            switch (routeType) {
                case WALKING:
                    mode = "walking";
                    break;
                case TRANSIT:
                    mode = "multimodal";
                    break;
            }

            object.put("mode", mode);
            object.put("hl", Util.getLocaleKey());
            object.put("s", start);
            object.put("e", end);
            object.put("name_start", request.nameStart());
            object.put("name_end", request.nameEnd());
            object.put("name_origin_start", request.nameOriginStart());
            object.put("name_origin_end", request.nameOriginEnd());
            // Distance unit is "km" when Util.isNotExcludedCountry() is true, otherwise "mi".
            object.put("du", Util.isNotExcludedCountry() ? "km" : "mi");
            object.put("dt", request.dt());
            object.put("drivingRestriction", drivingOptions);
            object.put("transitMode", goLohasType);
            object.put("dataSourceStart", request.dataSourceStart());
            object.put("dataSourceEnd", request.dataSourceEnd());
            object.put("addressStart", request.addressStart());
            object.put("addressEnd", request.addressEnd());

            // The script's literal '@p1', quotes included, becomes the JSON object text, so
            // fn('@p1') runs as fn({"mode":"driving",...}). A script without the placeholder runs
            // unchanged.
            final String js = data.replace("'@p1'", object.toString());

            // the script returns the page url to load; captured values must be effectively final
            final RouteType finalRouteType = routeType;
            final String finalSource = source;
            final String finalDestination = destination;

            WEB_VIEW.evaluateJavascript(js, value -> loadRouteUrl(finalRouteType, drivingOptions, finalSource, finalDestination, request, carrier, value));

        } catch (Exception e) {
            e.printStackTrace();
            // Status 2 is the same failure code onFirstLoadFinish sends, with no steps and no
            // origin.
            if (carrier != null) carrier.onEvalJSResult(RouteType.getMode(routeType), 2, null, null, false);
        }
    }

    public void load(WebView webView, String url) {
        mUrl = url;
        execute(webView, url);
    }

    /**
     * Returns the URL actually requested: the given URL in LOAD, about:blank in RESET, and the
     * given URL unchanged for a null WebView or any other status.
     */
    private String execute(WebView webView, String url) {
        if (webView == null) return url;

        switch (mStatus) {
            case Status.LOAD:
                // Settings are applied again on every load, which also clears cache and history
                // before the request.
                putSettings(webView);

                // request the page
                webView.setWebViewClient(mWebClient.setLocked(false)
                        .setStartTime(System.currentTimeMillis())
                        .setCallback(this));

                // track the logs
                webView.setWebChromeClient(mWebChromeClient);
                webView.loadUrl(url);

                mWebClient.isLocked();

                break;
            // The reset client installs itself and loads about:blank; onResetLoadFinish then sets
            // LOAD and calls load with the original URL, so the real request happens on a second
            // pass.
            case Status.RESET:
                url = mWebResetClient.init(webView, url, this)
                        .reset();
                break;
        }
        return url;
    }

    public RouteManager bindRouteMode(RouteType routeType) {
        mCurrentRouteMode = routeType;
        return this;
    }

    /**
     * Builds a maps query from origin and destination as given, with dirflg set to the type's
     * letter. DRIVING with restriction 6 (binary 110) appends "t" for bit 2 and "h" for bit 1,
     * giving dirflg=dth, and bit 0 is not read.
     */
    public String generatedURL(RouteType routeType, int drivingRestriction, String origin, String destination, long departureTime) {
        StringBuilder sb = new StringBuilder(DOMAIN);
        sb.append("saddr=" + origin + "&daddr=" + destination + "&force=tt&hl=" + Util.getLocaleKey());
        sb.append("&dirflg=" + RouteType.getValue(routeType));

        switch (routeType) {
            case DRIVING:
                if (((drivingRestriction >> 2) & 1) == 1) sb.append("t");
                if (((drivingRestriction >> 1) & 1) == 1) sb.append("h");
                // A time is added only when departureTime is positive; zero or a negative value
                // sends no time.
                if (departureTime > 0) {
                    String time = Util.formatTimeOfDay(Util.getTimeFormat(true), departureTime);
                    sb.append("&time=" + time);
                }
                break;
            case TRANSIT:
                // Transit always sends today's date as MM/dd/yy in UTC with ttype=dep.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy", Locale.getDefault());
                simpleDateFormat.setTimeZone(Util.UTC);

                sb.append("&ttype=dep&date=" + simpleDateFormat.format(new Date()));
                if (departureTime > 0) {
                    String time = Util.formatTimeOfDay(Util.getTimeFormat(true), departureTime);
                    sb.append("&time=" + time);
                }
                break;
        }

        return sb.toString();
    }

    /**
     * Builds a maps directions URL with api=1, where travelmode comes from the type's letter. A
     * date is added for TRANSIT only, and a time for TRANSIT and DRIVING when departureTime is
     * positive.
     */
    public String generatedTripRoutingPageURL(RouteType routeType, int drivingRestriction, String origin, String destination, long departureTime) {

        StringBuilder sb = new StringBuilder("https://www.google.com/maps/dir/?api=1&origin=" + origin + "&destination=" + destination + "&force=tt&hl=" + Util.getLocaleKey());

        int travelNum = 0;

        // r gives transit, w walking, b bicycling, and d or any other letter driving.
        switch (RouteType.getValue(routeType)) {
            case "r"://TRANSIT
                travelNum = 3;
                break;
            case "w"://WALKING
                travelNum = 2;
                break;
            case "d"://DRIVING
            default:
                travelNum = 1;
                break;
            case "b"://cycling
                travelNum = 4;
                break;
        }

        String travelMode = "";

        switch (travelNum) {
            case 1:
                travelMode = "driving";
                break;
            case 2:
                travelMode = "walking";
                break;
            case 3:
                travelMode = "transit";
                break;
            case 4:
                travelMode = "bicycling";
                break;
        }

        sb.append("&travelmode=" + travelMode);

        // WALKING gets neither a date nor a time.
        switch (routeType) {
            case TRANSIT:
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy", Locale.getDefault());
                simpleDateFormat.setTimeZone(Util.UTC);

                sb.append("&ttype=dep&date=" + simpleDateFormat.format(new Date()));

                if (departureTime > 0) {
                    String time = Util.formatTimeOfDay(Util.getTimeFormat(true), departureTime);
                    sb.append("&time=" + time);
                }

                break;

            case DRIVING:
                if (departureTime > 0) {
                    String time = Util.formatTimeOfDay(Util.getTimeFormat(true), departureTime);
                    sb.append("&time=" + time);
                }

                break;

        }

        return sb.toString();
    }

    /**
     * Rereads the direction settings through GlobalSettings with the current mContext; until this
     * runs, load uses the settings read earlier.
     */
    public RouteManager updateAttrs() {
        mRouteAttrs = GlobalSettings.instance(mContext)._DirectAttrs();
        return this;
    }

    /**
     * Unwraps the script result as a JSON string. Text that fails to parse or is not a string,
     * such as "null", falls back to generatedURL with the request's departure time. Then it binds
     * the route type and callback and loads the URL in the shared WebView.
     */
    public void loadRouteUrl(RouteType routeType, int drivingRestriction, String origin, String destination, DirectionRequest request,
                              EvalJS.EvalJSCallback callback, String url) {

        try {
            url = JsonParser.parseString(url).getAsString();
        } catch (Exception e) {
            e.printStackTrace();
            url = generatedURL(routeType, drivingRestriction, origin, destination, request.getDepartureTime());
        }

        bindRouteMode(routeType)
                .setCallback(callback)
                .load(url);
    }

    /**
     * Reached after the route page first loads. On success it starts EvalJS with the DOM time as
     * delay and the current route and transit modes. A failed load or a settings JSONException
     * reports status 2 through onEvalJSResult, which disposes and notifies the caller.
     */
    @Override
    public void onFirstLoadFinish(WebView view, boolean loadSuccess, long domMilliseconds, RouteWebViewClient.OnLoadWebViewClientCallback callback) {
        boolean failed = !loadSuccess;

        if (loadSuccess) {
            try {
                mEval = new EvalJS(WEB_VIEW, mRouteAttrs)
                        .setEnvDelayTime(domMilliseconds)
                        .setCallback(this)
                        .eval(mCurrentRouteMode, mTransitMode);

            } catch (JSONException e) {
                e.printStackTrace();
                Event.getInstance().appendRecord("API Data wrong:" + e.toString());
                failed = true;
            }
        }

        if (failed) {
            onEvalJSResult(RouteType.getMode(mCurrentRouteMode), 2, null, null, false);
        }
    }

    /**
     * Status returns to LOAD before loading, otherwise execute would take the RESET branch again
     * and load blank pages endlessly.
     */
    @Override
    public void onResetLoadFinish(WebView view, String url) {
        mStatus = Status.LOAD;
        load(view, url);
    }

    @Override
    public void onEvalJSResult(String mode, int status, String origin, StepsForWeb steps, boolean isCountryError) {
        // Copied before dispose clears mCallback, so the caller still receives this result; raw
        // values are logged only when a callback exists.
        final EvalJS.EvalJSCallback callback = mCallback;

        dispose();

        if (callback != null) {
            Event.getInstance().appendRecord("################## raw data ################## :\n" + origin);
            Event.getInstance().appendRecord("################## raw data type ################## :\n" + status);
            Event.getInstance().appendRecord("################## raw data wrong ################## :\n" + isCountryError);
            Event.getInstance().appendRecord("################## raw data json ################## :\n" + (steps == null ? "null" : steps.toJson()));

            callback.onEvalJSResult(mode, status, origin, steps, isCountryError);
        }
    }

    @Override
    public Object formatEvalParameters(Class<? extends JSFunction> clazz) {
        final JSFunction.JSFunctionParameterCallback callback = mCallback;
        return callback == null ? null : callback.formatEvalParameters(clazz);
    }

    /**
     * Stops the running EvalJS and the load client, clears the caller callback and stops loading.
     * With no WebView it does nothing, and the callback is kept.
     */
    public void dispose() {
        if (WEB_VIEW != null && mEval != null) mEval.dispose();
        if (WEB_VIEW != null) {
            mWebClient.dispose();
            mCallback = null;
            WEB_VIEW.stopLoading();
        }
    }

    /**
     * Runs on the shared WebView; execute returns early while it is null.
     */
    public void load(String url) {
        load(WEB_VIEW, url);
    }

    /**
     * Starts an EvalJS print run with no delay. A settings JSONException is only printed, and
     * mEval keeps its previous value.
     */
    public RouteManager print() {
        try {
            mEval = new EvalJS(WEB_VIEW, mRouteAttrs)
                    .setEnvDelayTime(0L)
                    .setCallback(this)
                    .evalPrint();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Presents the WebView as a desktop Safari browser with JavaScript and DOM storage on, caching
     * off and images off, and clears its cache and history on each call.
     */
    public void putSettings(WebView webView) {
        if (webView == null) return;

        WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString(USER_AGENCY_DESKTOP);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);

        // Network images are blocked and not loaded automatically, so each route page fetches
        // less.
        webSettings.setBlockNetworkImage(true);
        webSettings.setLoadsImagesAutomatically(false);

        webView.clearCache(true);
        webView.clearHistory();

        // This static call turns off remote content debugging for every WebView in the app, not
        // just this one.
        WebView.setWebContentsDebuggingEnabled(false);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are accepted for this WebView only.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    /**
     * Each type carries the mode key that onEvalJSResult reports through getMode, and the
     * one-letter value the URL builders send.
     */
    public enum RouteType {

        DRIVING("transportationTypeDriving", "d"),
        WALKING("transportationTypeWalking", "w"),
        TRANSIT("transportationTypeTransit", "r");

        private String mode, value;

        RouteType(String mode, String value) {
            this.mode = mode;
            this.value = value;
        }

        public static String getMode(RouteType routeType) {
            return routeType.mode;
        }

        public static String getValue(RouteType routeType) {
            return routeType.value;
        }

        public String mode() {
            return mode;
        }

        public String value() {
            return value;
        }
    }

    /**
     * Source-only string constants equal to RouteType's mode keys.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RouteMode {
        String DRIVING = "transportationTypeDriving";
        String WALKING = "transportationTypeWalking";
        String TRANSIT = "transportationTypeTransit";
    }

    /**
     * The two values of mStatus that execute switches on.
     */
    public @interface Status {
        String LOAD = "load";
        String RESET = "reset";
    }
}
