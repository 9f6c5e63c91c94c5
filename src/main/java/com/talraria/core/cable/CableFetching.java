/*
 * Walks a trip's linked wrappers one POI at a time and finds a route line for each leg to the next
 * POI. A leg with a stored encoded polyline is decoded directly. Without one, and with the cable
 * feature enabled, a request is built and a chain of script steps from the settings runs in a
 * hidden WebView, where each step's reported state picks the next step and counts retries. Results
 * come back through the "cable" JavaScript interface, are parsed off the main thread, go to every
 * observer, and then the walk posts itself onward. stop sets a flag that fetchRoutes, evaluate and
 * dispatchRoute all check, so a stopped instance never resumes.
 */
package com.talraria.core.cable;

import com.google.gson.JsonParser;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talraria.app.AppParams;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeHeader;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.parser.CrawlerConst;
import com.talraria.core.direction.DirectionRequest;
import com.talraria.core.direction.navi.eval.JSAttrs;
import com.talraria.core.poi.GeoPoint;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CableFetching implements CrawlerConst
{
    private WebView mWebView;

    private final JSAttrs mJsAttrs;

    /**
     * Set only by stop and never cleared; Cable creates a new instance for each routing call.
     */
    private boolean mIsStop;

    /**
     * Replaced on each leg, so stop cancels only the latest leg's interface object.
     */
    private Routing mRouteInterface;

    /**
     * Both are read once from the settings: mRetryCount caps the step index checked in evaluate,
     * and mRetryDelay is the wait before a step whose command asks for a delay.
     */
    private long mRetryDelay;

    private int mRetryCount;

    private OnCableFetchingListener mOnCableFetchingListener;

    public CableFetching(JSAttrs jsAttrs)
    {
        mJsAttrs = jsAttrs;
        mRetryCount = jsAttrs.retryCount();
        mRetryDelay = jsAttrs.getNextStepDelayTime();
    }

    /**
     * map is Cable's live observer map, passed unchanged into every callback and follow-up step of
     * the walk.
     */
    public final void fetchRoutes(PoiInTripWrapper wrapper, final Map map)
    {
        if (mIsStop) return;

        // Skips non-POI wrappers, so the leg always starts at a POI; reaching the end of the chain
        // ends the walk with no notification.
        while (wrapper != null && !wrapper.isPoi())
        {
            wrapper = wrapper.getNextWrapper();
        }

        if (wrapper != null)
        {
            final String encodedPolyline = wrapper.getPoiInTripRequest().getOverviewPolyline();
            final PoiInTripWrapper nextWrapper = wrapper.getNextWrapper();

            if (TextUtils.isEmpty(encodedPolyline))
            {
                // A last POI without a stored polyline has no leg to route, so the walk ends.
                if (nextWrapper == null) return;

                // Only a MixHeaderFooter wrapper lets the walk continue past a missing leg; any
                // other non-POI next wrapper, or a POI without request data, ends the walk here.
                if (!nextWrapper.isPoi() || nextWrapper.getPoiInTripRequest() == null)
                {
                    if (nextWrapper.isType("MixHeaderFooter"))
                    {
                        // The step starts from the header wrapper, and the skip loop above then
                        // moves past it to the following POI.
                        Util.postOnMainThread(new RoutingStep(this, wrapper, map, 1));
                    }

                    return;
                }

                if (AppParams.getInstance().isEnableCable())
                {
                    GeoPoint start = wrapper.getPoiInTripRequest().location();
                    GeoPoint end = nextWrapper.getPoiInTripRequest().location();

                    if (mIsStop) return;

                    FetchingCallback callback = new FetchingCallback(this, map);

                    // Created once per instance and reused for every leg of the walk.
                    if (mWebView == null)
                    { mWebView = new WebView(AppParams.getInstance()); }

                    mWebView = mWebView;

                    if (mOnCableFetchingListener != null)
                    {
                        ViewParent parent = mWebView.getParent();

                        // A view can have only one parent, so it is detached before the listener
                        // attaches it again.
                        if (parent != null) ((ViewGroup) parent).removeView(mWebView);

                        mOnCableFetchingListener.onDispatchView(mWebView);
                    }

                    WebSettings settings = mWebView.getSettings();
                    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    settings.setJavaScriptEnabled(true);

                    // Each leg gets a new interface object tied to this leg's wrapper, registered
                    // under the name "cable" that the script calls with its result.
                    mRouteInterface = new Routing(wrapper, callback);
                    mWebView.addJavascriptInterface(mRouteInterface, "cable");
                    mWebView.setWebChromeClient(new WebChromeClient());
                    mWebView.setWebViewClient(new WebViewClient());

                    POIInTripRequest request = wrapper.getPoiInTripRequest();

                    DirectionRequest.DriveMode mode = request.driveMode();

                    // The end name comes from the next wrapper, which the checks above guarantee
                    // is a POI with request data.
                    Cable.CableRequestBuilder cbRequestBuilder = new Cable.CableRequestBuilder(
                            wrapper.getPoiDepartureTime() + EdgeHeader.getDayMillis(wrapper.getDay()), start, end)
                            .setNameStart(wrapper.getPoiInTripRequest().getName())
                            .setNameEnd(wrapper.getNextWrapper().getPoiInTripRequest().getName())
                            .setTransportationTime(wrapper.getPoiInTripRequest().getTransportationTime());

                    switch (mode)
                    {
                        case DRIVING:
                            cbRequestBuilder
                                    .setMode(Cable.Mode.DRIVING)
                                    .setDrivingRestriction(request.getDrivingRestriction());
                            break;

                        case TRANSIT:
                            cbRequestBuilder
                                    .setMode(Cable.Mode.TRANSIT)
                                    .setTransitMode(request.getTransitMode());
                            break;

                        case WALKING:
                            cbRequestBuilder.setMode(Cable.Mode.WALKING);
                            break;

                        case FLIGHT:
                            cbRequestBuilder.setMode(Cable.Mode.FLIGHT);
                            break;

                        // Any other drive mode keeps the builder's default driving mode, with no
                        // driving restriction set.
                        default:
                            break;
                    }

                    String json = Result.GSON.toJson(cbRequestBuilder);

                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put(Type.PUT_API_CALLBACK, "android");
                    parameters.put(Type.REQUEST_API, json);

                    // Starts the step chain at the first settings entry with retry index 0; if
                    // that entry is missing, evaluate reports a null route at once, which still
                    // notifies observers and advances the walk.
                    evaluate(parameters, mJsAttrs.getData().optJSONObject(0), 0, callback, wrapper);
                }
                else
                {
                    // With the feature off, observers get a null line for this leg and the walk
                    // moves on without running any script.
                    notifyCallbacks(wrapper, null, null, map);
                    Util.postOnMainThread(new RoutingStep(this, wrapper, map, 0));
                }
            }
            else
            {
                // The stored line is reported only when the next wrapper is a POI; either way the
                // walk advances.
                if (nextWrapper != null && nextWrapper.isPoi())
                {
                    notifyCallbacks(wrapper,
                            new PolylineOptions().addAll(com.google.maps.android.PolyUtil.decode(encodedPolyline)),
                            encodedPolyline, map);
                }

                Util.postOnMainThread(new RoutingStep(this, wrapper, map, 2));
            }
        }
    }

    /**
     * The values are copied first, so a callback that calls observe or depart during dispatch does
     * not disturb this loop. With a null or empty map, nobody hears about the leg.
     */
    public static void notifyCallbacks(final PoiInTripWrapper wrapper, final PolylineOptions polylineOptions, final String encodedPolylineString, Map map)
    {
        if (map == null || map.isEmpty()) return;

        List<Cable.RoutingCallback> dispatchers = new ArrayList<>(map.values());

        for (int i = 0; i < dispatchers.size(); i++)
        {
            Cable.RoutingCallback callback = dispatchers.get(i);

            callback.onRoutePolyline(wrapper, polylineOptions, encodedPolylineString);
        }
    }

    /**
     * Runs one script step for a leg. When stopped, without a WebView or step, with no parameters,
     * or once the index reaches mRetryCount, it reports a null route instead; that moves the walk
     * on unless it is stopped. Example: with a retry count of 3, indexes 0, 1 and 2 run, and a
     * step at index 3 is cancelled.
     */
    public final void evaluate(HashMap<String, String> parameters, JSONObject step, int index, FetchingCallback callback, PoiInTripWrapper wrapper)
    {
        boolean cancel = mIsStop
                ||
                mWebView == null
                ||
                step == null
                ||
                parameters.isEmpty()
                ||
                index >= mRetryCount;

        if (cancel)
        {
            callback.onRoutePolyline(wrapper, null, null);
            return;
        }

        String javaScript = step.optString("javascript");
        JSONArray inputParameters = step.optJSONArray("inputParameters");
        String format = step.optString("type");
        String value;

        // Only putApiCallback and requestApi steps get substitution: every input key in the script
        // is replaced by the single parameter named by the step's type. Steps of any other type
        // run their script as stored.
        switch (format)
        {
            case Type.PUT_API_CALLBACK:
            case Type.REQUEST_API:

                if (inputParameters == null) break;

                for (int i = 0; i < inputParameters.length(); i++)
                {
                    value = parameters.get(format);

                    // An absent or empty parameter leaves that placeholder in the script.
                    if (TextUtils.isEmpty(value)) continue;

                    javaScript = javaScript.replace(
                            inputParameters.optJSONObject(i).optString("key"),
                            value
                    );
                }

                break;
        }

        mWebView.evaluateJavascript(javaScript, new ScriptResultCallback(index, wrapper, callback, this, parameters, step));
    }

    /**
     * The script's value is parsed as JSON holding state and input; if parsing fails, state stays
     * 0. The first command whose value equals the state picks the next step by its goto name, and
     * later matches are ignored. A null response, or a goto name not found among the functions,
     * ends the chain without reporting anything to the leg's callback.
     */
    public static void handleResponse(CableFetching fetching, JSONObject step, int index, HashMap parameters, FetchingCallback callback, PoiInTripWrapper wrapper, String response)
    {
        if (response == null) return;

        int state = 0;
        String input = null;

        try
        {
            JSONObject json = new JSONObject(response);

            state = json.getInt("state");
            input = json.optString("input");
        }
        catch (JSONException e)
        { e.printStackTrace(); }

        JSONArray commands = step.optJSONArray("commands");

        JSONObject command;

        int value;

        for (int i = 0; i < commands.length(); i++)
        {
            command = commands.optJSONObject(i);

            value = command.optInt("value");

            if (state != value) continue;

            String next = command.optString("goto");

            JSONObject nextStep = (JSONObject) fetching.mJsAttrs.functions().get(next);

            if (nextStep != null)
            {
                // A state of 0 or below counts as a retry and raises the index toward mRetryCount,
                // while a positive state keeps it. Example: state 0 at index 1 schedules the next
                // step at index 2.
                index = value > 0 ? index : index + 1;

                boolean delay = command.optBoolean("delayForNextStep", false);

                // The next step runs as a main-thread task, after mRetryDelay when the command
                // sets delayForNextStep and at once otherwise.
                Util.postDelayedOnMainThread(
                        new RetryStep(index, wrapper, callback, fetching, parameters, nextStep),
                        delay ? fetching.mRetryDelay : 0);
            }

            return;
        }
    }

    /**
     * Every leg result, real or null, passes through here: observers are told, then the walk posts
     * itself to the wrapper after this one. Nothing happens once the walk is stopped.
     */
    public static void dispatchRoute(CableFetching fetching, Map map, PoiInTripWrapper wrapper, PolylineOptions polyline, String encodedPolylineString)
    {
        if (fetching.mIsStop) return;

        notifyCallbacks(wrapper, polyline, encodedPolylineString, map);
        Util.postOnMainThread(new RoutingStep(fetching, wrapper, map, 3));
    }

    public static class Routing
    {
        /**
         * Set only by cancel; after that, script callbacks for this leg are ignored.
         */
        private boolean mIsStop;
        private final PoiInTripWrapper mWrapper;
        private final Cable.RoutingCallback mCallback;

        public Routing(PoiInTripWrapper wrapper, FetchingCallback callback)
        {
            mWrapper = wrapper;
            mCallback = callback;
        }

        public final void cancel()
        {
            mIsStop = true;
        }

        /**
         * WebView calls interface methods on a background thread, not the main thread; parsing is
         * handed to a new thread from here.
         */
        @JavascriptInterface
        public void onCableGot(String flag, String points, String encodedPolylineString, String result)
        {
            if (mIsStop) return;

            POIInTripRequest request = mWrapper == null ? null : mWrapper.getPoiInTripRequest();

            if (request != null) request.compoundName();

            Util.postOnNewThread("",
                    new RoutingTask(this, points, encodedPolylineString));
        }

        /**
         * points must be a JSON array of [latitude, longitude] pairs; for example,
         * [[25.03,121.56],[25.04,121.57]] adds two vertices. If the text does not parse, is not an
         * array, or holds a pair with too few entries, the error is printed and nothing is
         * delivered, so this leg posts no next step.
         */
        public static void parsePolyline(Routing r, String points, String encodedPolylineString)
        {
            if (r.mWrapper == null) return;

            JsonElement json = null;

            try { json = JsonParser.parseString(points); }
            catch (JsonSyntaxException e) { e.printStackTrace(); }

            if (json == null) return;

            PolylineOptions polyline = new PolylineOptions();

            try
            {
                JsonArray arr = json.getAsJsonArray(), child;

                for (int i = 0; i < arr.size(); i++)
                {
                    child = arr.get(i).getAsJsonArray();

                    polyline.add(new LatLng(
                            child.get(0).getAsDouble(),
                            child.get(1).getAsDouble()
                    ));
                }
            }
            catch (IllegalStateException | IndexOutOfBoundsException e) { e.printStackTrace(); return; }

            Util.postOnMainThread(new RoutingTask(r, polyline, encodedPolylineString));
        }

        /**
         * Runs on the main thread and hands the line to the leg's FetchingCallback, which leads to
         * dispatchRoute.
         */
        public static void deliver(Routing r, PolylineOptions polyline, String encodedPolylineString)
        {
            if (r.mCallback == null) return;

            PoiInTripWrapper wrapper = r.mWrapper;
            wrapper.setNeedToUpdatePolyline(true);

            r.mCallback.onRoutePolyline(wrapper, polyline, encodedPolylineString);
        }
    }

    public final void setOnCableFetchingListener(OnCableFetchingListener cableFetchingListener)
    { mOnCableFetchingListener = cableFetchingListener; }

    /**
     * It only detaches the WebView rather than destroying it, cancels the current leg's interface,
     * and blocks any later step or dispatch.
     */
    public final void stop()
    {
        mIsStop = true;

        if (mRouteInterface != null) mRouteInterface.cancel();

        View view = mWebView;

        if (view != null)
        {
            ViewParent parent = view.getParent();

            if (parent != null) ((ViewGroup) parent).removeView(mWebView);
        }
    }

    /**
     * These are the step types that get parameter substitution in evaluate, and also the keys of
     * the parameter map built in fetchRoutes.
     */
    public @interface Type
    {
        String REQUEST_API = "requestApi";
        String PUT_API_CALLBACK = "putApiCallback";
    }
}
