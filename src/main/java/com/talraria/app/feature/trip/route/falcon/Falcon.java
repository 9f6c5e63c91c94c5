/*
 * Keeps one shared, invisible WebView that runs configured flight-number lookup scripts, and tears
 * it down when the trip-route screen is destroyed. decryptAttrs loads the script attributes from
 * global settings and decrypts encrypted steps in place. search then reuses or builds the WebView,
 * binds the JavaScript bridge to the caller's dispatcher, and hands control to a new FalconScan.
 * Call decryptAttrs before the first search: both the user agent choice and FalconScan read
 * mJsAttrs, and while it is null no script runs. As an activity lifecycle listener, the class
 * destroys the WebView when a listed activity is destroyed.
 */
package com.talraria.app.feature.trip.route.falcon;

import app.callbacks.CallbackDispatcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talraria.app.AppParams;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.route.TripRouteActivity;
import com.talraria.core.GlobalSettings;
import com.talraria.core.bank.parser.CrawlerConst;
import com.talraria.core.direction.navi.eval.JSAttrs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class Falcon implements CrawlerConst, Application.ActivityLifecycleCallbacks {

    public static final String FALCON = "falcon";

    /**
     * Desktop Safari user agent. It is applied only when the attributes ask for desktop mode, and
     * only at the moment a new WebView is built.
     */
    private static final String USER_AGENCY_DESKTOP = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.5 Safari/605.1.15";

    /**
     * Scan for the current search. It is replaced on each search and stopped by clearWebView, so
     * results from an older scan are dropped.
     */
    private FalconScan mFalconScan;
    /**
     * Reused across searches. It is null before the first search and again after
     * clearWebView(true).
     */
    private WebView mWebView;
    /**
     * Set by decryptAttrs and null until then.
     */
    private JSAttrs mJsAttrs;
    /**
     * Bridge object that page scripts reach under the name "falcon". One instance is shared by
     * every WebView this class builds.
     */
    private final FalconGot mJsInterface = new FalconGot();
    private final WebChromeClient mWebChromeClient = new WebChromeClient();
    private final WebViewClient mWebViewClient = new WebViewClient();
    /**
     * Activity classes whose destruction releases the WebView. The list is unmodifiable and holds
     * only TripRouteActivity.
     */
    private final List<Class<? extends OffLineActivity>> mTargetClasses = Collections
            .unmodifiableList(new ArrayList<Class<? extends OffLineActivity>>(1) {{
                for ( Object o : new Object[]{
                        TripRouteActivity.class
                } ) add( Objects.requireNonNull((Class<? extends OffLineActivity>) o) );
            }});

    /**
     * Created lazily by getInstance. The public constructor still allows separate instances.
     */
    private static Falcon sSelf;

    public Falcon () {}

    public static Falcon getInstance() {
        if (sSelf == null) {
            return sSelf = new Falcon();
        }

        return sSelf;
    }

    /**
     * Stops the running scan, detaches the WebView from its parent and drops the bridge callback,
     * so late script results reach nobody. With end false the WebView is kept for search to reuse.
     * With end true it loses its bridge and clients and is destroyed, so the next search builds a
     * fresh one.
     */
    public final void clearWebView(boolean end) {
        if (mFalconScan!=null) {
            mFalconScan.stop();
        }

        if (mWebView!=null) {
            ViewParent parent = mWebView.getParent();
            if (parent!=null) ((ViewGroup)parent).removeView(mWebView);

            if (end) {
                mWebView.clearHistory();
                mWebView.removeJavascriptInterface(FALCON);
                mWebView.setWebViewClient(null);
                mWebView.setWebChromeClient(null);
                mWebView.destroy();
                mWebView = null;
            }
        }

        mJsInterface.clearCallback();
    }

    public final void search(String flight, CallbackDispatcher callbackDispatcher) {
        RequestBuilder requestBuilder = new RequestBuilder(flight);

        clearWebView(false);

        // Must come after clearWebView, which nulls the callback.
        mJsInterface.setCallback(callbackDispatcher);

        WebView webView = mWebView;

        if(webView==null) {
            // Invisible, non-interactive WebView used only to run the scraping scripts
            webView = new WebView(AppParams.getInstance());

            webView.setAlpha(0f);
            webView.setClickable(false);
            webView.setFocusable(false);
            webView.setFocusableInTouchMode(false);

            WebSettings webSettings = webView.getSettings();

            // Desktop mode is decided only when the WebView is created. A later change to mJsAttrs
            // leaves an existing WebView's user agent as it was.
            if(mJsAttrs != null && mJsAttrs.isDesktopMode()) {
                webSettings.setUserAgentString(USER_AGENCY_DESKTOP);
            }

            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDomStorageEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            // Images are neither fetched nor loaded, and caching is off, so each load fetches only
            // the page markup and scripts.
            webSettings.setBlockNetworkImage(true);
            webSettings.setLoadsImagesAutomatically(false);
            webView.clearCache(true);
            webView.clearHistory();

            WebView.setWebContentsDebuggingEnabled(false);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);

            webView.addJavascriptInterface(mJsInterface, FALCON);
            webView.setWebChromeClient(mWebChromeClient);
            webView.setWebViewClient(mWebViewClient);
        }

        mWebView = webView;

        // Each search gets a new FalconScan with its own stop flag and retry budget read from
        // mJsAttrs.
        mFalconScan = new FalconScan(mJsAttrs);

        mFalconScan.start(mWebView, requestBuilder, callbackDispatcher);
    }

    /**
     * Loads the attributes, then decrypts in place every step whose "encrypted" is true. It
     * replaces "javascript" with the decrypted text and sets "encrypted" to false, so a repeat
     * call skips that step. Errors are printed and swallowed. A step without an "encrypted" key
     * makes getBoolean throw, which ends the loop through the catch and leaves later steps
     * unchanged.
     */
    public final void decryptAttrs(Context context){
        try {
            mJsAttrs = GlobalSettings.instance(context)._FalconAttrs();

            // The one-element array simply yields getSearchByFlightNumber(). A null array gives
            // length 0, and the loop is skipped.
            JSONArray jsonArray = new JSONArray[]{mJsAttrs.getSearchByFlightNumber()}[0];
            int length = jsonArray == null ? 0 : jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null && jsonObject.getBoolean("encrypted")) {
                    jsonObject.put("javascript", com.talraria.core.bank.parser.AES.decrypt(jsonObject.getString("javascript"))).put("encrypted", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Of the lifecycle callbacks, only onActivityDestroyed acts.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // contains compares Class objects exactly, so subclasses of a listed activity do not
        // match.
        if (mTargetClasses.contains(activity.getClass()))
        {
            clearWebView(true);
        }
    }
}
