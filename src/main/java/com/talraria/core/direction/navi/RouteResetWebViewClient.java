/*
 * Loads about:blank into a WebView and, on the first page finish after that, hands the stored
 * target URL back through OnResetWebViewClientCallback. init must run before reset, because it
 * installs this client and stores the WebView that reset uses.
 */
package com.talraria.core.direction.navi;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RouteResetWebViewClient extends WebViewClient {
    public static final String BLANK = "about:blank";

    String mUrl;
    WebView mWebView;
    boolean mIsOnce;
    OnResetWebViewClientCallback mCallback;

    public RouteResetWebViewClient init(WebView webView, String url, OnResetWebViewClientCallback callback) {
        mCallback = callback;
        mUrl = url;
        mWebView = webView;
        mWebView.setWebViewClient(this);
        return this;
    }

    public void setCallback(OnResetWebViewClientCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // mIsOnce lets only the first finish after reset through; later finishes are ignored until
        // reset clears the flag again.
        if (!mIsOnce) {
            mIsOnce = true;
            if (mCallback != null) mCallback.onResetLoadFinish(view, mUrl);
        }
    }

    public String reset() {
        mIsOnce = false;
        mWebView.stopLoading();
        mWebView.loadUrl(BLANK);
        return BLANK;
    }

    public interface OnResetWebViewClientCallback {
        void onResetLoadFinish(WebView view, String url);
    }
}
