/*
 * Resolves the shared URL's redirects, trims the query, then posts a VisionSearchTask with the
 * result to the main thread. Any exception shows the loading page instead.
 */
package com.talraria.app;

import android.text.TextUtils;

import com.talraria.app.util.Util;
import com.talraria.core.bank.parser.Poi3G;

public final class ShareUrlResolveTask implements Runnable {
    private final Poi3G.PoiSearchDetailCallback callback;
    private final ShareIntentActivity activity;
    private final String source;
    private final String url;

    public ShareUrlResolveTask(ShareIntentActivity act, String url, String source, Poi3G.PoiSearchDetailCallback callback) {
        this.activity = act;
        this.url = url;
        this.source = source;
        this.callback = callback;
    }

    public final void run() {
        activity.getClass();

        try {
            String resolved = Util.resolveRedirect(url);

            // Strip the query part, if there is one
            if (!TextUtils.isEmpty(resolved) && !resolved.contains("/maps?q=") && resolved.contains("?")) {
                resolved = resolved.substring(0, resolved.indexOf("?"));
            }

            // If resolving produced nothing and the source matches the prefix compared here, the
            // original URL is searched as is.
            if (TextUtils.isEmpty(resolved) && "https://naver.me/".equals(source)) {
                resolved = url;
            }

            Util.postOnMainThread(new VisionSearchTask(activity, resolved, callback));

        } catch (Exception e) {
            activity.showLoadingPage();
        }

    }
}
