/*
 * Runs scripted requests in one hidden, shared WebView and tears that WebView down when a listed
 * activity is destroyed. init loads the script steps from global settings and decrypts encrypted
 * scripts in place. Each get stops the running scan, detaches the WebView, points the shared
 * JavaScript bridge at the new callback, builds the WebView if needed and starts a fresh
 * JarvisScan. Because the bridge, client and WebView are shared, a new request always cancels the
 * previous one's scan and callback first. init must run before get, because JarvisScan reads its
 * steps from the attributes that init stores.
 */
package com.talraria.core.jarvis;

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
import com.talraria.app.ShareIntentActivity;
import com.talraria.app.core.OffLineActivity;
import com.talraria.core.GlobalSettings;
import com.talraria.core.bank.parser.AES;
import com.talraria.core.bank.parser.CrawlerConst;
import com.talraria.core.direction.navi.eval.JSAttrs;
import com.talraria.core.vision.RequestBuilder;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.JsonObject;

public class Jarvis implements CrawlerConst, Application.ActivityLifecycleCallbacks {

    public static final String JARVIS = "jarvis";

    /**
     * Sent as the user agent only when JSAttrs reports desktop mode at the moment the WebView is
     * built.
     */
    private static final String USER_AGENCY_DESKTOP = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/15.4 Safari/605.1.15";

    /**
     * Created on the first instance() call and never cleared here, so every caller shares one
     * WebView and one bridge.
     */
    private static Jarvis sSelf;

    /**
     * Registered in the page under the name JARVIS; it lives across requests and only its callback
     * is swapped.
     */
    private final JarvisGot mJsInterface = new JarvisGot();
    private final JarvisWebViewClient mJarvisWebViewClient = new JarvisWebViewClient();
    private final WebChromeClient mWebChromeClient = new WebChromeClient();
    /**
     * When an activity of one of these exact classes is destroyed, the WebView is fully destroyed.
     * Subclasses don't match, since contains compares Class objects.
     */
    private final List<Class<? extends OffLineActivity>> mTargetClasses = Arrays.asList(ShareIntentActivity.class);

    private JSAttrs mJsAttrs;
    private JarvisScan mJarvisScan;
    private WebView mWebView;

    private Jarvis() {
    }

    /**
     * With false, stops the scan, detaches the WebView from its parent and drops the callback, but
     * keeps the WebView for reuse. With true, it also destroys the WebView, so the next get builds
     * a fresh one.
     */
    private void dispose(boolean dispose) {
        if (mJarvisScan != null) {
            mJarvisScan.setStop(true);
        }

        if (mWebView != null) {
            ViewParent viewParent = mWebView.getParent();

            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mWebView);
            }

            if (dispose) {
                mWebView.clearHistory();
                mWebView.removeJavascriptInterface(JARVIS);
                mWebView.setWebViewClient(null);
                mWebView.setWebChromeClient(null);
                mWebView.destroy();
                mWebView = null;
            }
        }

        // Dropping the callback means results that the old page script still reports through the
        // bridge reach no caller.
        mJsInterface.disconnect();
    }

    public static Jarvis instance() {
        if (sSelf == null) {
            sSelf = new Jarvis();
        }
        return sSelf;
    }

    /**
     * The user agent is chosen only here, so a later change to desktop mode takes effect only
     * after dispose(true) forces a rebuild.
     */
    private WebView setting(JarvisGot jInterface) {
        final WebView wv = new WebView(AppParams.context());

        // Zero alpha plus no click or focus keep the view invisible and out of touch and key input
        // even when it is attached.
        wv.setAlpha(0);
        wv.setClickable(false);
        wv.setFocusable(false);
        wv.setFocusableInTouchMode(false);

        WebSettings webSettings = wv.getSettings();

        if (mJsAttrs != null && mJsAttrs.isDesktopMode()) {
            webSettings.setUserAgentString(USER_AGENCY_DESKTOP);
        }

        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // No cache, cleared cache and blocked images make each run fetch fresh pages without
        // loading pictures.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setBlockNetworkImage(true);
        webSettings.setLoadsImagesAutomatically(false);

        wv.clearCache(true);
        wv.clearHistory();

        // A static setting, so it turns off debugging for every WebView in the process, not only
        // this one.
        WebView.setWebContentsDebuggingEnabled(false);

        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.setAcceptThirdPartyCookies(wv, true);

        // The bridge is registered before any page loads, so scripts can call it from the first
        // step.
        wv.addJavascriptInterface(jInterface, JARVIS);
        wv.setWebChromeClient(mWebChromeClient);
        wv.setWebViewClient(mJarvisWebViewClient);
        return wv;
    }

    /**
     * Returns false and reports nulls at once when builder is null, and the callback must then be
     * non-null. Otherwise it returns true and results arrive asynchronously.
     */
    public boolean get(Context context, RequestBuilder builder, JarvisCallback jarvisCallback) {
        boolean flag = builder != null;

        if (flag) {
            // Stop the previous run and detach its web view
            dispose(false);

            // The callback is set before the scan starts, so the first reported result already has
            // a receiver.
            mJarvisWebViewClient.setBuilder(builder);
            mJsInterface.setCallback(jarvisCallback);

            if (mWebView == null) {
                mWebView = setting(mJsInterface);
            }

            // A new scan per request starts with its own stop flag, while the old scan was already
            // stopped by dispose.
            mJarvisScan = new JarvisScan(mJsAttrs);
            mJarvisScan.runStep(mWebView, builder, jarvisCallback);
        } else {
            jarvisCallback.onJarvisGot(null, null, null);
        }

        return flag;
    }

    /**
     * Wraps the itinerary JSON in a builder and starts a normal request with it.
     */
    public boolean operateItinerary(Context context, JsonObject jsonObject, JarvisCallback jarvisCallback) {
        return get(context, new RequestBuilder().setItinerary(jsonObject), jarvisCallback);
    }

    public boolean searchRecommended(Context context, JsonObject jsonObject, JarvisCallback jarvisCallback) {
        return get(context, new RequestBuilder().setRecommended(jsonObject), jarvisCallback);
    }

    /**
     * Overload that treats the input string as the builder's linkOfAI.
     */
    public boolean get(Context context, String input, JarvisCallback jarvisCallback) {
        return get(context, new RequestBuilder().setLinkOfAI(input), jarvisCallback);
    }

    public Jarvis init(Context context) {
        try {
            // mJsAttrs is assigned before getCallOutJarvis runs, so it stays set even if a later
            // step throws.
            JSONArray jsonArray = (mJsAttrs = GlobalSettings.instance(context)._VisionAttrs()).getCallOutJarvis();
            int length = jsonArray == null ? 0 : jsonArray.length();

            for (int i = 0; i < length; i++) {
                final JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    // getBoolean throws when the key is missing, which ends the loop and leaves
                    // the later entries untouched. For entries [encrypted, no key, encrypted],
                    // only the first is decrypted.
                    boolean encrypted = jsonObject.getBoolean("encrypted");
                    if (encrypted) {
                        // Replacing the script and clearing the flag in place means a repeated
                        // init doesn't decrypt the same script twice.
                        jsonObject
                                .put("javascript", AES.decrypt(jsonObject.getString("javascript")))
                                .put("encrypted", false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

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

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only this lifecycle callback acts; all the others are empty.
        if (mTargetClasses.contains(activity.getClass())) {
            dispose(true);
        }
    }
}
