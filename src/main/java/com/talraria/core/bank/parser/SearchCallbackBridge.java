/*
 * Adapter that serves as both the page-load callback and the detail callback, where the meaning of
 * payload and extra depends on the use. Poi3G.query builds it with the query string and
 * PoiSearchCallback, and searchDetail with the PoiSearchDetailCallback and the Data item. Calling
 * the other method's path makes the casts throw ClassCastException.
 */
package com.talraria.core.bank.parser;

import android.webkit.WebView;

import com.talraria.core.bank.result.Data;
import com.talraria.core.direction.navi.RouteWebViewClient;

public final class SearchCallbackBridge implements Poi3G.CrawlerSearchDetailCallback, RouteWebViewClient.OnLoadWebViewClientCallback {
    public final Object payload;
    public final Poi3G owner;
    public final Object extra;

    public SearchCallbackBridge(Poi3G owner, Object payload, Object extra) {
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Interface order is body, index, tag, result, so the item position reaches
     * handleDetailResult's tag, the chain tag its code, the body its href and the result string
     * its body.
     */
    public void onDetailResult(String body, int tag, int statusCode, String rawResult) {
        Poi3G.PoiSearchDetailCallback callback = (Poi3G.PoiSearchDetailCallback) payload;
        Data data = (Data) extra;
        owner.handleDetailResult(callback, data, tag, statusCode, body, rawResult);
    }

    /**
     * Hands the finished load to queryIfCurrent, which checks cb against the latest bridge.
     */
    public void onFirstLoadFinish(WebView v, boolean success, long time, RouteWebViewClient.OnLoadWebViewClientCallback cb) {
        String query = (String) payload;
        Poi3G.PoiSearchCallback callback = (Poi3G.PoiSearchCallback) extra;
        owner.queryIfCurrent(query, callback, v, success, time, cb);
    }
}
