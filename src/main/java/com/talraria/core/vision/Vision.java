/*
 * Loads pages in one hidden WebView and passes data reported back by page scripts to a caller's
 * callback. init loads the JavaScript attributes from global settings and decrypts the encrypted
 * API entries and scripts. Each get overload wraps its arguments in a RequestBuilder. The central
 * get stops the previous scan, gives the builder to the web view client, registers the callback on
 * the JavaScript bridge and starts a new VisionScan. The WebView is made on first use, reused
 * between requests, and destroyed when a target activity is destroyed. Results can also be posted
 * to the POI server through PoiBank.
 */
package com.talraria.core.vision;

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

import com.talraria.app.AppParams;
import com.talraria.app.MainActivity;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.options.TripSearchAttractionsActivity;
import com.talraria.core.GlobalSettings;
import com.talraria.core.HttpRequest;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.parser.AES;
import com.talraria.core.bank.parser.CrawlerConst;
import com.talraria.core.bank.request.PutGPoiRequest;
import com.talraria.core.bank.request.PutGPoiV2Request;
import com.talraria.core.bank.result.Data;
import com.talraria.core.direction.navi.eval.JSAttrs;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Vision implements CrawlerConst, Application.ActivityLifecycleCallbacks {

    public static final String VISION = "vision";

    /**
     * Holds string constants naming request types; as an annotation it declares no elements.
     */
    public @interface Type {
        String FORWARD = "forward";
        String NEXT_PAGE = "nextPage";
        String REQUEST_API = "requestApi";
    }

    /**
     * Applied as the WebView user agent only when the attributes turn on desktop mode.
     */
    private static final String USER_AGENCY_DESKTOP = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.5 Safari/605.1.15";

    private JSAttrs mJsAttrs;

    private WebView mWebView;
    private VisionScan mVisionScan;
    private final VisionGot mJsInterface;
    private final VisionWebViewClient mVisionWebViewClient;
    private final WebChromeClient mWebChromeClient;

    /**
     * Created on the first instance() call and kept from then on.
     */
    private static Vision sSelf;

    /**
     * onActivityDestroyed compares exact classes against this list, so subclasses of these
     * activities do not trigger disposal.
     */
    private final List<Class<? extends OffLineActivity>> mTargetClasses = Arrays.asList(MainActivity.class, TripSearchAttractionsActivity.class);

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * This is the only lifecycle event the class acts on: destroying a target activity stops the
     * scan and destroys the WebView for good.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        Class cls = activity.getClass();
        if (mTargetClasses.contains(cls))
        {
            dispose(true);
        }
    }

    private Vision() {
        mJsInterface = new VisionGot();
        mVisionWebViewClient = new VisionWebViewClient();
        mWebChromeClient = new WebChromeClient();
    }

    /**
     * With setNull false, the WebView is only detached from its parent so the next request can
     * reuse it. With true, it also loses its bridge and clients, is destroyed and set to null, so
     * the next get builds a new one. In both cases the running scan is told to stop and the
     * callback is cleared, so later bridge results reach no one until a new callback is set.
     */
    private void dispose(boolean setNull) {
        if (mVisionScan != null)
        {
            mVisionScan.setStop(true);
        }

        if (mWebView != null)
        {
            ViewParent parent = mWebView.getParent();

            if (parent != null)
            {
                ((ViewGroup) parent).removeView(mWebView);
            }

            if (setNull)
            {
                mWebView.clearHistory();
                mWebView.removeJavascriptInterface(VISION);
                mWebView.setWebViewClient(null);
                mWebView.setWebChromeClient(null);
                mWebView.destroy();
                mWebView = null;
            }
        }

        mJsInterface.clearCallback();
    }

    public static Vision instance() {
        if (sSelf == null)
        {
            sSelf = new Vision();
        }

        return sSelf;
    }

    /**
     * Puts the url in the linkOfIG field rather than treating it as a Google Maps link, which is
     * what the String overload of get does.
     */
    public boolean callOutHulk(Context context, String url, VisionCallback visionInterface) {
        return get(context, new RequestBuilder().setLinkOfIG(url), visionInterface);
    }

    public boolean get(Context context, String url, VisionCallback visionInterface) {
        return get(context, new RequestBuilder(url), visionInterface);
    }

    /**
     * Each encrypted entry is decrypted in the JSON object it came from and its flag is set to
     * false. Any exception, such as an entry without an "encrypted" key, stops the rest of the
     * decryption and is only printed; init still returns this.
     */
    public Vision init(Context context) {
        try
        {
            mJsAttrs = GlobalSettings.instance(context)._VisionAttrs();

            JSONObject apis = mJsAttrs.apis();

            if (apis != null)
            {
                // Only the "place" and "search" API entries are checked. A missing entry is
                // skipped, and the whole apis object goes to the web view client afterwards.
                String[] pages = new String[] {"place", "search"};

                for (int i = 0; i < 2; i++)
                {
                    JSONObject page = apis.optJSONObject(pages[i]);

                    if (page != null && page.getBoolean("encrypted"))
                    {
                        page.put("api", AES.decrypt(page.getString("api"))).put("encrypted", false);
                    }
                }

                mVisionWebViewClient.setApis(apis);
            }

            // The data, pagination and callOutHulk script arrays. A null array counts as empty and
            // non-object entries are skipped, but an object without an "encrypted" key throws and
            // ends the loop.
            JSONArray[] arraysWithEncrypted = new JSONArray[] {mJsAttrs.getData(), mJsAttrs.getPagination(), mJsAttrs.getCallOutHulk()};

            for (int i = 0; i < 3; i++)
            {
                JSONArray jsonArray = arraysWithEncrypted[i];

                int count = jsonArray == null ? 0 : jsonArray.length();

                for (int j = 0; j < count; j++)
                {
                    JSONObject jsonObject = jsonArray.optJSONObject(j);

                    if (jsonObject == null)
                    {
                        continue;
                    }

                    boolean encrypted = jsonObject.getBoolean("encrypted");

                    if (encrypted)
                    {
                        jsonObject.put("javascript", AES.decrypt(jsonObject.getString("javascript"))).put("encrypted", false);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return this;
    }

    public boolean nextPage(Context context, VisionEditor editor, int limit, int startIndex, VisionCallback visionInterface) {
        return get(context, new RequestBuilder(editor, limit, startIndex), visionInterface);
    }

    /**
     * Posts one POI body to the "poi" endpoint, with setSeconds of 60 and zero retries. A null
     * body sends nothing and returns false; otherwise the result is whatever PoiBank.request
     * returns.
     */
    private boolean post3GPoi(Context context, JsonObject requestBodys, PoiBank.PoiBankQueryCallback queryCallback) {
        if (requestBodys != null)
        {
            return PoiBank.instance().request(new PoiBank.Builder().setSeconds(60f).setRetryTimes(0).setUrl("poi")
                    .setContext(context).setPoiBankQueryCallback(queryCallback).setMethod(HttpRequest.Method.POST)
                    .setRequest(new PutGPoiRequest(requestBodys)).setClass(PutGPoiRequest.PutPoiResult.class));
        }
        return false;
    }

    /**
     * The batch form, posting to "v2/pois" with the attribute version. It reads mJsAttrs, so it
     * needs init to have set that field first, or it throws.
     */
    public boolean post3GPois(Context context, List<JsonObject> requestBodys, PoiBank.PoiBankQueryCallback queryCallback) {
        if (requestBodys != null)
        {
            return PoiBank.instance().request(new PoiBank.Builder().setSeconds(60f).setRetryTimes(0).setUrl("v2/pois")
                    .setContext(context).setPoiBankQueryCallback(queryCallback).setMethod(HttpRequest.Method.POST)
                    .setRequest(new PutGPoiV2Request(mJsAttrs.getVersion(), requestBodys)).setClass(PutGPoiV2Request.PutPoiV2Result.class));
        }
        return false;
    }

    /**
     * Posts data.searchData(). Null data, or a null search body, returns false without making a
     * request.
     */
    public boolean pushData(Context context, Data data, PoiBank.PoiBankQueryCallback queryCallback) {
        if (data != null)
        {
            return post3GPoi(context, data.searchData(), queryCallback);
        }
        return false;
    }

    public boolean get(Context context, String keyword, LatLng latLng, float zoomLevel, VisionCallback visionInterface) {
        return get(context, new RequestBuilder(keyword, latLng, zoomLevel), visionInterface);
    }

    /**
     * Builds the WebView on the application context rather than the caller's context. It is fully
     * transparent and cannot be clicked or focused. JavaScript and DOM storage are on, caching is
     * off, images are not loaded, cookies including third-party ones are accepted, and the bridge
     * is registered under the name "vision" so that page scripts can call VisionGot.
     */
    private WebView setting(VisionGot jsInterface) {
        WebView webView = new WebView(AppParams.getInstance());

        webView.setAlpha(0.f);
        webView.setClickable(false);
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);

        WebSettings settings = webView.getSettings();

        if (mJsAttrs != null && mJsAttrs.isDesktopMode())
        {
            settings.setUserAgentString(USER_AGENCY_DESKTOP);
        }

        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setBlockNetworkImage(true);
        settings.setLoadsImagesAutomatically(false);

        webView.clearCache(true);

        webView.clearHistory();

        WebView.setWebContentsDebuggingEnabled(false);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        webView.addJavascriptInterface(jsInterface, VISION);

        webView.setWebChromeClient(mWebChromeClient);

        webView.setWebViewClient(mVisionWebViewClient);
        return webView;
    }

    /**
     * The order matters: dispose(false) stops the previous scan and clears the old callback before
     * the new one is set, so the earlier caller no longer receives results. A null builder returns
     * false and calls the callback at once with two nulls, so the callback must not be null then.
     */
    public boolean get(Context context, RequestBuilder requestBuilder, VisionCallback visionInterface) {
        boolean verify = requestBuilder != null;

        if (verify)
        {
            dispose(false);

            mVisionWebViewClient.setBuilder(requestBuilder);

            mJsInterface.setCallback(visionInterface);

            // Reuses the detached WebView when one exists; otherwise setting builds a new one with
            // the bridge attached.
            mWebView = mWebView == null ? setting(mJsInterface) : mWebView;

            // A new scan is made for each request, built from the attributes loaded by init; these
            // are null if init has not run.
            mVisionScan  = new VisionScan(mJsAttrs);

            mVisionScan.runStep(mWebView, requestBuilder, visionInterface);
        }
        else
        {
            visionInterface.onVisionGotData(null, null);
        }

        return verify;
    }
}
