/*
 * Handles each value a search script reports from the WebView. It ends the search, loads a
 * redirect script, or schedules another attempt after the configured delay, and calls the finish
 * callback on every ending.
 */
package com.talraria.app.feature.trip.route.parser;

import com.google.gson.JsonParser;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.talraria.app.util.Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.JsonNull;

class FalconValueCallback implements ValueCallback {

    /**
     * Both fields must be set before the first value arrives.
     */
    Falcon outer;
    Falcon.SearchFlightNoCallback callback;

    @Override
    public final void onReceiveValue(Object value) {
        // An empty or null reply ends the search at once.
        if (TextUtils.isEmpty((String) value)) {
            callback.onFinished();
            return;
        }

        JsonElement jsonElement = JsonParser.parseString((String) value);

        // A JSON null reply keeps RETRY and so takes the default branch.
        String state = Falcon.RETRY;

        if (!(jsonElement instanceof JsonNull)) {
            // Any other reply must be a JSON object with an integer state, which
            // FalconScript.findKey resolves against the search commands.
            state = FalconScript.findKey(
                    ((JsonObject) jsonElement).get(Falcon.STATE).getAsInt(),
                    Falcon.getSearchCommands(outer),
                    Falcon.RETRY);
        }

        String stateConst = state;

        switch (stateConst) {
            case Falcon.SUCCESS:
                jsonElement.toString();
                callback.onFinished();
                break;

            case Falcon.NO_RESULT:
                callback.onFinished();
                break;

            case Falcon.REDIRECT: {
                JsonObject jsonObject = (JsonObject) jsonElement;

                java.util.Map<String, JsonElement> members = jsonObject.asMap();

                String carrierCode = members.containsKey(Falcon.CARRIER_CODE) ? jsonObject.get(Falcon.CARRIER_CODE).getAsString() : null;
                String number = members.containsKey(Falcon.NUMBER) ? jsonObject.get(Falcon.NUMBER).getAsString() : null;

                // Both values must be non-empty. The page is blanked and the client unlocked
                // before the formatted script loads them as its first two parameters.
                if (!TextUtils.isEmpty(carrierCode) && !TextUtils.isEmpty(number)) {
                    Falcon.getWebView(outer).loadUrl("about:blank");
                    Falcon.getWebViewClient(outer).setLocked(false);
                    Falcon.getWebView(outer).loadUrl(outer.formatScript(new Object[]{carrierCode, number}));
                } else {
                    callback.onFinished();
                }
                break;
            }

            default: {
                // Retry until the configured retry limit is reached
                int currentRetry = Falcon.getCurrentSearchRetry(outer);
                Falcon.setCurrentSearchRetry(outer, currentRetry + 1);

                // The counter is read before it is bumped, so with a limit of 3 the replies seen
                // at counts 0, 1 and 2 schedule another attempt, and the one at 3 finishes the
                // search.
                if (currentRetry < Falcon.getSearchRetry(outer)) {
                    Util.postDelayedOnMainThread(new FalconRunnable(this, 2), Falcon.getSearchDelayMillis(outer));
                } else {
                    callback.onFinished();
                }
                break;
            }
        }
    }
}
