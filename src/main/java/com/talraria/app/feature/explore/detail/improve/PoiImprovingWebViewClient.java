/*
 * Drives the loading bar and the fade-in of the content panel as the web form loads, and reads the
 * form's collected value when asked. The WebView is known only after the first onPageFinished, so
 * collectData has nothing to work on before then. The value goes to PoiImprovingJsCallback with
 * the caller's result callback. A nested object lets page script hand an address string back to
 * Java.
 */
package com.talraria.app.feature.explore.detail.improve;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talraria.app.feature.trip.options.TripCreateNewLocationActivity;
import com.talraria.app.view.RouteLoadingView;

import java.util.regex.Pattern;

public class PoiImprovingWebViewClient extends WebViewClient {

    public static final int DEFAULT_VALUE = 0;
    Pattern FORMAT_JSON;
    RouteLoadingView mRouteLoadingView;
    View mUtil;
    private WebView mWebView;

    public final void collectData(PoiImprovingResultCallback callback) {
        // mWebView is set only in onPageFinished, so until a page has finished this call does
        // nothing and the callback never runs.
        if (mWebView != null) {
            mWebView.evaluateJavascript(
                    "document.querySelector('#text-collect-data').value",
                    new PoiImprovingJsCallback(this, callback));
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        mWebView = webView;
        RouteLoadingView progress = mRouteLoadingView;
        if (progress != null) {
            progress.setLoading(false);
        }
        // The panel becomes visible and fades from transparent to opaque over 550 ms on each
        // finished page.
        View util = mUtil;
        if (util != null) {
            util.setVisibility(View.VISIBLE);

            ObjectAnimator va = ObjectAnimator.ofFloat(mUtil, "alpha", 0f, 1f);
            va.setDuration(550);
            va.start();
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        RouteLoadingView progress = mRouteLoadingView;
        if (progress != null) {
            progress.setLoading(true);
        }
    }

    public static interface Callback {
    }

    /**
     * Registered on the WebView in the activity; page script calls postMessage on it.
     */
    public static class AndroidJavaScriptInterface {

        Context mContext;
        PoiImprovingWebViewClient mClient;
        private String mAddressValue;
        private double mLat, mLng;
        private TripCreateNewLocationActivity.GeocoderDebounce mGeocoderDebounce;

        public AndroidJavaScriptInterface(PoiInTripRequestImprovingActivity context, PoiImprovingWebViewClient client) {
            mContext = context;
            mClient = client;
            mGeocoderDebounce = new TripCreateNewLocationActivity.GeocoderDebounce(context);
        }

        @JavascriptInterface
        public void postMessage(String addressValue) {
            mAddressValue = addressValue;
        }
    }
}
