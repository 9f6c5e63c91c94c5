/*
 * Takes the string a WebView JavaScript evaluation returns, trims it into JSON text and hands the
 * parsed object to the improving activity's upload step. The web view client supplies the pattern
 * whose matches are removed before parsing, and the result callback supplies the activity the data
 * is uploaded for.
 */
package com.talraria.app.feature.explore.detail.improve;

import com.google.gson.JsonParser;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;

public final class PoiImprovingJsCallback implements ValueCallback {

    public final PoiImprovingWebViewClient webViewClient;
    public final PoiImprovingResultCallback callback;

    public PoiImprovingJsCallback(PoiImprovingWebViewClient webViewClient, PoiImprovingResultCallback callback) {
        this.webViewClient = webViewClient;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object value) {
        final PoiImprovingResultCallback CALLBACK = callback;
        final PoiImprovingWebViewClient WEB_VIEW_CLIENT = webViewClient;

        String result = (String) value;

        if (!TextUtils.isEmpty(result)) {
            // Strip the surrounding quotes of the JavaScript result
            result = result.substring(1, result.length() - 1);
            // Every match of FORMAT_JSON is deleted; find() only decides whether replaceAll runs,
            // and replaceAll rescans from the start of the string.
            Matcher matcher = WEB_VIEW_CLIENT.FORMAT_JSON.matcher(result);
            if (matcher.find()) {
                result = matcher.replaceAll("");
            }
        }

        // JSON syntax errors, non-object results and missing results are caught. In that case
        // nothing is uploaded and the error is just logged.
        try {
            // Only a result that parses to a JSON object reaches the upload; an empty result
            // parses to a JSON null, and getAsJsonObject then throws IllegalStateException.
            JsonObject object = JsonParser.parseString(result).getAsJsonObject();
            PoiInTripRequestImprovingActivity.uploadPoiData(CALLBACK.activity, object);
        } catch (JsonSyntaxException | IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }

}
