/*
 * Reports, once per lock cycle, that a WebView page has finished loading, with the time elapsed
 * since a caller-set start time and whether the page's user agent differs from the system
 * http.agent property. onPageFinished locks the client on the first finish. It then either reports
 * at once or asks the page for navigator.userAgent, and that reply reaches the callback through
 * dispatchPageFinished. dispose unlocks the client and drops the callback, so later finishes lock
 * it again but report nothing.
 */
package com.talraria.core.direction.navi;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talraria.app.InstallValueCallback;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.DisposeCallback;

public class RouteWebViewClient extends WebViewClient implements DisposeCallback {

    public interface OnLoadWebViewClientCallback {
        /**
         * The callback object itself is passed back as the last argument.
         */
        void onFirstLoadFinish(WebView webView, boolean isChangedEvent, long spendTime, OnLoadWebViewClientCallback callback);
    }

    private long mStartTime;
    private OnLoadWebViewClientCallback mCallback;
    private boolean mIsLocked, mIsIgnoreCheckAgent;

    /**
     * Static entry that lets code holding the client deliver the agent string read from the page;
     * it reports with the callback and start time current at that moment.
     */
    public static void dispatchPageFinished(RouteWebViewClient client, WebView webView, String agent) {
        client.notifyFirstLoadFinish(webView, agent);
    }

    private void notifyFirstLoadFinish(WebView webView, String agent) {
        if (mCallback != null) {

            final String userAgent = System.getProperty("http.agent");
            // isChangedEvent is true when the page's agent text differs from the system property;
            // spendTime is now minus mStartTime, so a start time left at zero yields raw epoch
            // milliseconds.
            mCallback.onFirstLoadFinish(webView, !userAgent.equals(agent), System.currentTimeMillis() - mStartTime, mCallback);
        }
    }

    public RouteWebViewClient() {
    }

    public RouteWebViewClient(OnLoadWebViewClientCallback callback) {
        mCallback = callback;
    }

    public void dispose() {
        setLocked(false).mCallback = null;
    }

    public boolean isLocked() {
        return mIsLocked;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only the first finish after construction or an unlock is handled; later finishes from
        // reloads or redirects are ignored until setLocked(false).
        if (!isLocked()) {
            setLocked(true);

            if (mIsIgnoreCheckAgent) {
                if (mCallback != null) {
                    // With the agent check skipped, the load is always reported as changed.
                    mCallback.onFirstLoadFinish(view, true, System.currentTimeMillis() - mStartTime, mCallback);
                }
            } else {
                // The page's agent string is handed to InstallValueCallback together with this
                // client and the view.
                view.evaluateJavascript("function check(){return navigator.userAgent;} check();",
                        new InstallValueCallback(2, this, view));

                view.evaluateJavascript("function ex(){return navigator.userAgent;}ex();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        view.getSettings().getUserAgentString();
                    }
                });
            }
        }
    }

    public RouteWebViewClient setCallback(OnLoadWebViewClientCallback callback) {
        mCallback = callback;
        return this;
    }

    public RouteWebViewClient setIgnoreCheckAgent(boolean ignoreCheckAgent) {
        mIsIgnoreCheckAgent = ignoreCheckAgent;
        return this;
    }

    public RouteWebViewClient setLocked(boolean locked) {
        mIsLocked = locked;
        return this;
    }

    public RouteWebViewClient setStartTime(long startTime) {
        mStartTime = startTime;
        return this;
    }
}
