/*
 * Receives the value from one evaluateJavascript call and passes it to handleResponse along with
 * that step's index, parameters, leg wrapper and callback.
 */
package com.talraria.core.cable;

import android.webkit.ValueCallback;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

import java.util.HashMap;

import org.json.JSONObject;

final class ScriptResultCallback implements ValueCallback
{
    final CableFetching fetching;
    final JSONObject step;
    final int index;
    final HashMap map;
    final FetchingCallback callback;
    final PoiInTripWrapper wrapper;

    ScriptResultCallback(int index, PoiInTripWrapper wrapper, FetchingCallback callback, CableFetching fetching, HashMap map, JSONObject step)
    {
        this.fetching = fetching;
        this.step = step;
        this.index = index;
        this.map = map;
        this.callback = callback;
        this.wrapper = wrapper;
    }

    @Override
    public final void onReceiveValue(Object result)
    {
        // WebView delivers the script's result as a JSON-encoded string on the main thread; the
        // cast relies on that.
        CableFetching.handleResponse(fetching, step, index, map, callback, wrapper, (String) result);
    }
}
