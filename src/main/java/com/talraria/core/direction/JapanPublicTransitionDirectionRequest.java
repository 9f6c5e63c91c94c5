/*
 * Drives a hidden WebView through a maps web page to get a public-transit route between two
 * coordinates, and hands the scraped route to a listener as a JSON string. load builds the page
 * URL, sets up the WebView once and reloads on a timer until a page finishes. The second finished
 * load starts a fixed chain of injected scripts: check for an error banner, open the route
 * options, tick the chosen vehicle types, poll for trip rows, pick and click a trip, and scrape
 * its steps. Each script's result arrives in an evaluateJavascript callback that starts the next
 * step, mostly through the handler, and a step whose result is rejected reports onLoadFail. A
 * static cancel flag is checked along the way; when set, it drops the WebView and stops the chain
 * without telling the listener.
 */
package com.talraria.core.direction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talraria.core.Result;
import com.talraria.core.util.L;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-run progress lives in instance fields that load resets, while the cancel flag is static and
 * so is shared by every instance.
 */
@Deprecated
public class JapanPublicTransitionDirectionRequest {

    /**
     * %1$s takes the destination (daddr), %2$s the start (saddr) and %3$s the page language.
     */
    private final String MAP_URL_FORMAT = "https://www.google.com/maps/?dirflg=r&force=tt&daddr=%1$s&saddr=%2$s&hl=%3$s";
    private final String JAVASCRIPT_INTERFACE_NAME = "Talraria";
    /**
     * Set as the WebView's user agent, so the page sees a desktop Windows browser.
     */
    private final String USER_AGENCY_DESKTOP = "Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0)";
    /**
     * Clicks the route options link only if it exists; a missing link throws nothing, so the
     * wrapper in javascriptOpenOption still returns true.
     */
    private static final String TRANSIT_MODE_OPEN_OPTION_PATTERN = "var optionButton = document.querySelector('.section-directions-options-link'); if(optionButton){optionButton.click()};";
    /**
     * The four placeholders take the strings true or false for bus, metro, train and tram, in that
     * order; each box that exists and is enabled gets clicked, and a missing box is skipped
     * without error.
     */
    private static final String TRANSIT_MODE_SELECT_PATTERN = "var bus = document.querySelector('#transit-vehicle-prefer-0');var metro = document.querySelector('#transit-vehicle-prefer-1');var train = document.querySelector('#transit-vehicle-prefer-2');var tram = document.querySelector('#transit-vehicle-prefer-3'); var count = 0; if(bus && %1$s){count++;bus.click()};if(metro && %2$s){count++;metro.click()};if(train && %3$s){count++;train.click()};if(tram && %4$s){count++;tram.click()};";
    private static final String TRANSIT_MODE_CONFIRM_RETURN_DATA = "if (document.querySelector('.section-directions-error-primary-text')) { return -1; } var rows = document.getElementsByClassName('section-directions-trip');";
    /**
     * Runs after TRANSIT_MODE_CHOOSE_ONE has defined chooseOne; clicks the chosen trip row and
     * leaves its index in routeNumber for the wrapper in javascriptSelectRoute to return.
     */
    private static final String TRANSIT_MODE_SELECT_ROUTE = "   var routeNumber = chooseOne();\n" +
            "   var rows = document.querySelectorAll('.section-directions-trip');\n" +
            "   var route = rows[routeNumber];\n" +
            "   route.click();";
    /**
     * Counts error banners; the wrapper in javascriptCheckErrorLength returns this count, or 0 if
     * the query throws.
     */
    private static final String TRANSIT_MODE_OPEN_CHECK_ERROR = "var length = document.querySelectorAll('.section-directions-error-primary-text').length;";
    /**
     * Picks a trip index. It returns row 0 if that row has any icon that isn't a walk icon.
     * Otherwise it returns the first row with at least one metro icon whose icon count equals
     * twice its walk-plus-metro count; for example, 4 icons with 1 walk and 1 metro gives (1+1)*2
     * = 4. Failing that, it returns the first row not made only of walk icons, and then 0. In the
     * second loop, icons without a src are skipped while counting but still count toward
     * icons.length.
     */
    private static final String TRANSIT_MODE_CHOOSE_ONE = "var chooseOne = function(){\n" +
            "    var rows = document.querySelectorAll('.section-directions-trip');\n" +
            "    if (rows[0]) {\n" +
            "        var row = rows[0];\n" +
            "        var icons = row.querySelectorAll('.renderable-component-icon');\n" +
            "        var walk = 0;\n" +
            "        for (var i = 0 ; i < icons.length; i++) {\n" +
            "            var icon = icons[i];\n" +
            "            var src = icon.getAttribute('src');\n" +
            "            if(src.includes('walk')){\n" +
            "                walk++;\n" +
            "            }\n" +
            "        }\n" +
            "        if (walk < icons.length) {\n" +
            "            return 0;\n" +
            "        }\n" +
            "    }\n" +
            "    for(var i = 0; i < rows.length; i++){\n" +
            "        console.log('============');\n" +
            "        var row = rows[i];\n" +
            "        var icons = row.getElementsByClassName('renderable-component-icon');\n" +
            "        var walk = 0;\n" +
            "        var rail = 0;\n" +
            "        var metro = 0;\n" +
            "        for( var j = 0 ; j < icons.length; j++){\n" +
            "            var icon = icons[j];\n" +
            "            var src = icon.getAttribute('src');\n" +
            "            if (!src) {\n" +
            "                continue;\n" +
            "            }\n" +
            "            console.log('src = ' + src);\n" +
            "            if( src.includes('metro') || src.includes('subway') ){\n" +
            "                metro++;\n" +
            "            } else if(src.includes('walk')){\n" +
            "                walk++;\n" +
            "            } else if(src.includes('rail') || src.includes('transit')){\n" +
            "                rail++;\n" +
            "            }\n" +
            "        }\n" +
            "        if( (walk+metro)*2 === icons.length && metro !== 0 && walk+metro !== 0){\n" +
            "            return i;\n" +
            "        }\n" +
            "        row.walk = false;\n" +
            "        if( walk === icons.length ){\n" +
            "            row.walk = true;\n" +
            "        }\n" +
            "    }\n" +
            "\n" +
            "    for( var i = 0; i < rows.length; i++){\n" +
            "        var row = rows[i];\n" +
            "        if(row.walk !== true){\n" +
            "            return i;\n" +
            "        }\n" +
            "    }\n" +
            "    return 0;\n" +
            "}\n";
    /**
     * With a non-transit group on the page, the result holds only durationTimeString, cut before
     * the first '(', and a single walk-icon step. Otherwise durationTimeString comes from the last
     * summary subtitle whose span has text, and each mode group gives one step with instructions,
     * imageUrlString (the icon src prefixed with https:), lineColor (the raw style attribute) and
     * its first and second stop names. After that, the first waypoint's last non-empty h2 replaces
     * the first step's departure, and the second waypoint's replaces the last step's arrival.
     */
    private static final String TRANSIT_MODE_PARSE_DATA = "var parsingData = function() {\n" +
            "    var results = {};\n" +
            "    if (document.querySelector('.directions-mode-nontransit-groups')) {\n" +
            "        var title = document.querySelector('.section-trip-summary-title').innerText;\n" +
            "        results.durationTimeString = title.substring(0, title.indexOf('('));\n" +
            "        results.steps = [{'imageUrlString':'https://maps.gstatic.com/mapfiles/transit/iw2/b/walk.png'}];\n" +
            "    } else {\n" +
            "        var subtitles = document.querySelectorAll('.section-trip-summary-subtitle');\n" +
            "        for (var i = 0; i < subtitles.length; i++) {\n" +
            "            var title = subtitles[i];\n" +
            "            if (title.querySelector('span').innerText.length > 0) {\n" +
            "                results.durationTimeString = title.querySelector('span').innerText;\n" +
            "            }\n" +
            "        }\n" +
            "        var steps = document.querySelectorAll('.directions-mode-group');\n" +
            "        results.steps = [];\n" +
            "        for (var i = 0; i < steps.length; i++) {\n" +
            "            var step = {};\n" +
            "            var row = steps[i].querySelector('.transit-logical-step');\n" +
            "            if (row) {\n" +
            "                if (row.innerText) {\n" +
            "                    step.instructions = row.innerText;\n" +
            "                }\n" +
            "            }\n" +
            "            var icon = row ? row.querySelector('.renderable-component-icon') : null;\n" +
            "            if (icon) {\n" +
            "                if (icon.getAttribute('src')) {\n" +
            "                    step.imageUrlString =  'https:' + icon.getAttribute('src');\n" +
            "                }\n" +
            "            }\n" +
            "            var color = row ? row.querySelector('.transit-leg-line') : null;\n" +
            "            if (color) {\n" +
            "                if (color.getAttribute('style')) {\n" +
            "                    step.lineColor = color.getAttribute('style');\n" +
            "                }\n" +
            "            }\n" +
            "            var stops = steps[i].querySelectorAll('.transit-stop-name');\n" +
            "            for (var j = 0; j < stops.length; j++) {\n" +
            "                var stop = stops[j];\n" +
            "                if (j === 0) {\n" +
            "                    step.departureStop = stop.innerText;\n" +
            "                }\n" +
            "                if (j === 1) {\n" +
            "                    step.arrivalStop = stop.innerText;\n" +
            "                }\n" +
            "            }\n" +
            "\n" +
            "            results.steps.push(step);\n" +
            "        }\n" +
            "\n" +
            "        if (results.steps.length > 0) {\n" +
            "            var firstStep = results.steps[0];\n" +
            "            var lastStep = results.steps[steps.length-1];\n" +
            "            var wayPoints = document.querySelectorAll('.waypoint-details');\n" +
            "            for (var i = 0; i < wayPoints.length; i++) {\n" +
            "                var point = wayPoints[i];\n" +
            "                if (i === 0) {\n" +
            "                    var address = point.querySelector('.waypoint-address');\n" +
            "                    var h2 = address.querySelectorAll('h2');\n" +
            "                    var text = '';\n" +
            "                    for (var j = 0; j < h2.length; j++) {\n" +
            "                        if (h2[j].innerText.length) {\n" +
            "                            text = h2[j].innerText;\n" +
            "                        }\n" +
            "                    }\n" +
            "                    if (text.length > 0) {\n" +
            "                        firstStep.departureStop = text;\n" +
            "                    }\n" +
            "                }\n" +
            "                if (i === 1) {\n" +
            "                    var address = point.querySelector('.waypoint-address');\n" +
            "                    var h2 = address.querySelectorAll('h2');\n" +
            "                    var text = '';\n" +
            "                    for (var j = 0; j < h2.length; j++) {\n" +
            "                        if (h2[j].innerText.length) {\n" +
            "                            text = h2[j].innerText;\n" +
            "                        }\n" +
            "                    }\n" +
            "                    if (text.length > 0) {\n" +
            "                        lastStep.arrivalStop = text;\n" +
            "                    }\n" +
            "                }\n" +
            "            }\n" +
            "        }\n" +
            "    }\n" +
            "    return results;\n" +
            "}\n";

    /**
     * Created on the first load and reused afterwards; a step that sees the cancel flag sets it to
     * null, so the next load builds a new one.
     */
    private WebView mWebView;
    private String mStartCoordinate;
    private String mStartStop;
    private String mEndCoordinate;
    private String mEndStop;
    /**
     * Matched ignoring case against the DirectionRequest.TransMode values in
     * javascriptSetupTransMode; entries that match none are ignored.
     */
    private String[] mTransitMode;
    private LoadJapanPublicTransitListener mListener;
    private Context mContext;
    private String mLanguage;
    /**
     * Built in load and reused by every timed reload.
     */
    private String mMapUrl;
    /**
     * Static, so cancelWebView stops the chain of any instance; load clears it at the start of
     * each run.
     */
    private static boolean IS_CANCEL;
    /**
     * Caps both the timed page reloads and the empty-route re-checks.
     */
    private final int RETRY_TIMES = 5;
    /**
     * Bound to the looper of the thread that builds the instance, so the scripted steps posted
     * through it run on that thread.
     */
    public final Handler handler = new Handler( Looper.myLooper() );

    /**
     * Counts finished page loads up to 2: the first is ignored, the second starts the scripted
     * chain, and later ones do nothing.
     */
    private int isInit = 0;

    /**
     * Once true, retryCheckRoute skips the retry logic and goes straight to route selection.
     */
    private boolean isCheckFinish = false;
    /**
     * Empty-route re-checks done so far in the current polling round.
     */
    private int mRetryTimes = 0;

    /**
     * Set when route selection is run a second time, so a non-zero route index is accepted on the
     * second pass.
     */
    private boolean isSelectRoute = false;

    /**
     * Set by any finished page load; it stops the timed reloads.
     */
    private boolean isInitSuccess = false;

    /**
     * Timed reloads scheduled so far in this run.
     */
    private int mRetryInitTimes = 0;

    public JapanPublicTransitionDirectionRequest(Context context) {
        mContext = context;
        // The page language is the default locale's string form, such as ja_JP, fixed when the
        // object is built.
        mLanguage = Locale.getDefault().toString();
    }

    /**
     * Starts one run and returns this at once; the outcome arrives later through the listener. It
     * resets progress, stores the inputs, builds the URL, creates the WebView if needed, loads the
     * page and schedules timed reloads.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public JapanPublicTransitionDirectionRequest load(String startCoordinate, String startStop, String endCoordinate, String endStop, String[] transitMode, LoadJapanPublicTransitListener listener) {

        // Must come first, because it clears the cancel flag and the counters left by an earlier
        // run on this object.
        resetWebViewStatus();

        mStartCoordinate = startCoordinate;
        mStartStop = startStop;
        mEndCoordinate = endCoordinate;
        mEndStop = endStop;
        mTransitMode = transitMode;
        mListener = listener;

        // Only spaces are escaped here, each turned into a plus sign; for example, a start of
        // 'Tokyo Station' becomes saddr=Tokyo+Station.
        mMapUrl = String.format(MAP_URL_FORMAT, endCoordinate, startCoordinate, mLanguage).replaceAll(" ", "+");

        if (mWebView == null) {
            mWebView = new WebView(mContext);
            // Kept hidden; the view only hosts the page and its scripts.
            mWebView.setVisibility(View.GONE);
            mWebView.getSettings().setUserAgentString(USER_AGENCY_DESKTOP);

            mWebView.getSettings().setUseWideViewPort(true);

            mWebView.getSettings().setJavaScriptEnabled(true);
            // Pages in the WebView see the bridge as window.Talraria. Its methods are called on a
            // thread other than the one running the handler.
            mWebView.addJavascriptInterface(new JavascriptCallbackBridge(mContext), JAVASCRIPT_INTERFACE_NAME);
            // Finished page loads drive the scripted chain, and SSL errors report failure.
            mWebView.setWebViewClient(new WebPageClient());
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        if (mMapUrl != null) {


            L.d("JapanPublicTransitionDirectionRequest", "load: " + mMapUrl);

            // If cancel has been flagged by this point, the reference is dropped and nothing is
            // loaded or reported.
            if (IS_CANCEL) {
                mWebView = null;
                L.d("JapanPublicTransitionDirectionRequest", "post load cancel");
            } else {
                L.d("JapanPublicTransitionDirectionRequest", "post load runnable");
                if (mWebView != null) {
                    L.d("JapanPublicTransitionDirectionRequest", "post load runnable webview loadurl");
                    mWebView.loadUrl(mMapUrl);
                    // Schedules the first timed reload in case no page finishes.
                    retryInitLoadUrl();
                } else {
                    L.d("JapanPublicTransitionDirectionRequest", "post load runnable webview on load fail");
                    if (mListener != null) {
                        mListener.onLoadFail();
                    }
                }
            }

        }

        return this;
    }

    /**
     * Only sets the flag. Running steps notice it at their next check, drop the WebView and stop
     * without calling the listener.
     */
    public static void cancelWebView() {
        IS_CANCEL = true;
    }

    /**
     * Returns all per-run progress to its starting values, so a new run doesn't inherit an earlier
     * run's counters or finished flags.
     */
    private void resetWebViewStatus() {
        IS_CANCEL = false;
        isInit = 0;

        isCheckFinish = false;
        mRetryTimes = 0;

        isSelectRoute = false;

        isInitSuccess = false;
        mRetryInitTimes = 0;
    }

    /**
     * Handles a trip-row count. A non-zero count (including -1 for an error) or an already
     * finished round goes to callSelectRoute, which fails for anything not above 0. A count of 0
     * is re-checked through callCheckRoute, which waits 800 ms, up to RETRY_TIMES times. For
     * example, six checks in a row that return 0 give five retries, then callSelectRoute(0) and
     * onLoadFail.
     */
    private void retryCheckRoute(int routeLength) {
        if (IS_CANCEL) {
            mWebView = null;
            return;
        }
        if (isCheckFinish || routeLength != 0) {
            isCheckFinish = true;
            // Cleared so that a later polling round starts counting from zero.
            mRetryTimes = 0;
            callSelectRoute(routeLength);
            return;
        }

        if (mRetryTimes < RETRY_TIMES) {
            mRetryTimes++;
            L.d("retryCheckRoute", "retry " + mRetryTimes);
            callCheckRoute(String.valueOf(true));
        } else {
            isCheckFinish = true;
            mRetryTimes = 0;
            callSelectRoute(routeLength);
        }
    }

    /**
     * Called after loadUrl and again after each timed reload. Each call schedules a single reload 5000 ms later, which
     * is skipped if a page has finished by then. Reaching RETRY_TIMES reports failure instead.
     */
    private void retryInitLoadUrl() {
        if (isInitSuccess) {
            return;
        }
        // With RETRY_TIMES 5 and no page finishing, load fetches the page once and reloads run at
        // about 5, 10, 15, 20 and 25 s. The call after the last reload finds the count at 5 and
        // reports onLoadFail.
        if (mRetryInitTimes < RETRY_TIMES) {
            mRetryInitTimes++;
            if (mWebView != null) {
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A page may have finished during the 5000 ms wait; in that case the
                        // reload is skipped.
                        if (isInitSuccess) {
                            return;
                        }
                        if (mWebView != null) {
                            mWebView.loadUrl(mMapUrl);
                            retryInitLoadUrl();
                        }
                    }
                }, 5000);
            }
        } else {
            if (mListener != null) {
                mListener.onLoadFail();
            }
        }
    }

    /**
     * Page events for the hidden WebView: it counts finished loads to start the script chain and
     * turns SSL errors into failure.
     */
    private class WebPageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {

            L.d("JapanPublicTransitionDirectionRequest", "onPageFinished: " + url);
            // Any finished load, even the first, stops further timed reloads.
            isInitSuccess = true;

            if (isInit == 0) {
                isInit++;
                super.onPageFinished(view, url);
                return;
            }

            // The second finished page load starts the scripted steps.
            if (isInit == 1) {
                isInit++;
                callCheckErrorLength();
            } else {
                super.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled, not continued, and the listener gets onLoadFail.
            handler.cancel();
            if (mListener != null) {
                mListener.onLoadFail();
            }
        }
    }

    /**
     * Exposed to page scripts. Each method mirrors one evaluateJavascript callback, checking the
     * cancel flag and then passing its string argument to the same next step. The context argument
     * is not kept.
     */
    public class JavascriptCallbackBridge {
        public JavascriptCallbackBridge(Context context) {

        }

        @JavascriptInterface
        public void onCheckErrorLength(String length) {
            if (IS_CANCEL) {
                mWebView = null;
                return;
            }
            callOpenOption(length);
        }

        @JavascriptInterface
        public void onOpenOption(String value) {
            if (IS_CANCEL) {
                mWebView = null;
                return;
            }
            L.d("onOpenOption", "onOpenOption: " + value);
            callSetupTransMode(value);
        }

        @JavascriptInterface
        public void onSetTransitMode(String value) {
            if (IS_CANCEL) {
                mWebView = null;
                return;
            }
            L.d("onSetTransitMode", "onSetTransitMode: " + value);
            callCheckRoute(value);
        }

        @JavascriptInterface
        public void onCheckRoute(String routeLength) {
            if (IS_CANCEL) {
                mWebView = null;
                return;
            }
            L.d("MyJavaScriptInterface", "onCheckRoute: " + routeLength);
            // The argument must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException.
            retryCheckRoute(Integer.valueOf(routeLength));
        }

        @JavascriptInterface
        public void onSelectRoute(String routeNumber) {
            if (IS_CANCEL) {
                mWebView = null;
                return;
            }
            L.d("MyJavaScriptInterface", "onSelectRoute: " + routeNumber);
            callParseData(routeNumber);
        }

        @JavascriptInterface
        public void onParseData(String data) {
            if (IS_CANCEL) {
                mWebView = null;
                return;
            }
            L.d("MyJavaScriptInterface", "onParseData: " + data);
            sendBackRouteData(data);
        }
    }

    /**
     * Takes the error count as evaluateJavascript returns it. A value that is null, empty or "0"
     * means no error banner, and the options are opened at once. Any other value, such as "1",
     * reports onLoadFail.
     */
    private void callOpenOption(String length) {
        if (IS_CANCEL) {
            mWebView = null;
            return;
        }
        L.d("callOpenOption", "callOpenOption: " + length);
        if (length == null || length.equals("") || length.equals("0")) {
            javascriptOpenOption();
        } else {
            L.d("callOpenOption", "Error Length is not 0.");
            if (mListener != null) {
                mListener.onLoadFail();
            }
        }
    }

    /**
     * Runs the options click inside a try wrapper. evaluateJavascript serializes its return value
     * as the string true or false, which is passed to callSetupTransMode.
     */
    private void javascriptOpenOption() {
        L.d("javascriptOpenOption", TRANSIT_MODE_OPEN_OPTION_PATTERN);
        // json_string is a marker that String.replace swaps for the script body; every scripted
        // step below builds its script the same way.
        String function = "var openOption = function () {  try { json_string return true; } catch(e) { return false }};openOption();";

        String javascript = function.replace("json_string", TRANSIT_MODE_OPEN_OPTION_PATTERN);
            mWebView.evaluateJavascript(javascript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                    if (IS_CANCEL) {
                        mWebView = null;
                        return;
                    }
                    L.d("javascriptOpenOption", "onReceiveValue: " + value);
                    callSetupTransMode(value);
                }
            });
    }

    /**
     * Continues only on the string true, matched ignoring case. The script then runs on the
     * handler's thread after two posts with no delay. Any other value, including false from a
     * script that threw, reports onLoadFail.
     */
    private void callSetupTransMode(String isSuccess) {
        if (IS_CANCEL) {
            mWebView = null;
            return;
        }
        if (isSuccess != null && !isSuccess.equals("") && isSuccess.equalsIgnoreCase("true")) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    L.d("onOpenOption", "onOpenOption run");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            L.d("onOpenOption", "onOpenOption run run");
                            javascriptSetupTransMode();
                        }
                    });
                }
            };
            handler.postDelayed(task, 0);
        } else {
            L.d("callSetupTransMode", "setup transit mode fail.");
            if (mListener != null) {
                mListener.onLoadFail();
            }
        }
    }

    /**
     * Turns mTransitMode into four JavaScript literals; for example, an array holding the BUS and
     * TRAIN values gives bus true, metro false, train true and tram false. The wrapper returns
     * true unless the script throws, and that result goes to callCheckRoute.
     */
    private void javascriptSetupTransMode() {
        String bus = "false";
        String metro = "false";
        String train = "false";
        String tram = "false";
        for (String transit : mTransitMode) {
            if (transit.equalsIgnoreCase(DirectionRequest.TransMode.BUS.value())) {
                bus = "true";
            } else if (transit.equalsIgnoreCase(DirectionRequest.TransMode.SUBWAY.value())) {
                metro = "true";
            } else if (transit.equalsIgnoreCase(DirectionRequest.TransMode.TRAIN.value())) {
                train = "true";
            } else if (transit.equalsIgnoreCase(DirectionRequest.TransMode.TRAM.value())) {
                tram = "true";
            }
        }

        String javascript = String.format(TRANSIT_MODE_SELECT_PATTERN, bus, metro, train, tram);
        L.d("javascriptSetupTransMode", javascript);

        String function = "var setTransMode = function () {  try { json_string return true; } catch(e) { return false }};setTransMode();";

        String javascriptString = function.replace("json_string", javascript);
            mWebView.evaluateJavascript(javascriptString, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (IS_CANCEL) {
                        mWebView = null;
                        return;
                    }
                    L.d("javascriptSetupTransMode", "onReceiveValue: " + value);
                    callCheckRoute(value);
                }
            });
    }

    /**
     * On the string true, the row count is taken 800 ms later, after the preceding clicks or
     * check; any other value reports onLoadFail. retryCheckRoute also calls this with "true" for
     * each re-check.
     */
    private void callCheckRoute(String isSuccess) {
        if (IS_CANCEL) {
            mWebView = null;
            return;
        }
        if (isSuccess != null && !isSuccess.equals("") && isSuccess.equalsIgnoreCase("true")) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    L.d("callCheckRoute", "callCheckRoute run");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            L.d("callCheckRoute", "callCheckRoute run run");
                            javascriptCheckRoute();
                        }
                    });
                }
            };
            handler.postDelayed(task, 800);
        } else {
            L.d("callSetupTransMode", "check route fail.");
            if (mListener != null) {
                mListener.onLoadFail();
            }
        }
    }

    /**
     * The script returns -1 if an error banner exists or the query throws, and otherwise the
     * number of trip rows, 0 when there are none. The number arrives as a string and is parsed
     * before it is passed to retryCheckRoute.
     */
    private void javascriptCheckRoute() {
        String function = "var checkRoute = function () {  try { json_string } catch(e) { return -1 }};checkRoute();";

        L.d("javascriptCheckRoute", TRANSIT_MODE_CONFIRM_RETURN_DATA);
        String javascriptString = function.replace("json_string", "if (document.querySelector('.section-directions-error-primary-text')) { return -1; } var rows; rows = document.getElementsByClassName('section-directions-trip'); if (rows) { return rows.length; } else { return 0; }");
            mWebView.evaluateJavascript(javascriptString, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (IS_CANCEL) {
                        mWebView = null;
                        return;
                    }
                    L.d("javascriptCheckRoute", "onReceiveValue: " + value);
                    retryCheckRoute(Integer.valueOf(value));
                }
            });
    }

    /**
     * Only a positive count continues to javascriptSelectRoute, and 0 or -1 reports onLoadFail.
     * The count is used for nothing beyond this test, so any positive value, such as the 4 from
     * callParseData, has the same effect.
     */
    private void callSelectRoute(int routeLength) {
        if (IS_CANCEL) {
            mWebView = null;
            return;
        }
        if (routeLength > 0) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    L.d("callSelectRoute", "callSelectRoute run");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            L.d("callSelectRoute", "callSelectRoute run run");
                            javascriptSelectRoute();
                        }
                    });
                }
            };
            handler.postDelayed(task, 0);
        } else {
            L.d("callSelectRoute", "Route length is 0.");
            if (mListener != null) {
                mListener.onLoadFail();
            }
        }
    }

    /**
     * Defines chooseOne, then clicks the row it picks and returns that index, which callParseData
     * receives as a string such as "0" or "2".
     */
    private void javascriptSelectRoute() {
        String function = " var selectRoute = function() {json_string return routeNumber; }; selectRoute();";

        L.d("javascriptSelectRoute", TRANSIT_MODE_CHOOSE_ONE);
        String javascriptString = TRANSIT_MODE_CHOOSE_ONE + function.replace("json_string", TRANSIT_MODE_SELECT_ROUTE);
            mWebView.evaluateJavascript(javascriptString, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (IS_CANCEL) {
                        mWebView = null;
                        return;
                    }
                    L.d("javascriptSelectRoute", "onReceiveValue: " + value);
                    callParseData(value);
                }
            });
    }

    /**
     * A null, empty or "null" index reports onLoadFail, and index 0 goes to parsing after 200 ms.
     * On the first pass, a non-zero index runs route selection once more and sets isSelectRoute,
     * so the second pass parses whatever index comes back. For example, "2" and then "2" parses
     * after the second click.
     */
    private void callParseData(String routeNumber) {
        if (IS_CANCEL) {
            mWebView = null;
            return;
        }
        if (routeNumber == null || routeNumber.equals("") || routeNumber.equalsIgnoreCase("null")) {
            L.d("callParseData", "Route number is null or empty.");
            if (mListener != null) {
                mListener.onLoadFail();
            }
            return;
        }

        try {
            int routeNumberInt = Integer.valueOf(routeNumber);
            if (routeNumberInt != 0 && !isSelectRoute) {
                callSelectRoute(4);
                // Set right after posting; the selection runs later on the handler, so the flag is
                // already set when its result comes back.
                isSelectRoute = true;
                return;
            }

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    L.d("callParseData", "callParseData run");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            L.d("callParseData", "callParseData run run");
                            javascriptParseData();
                        }
                    });
                }
            };
            handler.postDelayed(task, 200);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onLoadFail();
            }
            return;
        }
    }

    /**
     * Defines parsingData and returns its object. evaluateJavascript hands it over as a JSON
     * string, which sendBackRouteData checks.
     */
    private void javascriptParseData() {
        String function = "var parseDataFunction = function() { json_string }; parseDataFunction();";

        L.d("javascriptParseData", TRANSIT_MODE_PARSE_DATA);
        String javascriptString = TRANSIT_MODE_PARSE_DATA + function.replace("json_string", "return parsingData();");
            mWebView.evaluateJavascript(javascriptString, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (IS_CANCEL) {
                        mWebView = null;
                        return;
                    }
                    L.d("javascriptParseData", "onReceiveValue: " + value);
                    sendBackRouteData(value);
                }
            });
    }

    /**
     * First scripted step, started by the second finished page load; it runs the error count on
     * the handler's thread after two posts.
     */
    private void callCheckErrorLength() {

        if (IS_CANCEL) {
            mWebView = null;
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                L.d("callCheckErrorLength", "callCheckErrorLength run");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        L.d("callCheckErrorLength", "callCheckErrorLength run run");
                        javascriptCheckErrorLength();
                    }
                });
            }
        };
        handler.post(task);
    }

    /**
     * Returns the number of error banners, or 0 if the query throws. This callback has no cancel
     * check of its own; callOpenOption makes it.
     */
    private void javascriptCheckErrorLength() {
        String function = "var checkError = function () {  try { json_string } catch(e) { return 0 }};checkError();";

        String javascriptString = function.replace("json_string", TRANSIT_MODE_OPEN_CHECK_ERROR + " return length;");
            mWebView.evaluateJavascript(javascriptString, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                    L.d("JapanPublicTransitionDirectionRequest", "onReceiveValue: " + value);
                    callOpenOption(value);
                }
            });
    }

    /**
     * Last step; with no listener it just returns. Otherwise the string must pass
     * Result.isValidJson, parse as a JSONObject and hold a non-empty steps array to reach
     * onLoadComplete unchanged. A walking-only page yields one step and completes, while {}, an
     * empty steps array or a JSONException reports onLoadFail.
     */
    private void sendBackRouteData(String routeResult) {

        if (IS_CANCEL) {
            mWebView = null;
            return;
        }

        if (mListener == null) {
            L.d("sendBackRouteData", "listener is null.");
            return;
        }

        if (!Result.isValidJson(routeResult)) {

            L.d("sendBackRouteData", "routeResult is null or empty.");
            mListener.onLoadFail();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(routeResult);
                if (!jsonObject.has("steps")) {
                    mListener.onLoadFail();
                } else if (jsonObject.getJSONArray("steps").length() <= 0) {
                    mListener.onLoadFail();
                } else {
                    mListener.onLoadComplete(routeResult);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mListener.onLoadFail();
            }
        }
    }


    /**
     * onLoadComplete receives the raw JSON text from sendBackRouteData. onLoadFail carries no
     * reason and may come from page loading, an SSL error or any scripted step.
     */
    public interface LoadJapanPublicTransitListener {
        void onLoadComplete(String routeData);

        void onLoadFail();
    }

}
