/*
 * Drives an invisible WebView that loads a search page and runs chains of configured JavaScript
 * steps to scrape place results and their details. init reads URL templates and script arrays from
 * the JSAttrs in GlobalSettings and decrypts encrypted entries; initWebView must create the view
 * before inject, query or any search. query resets the browser and loads the URL, and when that
 * page first finishes loading SearchCallbackBridge calls queryIfCurrent, which runs the "list"
 * chain and stores the parsed Data in mData. searchDetail and delivery run the "showDetail" chain
 * for an item of mData, and searchDetailDirectly runs the share-detail chain for a bare id. Each
 * new chain first abandons the scripts of the earlier chains.
 */
package com.talraria.core.bank.parser;

import com.google.gson.JsonParser;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talraria.app.feature.journals.DelegatingCallback;
import com.talraria.app.util.Util;
import com.talraria.core.GlobalSettings;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.PutGPoiRequest;
import com.talraria.core.bank.result.Data;
import com.talraria.core.direction.navi.RouteWebChromeClient;
import com.talraria.core.direction.navi.RouteWebViewClient;
import com.talraria.core.direction.navi.eval.JSAttrs;
import com.google.common.reflect.TypeToken;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Poi3G implements CrawlerConst {

    /**
     * Share of the screen height used for the WebView; init clamps it to at least 2, so the view
     * is taller than the display.
     */
    private double mViewHeightRatio;
    private JSAttrs mJsAttrs;
    private List<Data> mData;
    private WebView mWebView;
    /**
     * URL templates from JSAttrs, with and without coordinates, that _url expands into concrete
     * search URLs.
     */
    private JSONObject mUrlFormat, mUrlFormatWithoutCoordinate;
    private RouteWebViewClient.OnLoadWebViewClientCallback mClientCallback;
    private RouteWebViewClient mWebViewClient;
    private RouteWebChromeClient mWebChromeClient;
    private long mStartTime;
    /**
     * Script arrays for the "list", "showDetail" and "shareFromGoogleMap" functions, with their
     * JavaScript already decrypted by filterAttrs.
     */
    private JSONArray mSearchScripts, mToDetailScript, mToShareGoogleMapDetailScript;
    /**
     * Chains currently built from those arrays, kept so the next search can abandon them.
     */
    private List<CrawlerScript> mQueryScripts, mSearchDetailScripts;

    /**
     * Created on the first call to instance() and shared afterwards.
     */
    static Poi3G sSelf;

    public static Poi3G instance() {
        if (sSelf == null) {
            sSelf = new Poi3G();
        }

        return sSelf;
    }

    public void init(Context context) {
        // Any failure is only printed, so the fields after the failing step keep their earlier
        // values.
        try {
            mJsAttrs = GlobalSettings.instance(context)._3GAttrs();
            mUrlFormat = mJsAttrs.url();
            mUrlFormatWithoutCoordinate = mJsAttrs.urlWithoutCoordinate();
            mViewHeightRatio = Math.max(2D, mJsAttrs.getViewHeight());
            mSearchScripts = filterAttrs(mJsAttrs, "list");
            mToDetailScript = filterAttrs(mJsAttrs, "showDetail");
            mToShareGoogleMapDetailScript = filterAttrs(mJsAttrs, "shareFromGoogleMap");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Data> data() {
        return mData;
    }

    public String url(String q, double lat, double lng) {
        // The arguments fill the template's input parameters by position: query, latitude,
        // longitude, then locale key.
        return _url(q, mUrlFormat, new Object[]{q, lat, lng, Util.getLocaleKey()});
    }

    public String urlWithoutCoordinate(String q) {
        return _url(q, mUrlFormatWithoutCoordinate, new Object[]{q, Util.getLocaleKey()});
    }

    // Fills the href of the indexed result into the "gotoDetail" script.
    public String formatHref(int index, final String type, String js) {
        // Only type "gotoDetail" is formatted, with the href of mData's item at index; any other
        // type returns js unchanged.
        switch (type) {
            case "gotoDetail": {
                final Data data = mData.get(index);
                js = String.format(js, data.href());
                break;
            }
        }
        return js;
    }

    /**
     * Same substitution as formatHref, but with a given id instead of an item's href; PoiIdFilter
     * uses it to fill the share-detail script.
     */
    static String buildDirectDetailUrl(String targetId, final String type, String js) {
        switch (type) {
            case "gotoDetail": {
                js = String.format(js, targetId);
                break;
            }
        }

        return js;
    }

    /**
     * Example: host "h?q=QQ&l=LL" with inputs QQ and LL becomes "h?q=%1$s&l=%2$s"; the defaults
     * collected in cache are overwritten by args by position, then formatted. Missing args keep
     * the defaults and extra args are ignored. Returns "" for a null template or empty q.
     */
    public String _url(String q, final JSONObject urlObject, Object[] args) {
        String url = "";
        if (urlObject != null && !TextUtils.isEmpty(q)) {
            String host = "";
            try {
                host = createDomain(urlObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

            url = host;
            final JSONArray inputs = urlObject.optJSONArray("inputParameters");
            int valueLength = inputs == null ? 0 : inputs.length();

            List<String> cache = new ArrayList<>();
            int index = 0;
            String key;
            while (index < valueLength) {
                final JSONObject value = inputs.optJSONObject(index);
                key = value.optString("key");
                String v = value.optString("value");
                cache.add(v);
                // index is incremented first because String.format positional specifiers start at
                // 1.
                v = "%" + (++index) + "$s";
                url = url.replace(key, v);
            }

            index = 0;
            int length = Math.min(cache.size(), args.length);
            while (index < length) {
                cache.set(index, String.valueOf(args[index]));
                index++;
            }

            // The template must contain no other % signs, since format would read them as
            // specifiers.
            url = String.format(url, cache.toArray());
        }

        return url;
    }

    /**
     * Returns the "data" string, decrypted with AES when "encrypted" is true; decryption errors
     * reach the caller.
     */
    public String createDomain(JSONObject json) throws Exception {
        final String data = json.optString("data");
        return (json.optBoolean("encrypted")) ? AES.decrypt(data) : data;
    }

    /**
     * Each script is detached from its step and WebView and marked abandoned before the list is
     * emptied; null or empty lists are skipped.
     */
    public void abandonScripts(List<CrawlerScript>... crawlerScripts) {
        if (crawlerScripts.length > 0) {
            for (int i = 0; i < crawlerScripts.length; i++) {
                final List<CrawlerScript> scripts = crawlerScripts[i];
                if (scripts != null && !scripts.isEmpty()) {
                    for (int j = 0; j < scripts.size(); j++) {
                        scripts.get(j).setStep(null).setWebView(null).setAbandon(true);
                    }
                    scripts.clear();
                }
            }
        }
    }

    /**
     * Decrypts each "requiredJS" entry's "javascript" in place, so the returned array is the one
     * stored in the attributes. Returns null when the function or its array is absent.
     */
    private JSONArray filterAttrs(final JSAttrs jsAttrs, final String function) throws Exception {
        final JSONObject functionJs = (JSONObject) jsAttrs.functions().get(function);
        JSONArray requiredJs = (functionJs == null) ? null : functionJs.optJSONArray("requiredJS");
        JSONObject requireJs;

        int length = requiredJs == null ? 0 : requiredJs.length();
        for (int i = 0; i < length; i++) {
            requireJs = requiredJs.getJSONObject(i);
            String js = "";
            boolean encrypt = requireJs != null && requireJs.optBoolean("encrypted");

            js = requireJs == null ? js : requireJs.optString("javascript");
            js = (TextUtils.isEmpty(js) || !encrypt) ? js : AES.decrypt(js);
            requireJs.put("javascript", js);
        }

        return requiredJs;
    }

    /**
     * Moves the WebView into container at index 0, behind the other children; a view already in
     * container is left alone and a null container is ignored.
     */
    public Poi3G inject(ViewGroup container) {
        if (container != null) {
            final View view = mWebView;
            boolean add = true;

            final ViewParent parent = view.getParent();
            if (parent != null) {
                add = !parent.equals(container);
                if (add) {
                    ((ViewGroup) parent).removeView(view);
                }
            }

            if (add && container.indexOfChild(view) < 0) {
                container.addView(view, 0);
            }
        }

        return this;
    }

    /**
     * Returns false and does nothing when callback is null or query is empty; the query string is
     * loaded directly as a URL, such as one from url().
     */
    public boolean query(final String query, final PoiSearchCallback callback) {
        boolean valid = callback != null && !TextUtils.isEmpty(query);
        if (valid) {
            popUpSetting();
            // queryIfCurrent compares against this bridge, so only the load started by the latest
            // query triggers the list scripts.
            mClientCallback = new SearchCallbackBridge(this, query, callback);
            mWebViewClient.setCallback(mClientCallback);
            mWebViewClient.setLocked(false);
            mWebViewClient.setIgnoreCheckAgent(true);
            // Cleared so searchDetail rejects items from an earlier result.
            mData = null;
            mWebView.loadUrl(query);
        }
        return valid;
    }

    /**
     * Stops any load and locks the client, applies browsing settings and wipes cookies, cache,
     * form data and history so each search starts from an empty browser state, then reattaches the
     * clients. Does nothing before initWebView.
     */
    public Poi3G popUpSetting() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebViewClient.setLocked(true);

            WebSettings settings = mWebView.getSettings();
            // Desktop mode picks a fixed desktop agent string; otherwise the device default is
            // used.
            settings.setUserAgentString(mJsAttrs.isDesktopMode() ? "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.5 Safari/605.1.15" : WebSettings.getDefaultUserAgent(mWebView.getContext()));
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

            WebView.setWebContentsDebuggingEnabled(false);

            CookieManager cookieManager = CookieManager.getInstance();
            // A null callback removes cookies without notification; flush then persists the
            // change.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();

            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);

            mWebView.clearCache(true);
            mWebView.clearFormData();
            mWebView.clearHistory();
            mWebView.clearMatches();

            mWebView.setWebChromeClient(mWebChromeClient);
            mWebView.setWebViewClient(mWebViewClient);
        }
        return this;
    }

    /**
     * The old view is detached and stripped of its clients before destroy, then replaced by a
     * non-interactive view with alpha 0. Its height comes from viewHeight(), so init should run
     * first.
     */
    public Poi3G initWebView(final Context context) {
        if (mWebView != null) {
            mWebView.onPause();
            final ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.destroy();
        }

        mWebViewClient = new RouteWebViewClient();
        mWebChromeClient = new RouteWebChromeClient();

        mWebView = new WebView(context);
        mWebView.setClickable(false);
        mWebView.setFocusable(false);
        mWebView.setFocusableInTouchMode(false);
        mWebView.setAlpha(0F);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) viewHeight()));

        return this;
    }

    /**
     * Example: a 2000 px display with ratio 2 gives 2000 × 1.4 = 2800 px.
     */
    public double viewHeight() {
        final double displayHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        return (displayHeight * (mViewHeightRatio - 0.6F));
    }

    /**
     * Abandons running chains, builds the list chain and evaluates its first script; returns false
     * when there are no list scripts or that eval returns false.
     */
    public boolean doSearchQuery(final String query, final PoiSearchCallback callback) {
        abandonScripts(mQueryScripts, mSearchDetailScripts);
        final CrawlerStep step = new CrawlerStep() {
            @Override
            public void retryFail(final int tag, String body) {
                callback.onSearchDone(tag, body, null);
            }

            @Override
            public void onResult(final int tag, String body) {
                // The body's "results" array is mapped to Data; an empty body, a missing array or
                // an empty list all give null, which goes to both mData and the callback.
                List<Data> list = null;
                if (!TextUtils.isEmpty(body)) {
                    JsonElement results = ((JsonObject) JsonParser.parseString(body)).getAsJsonArray("results");
                    if (results != null) {
                        results.toString();

                        list = Result.GSON.fromJson(results, new TypeToken<List<Data>>() {
                        }.getType());
                    }

                    if (list == null || list.isEmpty()) {
                        list = null;
                    }
                }

                mData = list;
                callback.onSearchDone(tag, body, list);
            }

            @Override
            public void onRedo() {
                // Restarts the whole search on the main thread with the same query and callback.
                Util.postOnMainThread(() -> doSearchQuery(query, callback));
            }
        };

        mQueryScripts = makeCrawlerScripts(mSearchScripts, step, null);
        return !mQueryScripts.isEmpty() && mQueryScripts.get(0).eval();
    }

    /**
     * Builds a doubly linked chain in array order; every script gets the same tag, the current
     * time in seconds, plus delays, retry limits and the default state "success" from JSAttrs. A
     * null or empty array gives an empty list.
     */
    public List<CrawlerScript> makeCrawlerScripts(final JSONArray scripts, final CrawlerStep step, final CrawlerParameter parameter) {
        final List<CrawlerScript> crawlerScripts = new ArrayList<>();

        if (scripts != null && scripts.length() > 0) {
            CrawlerScript crawlerScript, last = null;
            int length = scripts.length();
            final int tag = (int) (System.currentTimeMillis() / 1000);

            for (int j = 0; j < length; j++) {
                JSONObject object = scripts.optJSONObject(j);
                crawlerScript = new CrawlerScript(object)
                        .setStep(step)
                        .seTag(tag)
                        .setDelayMilliSecond(mJsAttrs.nextStepDelayTime())
                        .setDefaultState("success")
                        .setWebView(mWebView)
                        .setRetryDelayMilliSecond(mJsAttrs.retryDelayTime())
                        .setMaxRetry(mJsAttrs.retryCount())
                        .setCrawlerParameter(parameter);

                if (last != null) {
                    // setLast returns the new script, so one line links it both ways.
                    last.setNext(crawlerScript.setLast(last));
                }

                crawlerScripts.add(crawlerScript);
                last = crawlerScript;
            }
        }

        return crawlerScripts;
    }

    /**
     * Posts json to the "poi" endpoint with a 60-second timeout and no retries; returns false for
     * null json or when PoiBank rejects the request.
     */
    public boolean post3GPoi(Context context, final JsonObject json, final PoiBank.PoiBankQueryCallback callback) {
        return (json != null && PoiBank.instance().request(new PoiBank.Builder()
                .setSeconds(60F)
                .setRetryTimes(0)
                .setUrl("poi")
                .setContext(context)
                .setPoiBankQueryCallback(callback)
                .setMethod(HttpRequest.Method.POST)
                .setRequest(new PutGPoiRequest(json))
                .setClass(PutGPoiRequest.PutPoiResult.class)));
    }

    public boolean searchDetail(Data data, final PoiSearchDetailCallback callback) {
        // Only items contained in the current mData are accepted; data.index() is read before that
        // check, so data must not be null.
        boolean valid = callback != null && mData != null && mData.contains(data);
        final int index = data.index();

        if (valid) {
            mStartTime = System.currentTimeMillis();
            // Replaces the search client with a new locked one before the detail chain runs.
            mWebView.setWebViewClient(new RouteWebViewClient().setLocked(true));
            delivery(mWebView, index, new SearchCallbackBridge(this, callback, data));
        }

        return valid;
    }

    /**
     * Needs a callback, a non-empty id, share-detail scripts and a WebView; PoiIdFilter supplies
     * the id to each script, and the body's "result" object is mapped to Data.
     */
    public boolean searchDetailDirectly(String targetId, final PoiSearchDetailCallback callback) {
        boolean valid = callback != null
                && !TextUtils.isEmpty(targetId)
                && mToShareGoogleMapDetailScript != null
                && mToShareGoogleMapDetailScript.length() > 0
                && mWebView != null;

        if (valid) {
            final CrawlerStep step = new CrawlerStep() {
                @Override
                public void retryFail(int tag, String body) {
                    callback.onSearchDetailRetryFail(body, null, tag);
                }

                @Override
                public void onResult(int tag, String body) {
                    final JsonObject result = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("result");
                    final Data data = Result.GSON.fromJson(result, Data.class);
                    callback.onSearchDetailDone(data, tag, body, result);
                }

                @Override
                public void onRedo() {
                    Util.postOnMainThread(() -> searchDetailDirectly(targetId, callback));
                }
            };

            abandonScripts(mQueryScripts, mSearchDetailScripts);
            mSearchDetailScripts = makeCrawlerScripts(mToShareGoogleMapDetailScript, step, new PoiIdFilter(targetId));

            valid = !mSearchDetailScripts.isEmpty();
            if (valid) {
                mSearchDetailScripts.get(0).eval();
            }
        }

        return valid;
    }


    /**
     * The chain runs on mWebView, set by makeCrawlerScripts; the webView argument is only checked
     * and reused by onRedo. mData must be non-null.
     */
    public boolean delivery(WebView webView, final int position, final CrawlerSearchDetailCallback callback) {
        boolean valid = callback != null && mToDetailScript != null && mToDetailScript.length() > 0 && webView != null;
        if (valid) {
            // Clamps to the last item: with 3 items, position 5 gives 2. DelegatingCallback gets
            // the clamped index, while the callbacks get the original position.
            final int index = Math.min(mData.size() - 1, position);

            final CrawlerStep step = new CrawlerStep() {
                @Override
                public void retryFail(final int tag, String body) {
                    callback.onDetailResult(body, position, tag, null);
                }

                @Override
                public void onResult(final int tag, String body) {
                    final JsonElement element = JsonParser.parseString(body);
                    final JsonObject result = element.getAsJsonObject().getAsJsonObject("result");
                    // The "result" object is passed as a JSON string, or null when absent.
                    callback.onDetailResult(body, position, tag, result == null ? null : result.toString());
                }

                @Override
                public void onRedo() {
                    Util.postOnMainThread(() -> delivery(webView, position, callback));
                }
            };

            DelegatingCallback delegatingCallback = new DelegatingCallback(this, index);
            abandonScripts(mQueryScripts, mSearchDetailScripts);
            mSearchDetailScripts = makeCrawlerScripts(mToDetailScript, step, delegatingCallback);

            valid = !mSearchDetailScripts.isEmpty();
            if (valid) {
                mSearchDetailScripts.get(0).eval();
            }
        }
        return valid;
    }


    /**
     * Through SearchCallbackBridge, href receives the raw body and body the "result" string. An
     * empty or non-object body reports a retry failure; otherwise the parsed object is reported as
     * done.
     */
    void handleDetailResult(final PoiSearchDetailCallback callback, final Data data, int tag, int code, String href, String body) {
        System.currentTimeMillis();
        JsonObject result = null;
        final JsonElement element = TextUtils.isEmpty(body) ? null : JsonParser.parseString(body);
        if (element instanceof JsonObject) {
            result = element.getAsJsonObject();
        }
        if (result == null) {
            callback.onSearchDetailRetryFail(href, data, code);
        } else {
            callback.onSearchDetailDone(data, code, href, result);
        }
    }

    void queryIfCurrent(String query, PoiSearchCallback callback, WebView view, final boolean success, final long time, RouteWebViewClient.OnLoadWebViewClientCallback clientCallback) {
        // Only the bridge installed by the latest query starts a search; loads from older queries
        // are ignored.
        if (clientCallback.equals(mClientCallback)) {
            doSearchQuery(query, callback);
        }
    }

    public interface PoiSearchCallback {
        /**
         * data is null when nothing was parsed.
         */
        void onSearchDone(int tag, String body, List<Data> data);
    }

    public interface CrawlerSearchDetailCallback {
        void onDetailResult(String body, int index, int tag, String result);
    }

    public interface PoiSearchDetailCallback {
        void onSearchDetailDone(final Data data, final int tag, final String body, final JsonObject result);

        void onSearchDetailRetryFail(String body, final Data data, final int tag);
    }
}
