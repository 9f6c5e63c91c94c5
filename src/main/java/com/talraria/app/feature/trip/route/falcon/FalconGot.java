/*
 * Bridges page scripts to Java. The page calls onFalconGot with a JSON string, and the callback
 * receives that JSON's "data" object only if it has a "flights" key; otherwise it receives null.
 */
package com.talraria.app.feature.trip.route.falcon;

import app.callbacks.CallbackDispatcher;

import com.google.gson.JsonParser;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class FalconGot {

    public final void clearCallback() {
        mCallback = null;
    }

    public final void setCallback(CallbackDispatcher callbackDispatcher) {
        this.mCallback = callbackDispatcher;
    }

    @JavascriptInterface
    public void onFalconGot(final String falconJson) {
        // Copied to a local because JavaScript interface calls arrive on a WebView background
        // thread while clearCallback may run at the same moment.
        final FalconCallback callback = mCallback;
        if(callback!=null)
        {
            // Empty input yields null. For example, {"data":{"flights":[]}} forwards the inner
            // object, while {"data":{}} forwards null.
            JsonElement root = TextUtils.isEmpty(falconJson) ? null : JsonParser.parseString(falconJson);
            JsonObject jsonObject = root == null ? null : root.getAsJsonObject();
            JsonElement jsonElement = jsonObject == null ? null : jsonObject.get("data");
            jsonObject = jsonElement == null ? null : jsonElement.getAsJsonObject();
            callback.onResult(jsonObject!=null && jsonObject.has("flights") ? jsonObject : null);
        }
    }

    public FalconGot() {}

    private FalconCallback mCallback;
}
