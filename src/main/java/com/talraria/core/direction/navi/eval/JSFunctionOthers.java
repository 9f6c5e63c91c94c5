/*
 * Handles a script result that is JSON with a numeric "state". A null result or unparsable JSON is
 * reported as an error failure. Otherwise parseResult decides whether success is reported, with
 * the state as its data.
 */
package com.talraria.core.direction.navi.eval;

import android.text.TextUtils;

import com.talraria.app.util.event.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class JSFunctionOthers<D extends JSONObject> extends JSFunction<D, Integer> {

    public JSFunctionOthers(String evalType) {
        super(evalType);
    }

    @Override
    public void onReceiveValue(String result) {
        log(getClass().getName() + "/" + key() + " / " + result);

        try {
            if (result == null) {
                throw new JSONException("Value is null");
            }

            int state = parseState(result);

            if (parseResult(state, result)) {
                evalElementsSuccess(state, result);
            }
        } catch (JSONException e) {
            // For an empty or null result, the failure message names the key and the attributes'
            // URL instead.
            evalFail(true, TextUtils.isEmpty(result) ? key() + " is null " + jsAttrs().url() : result);
            e.printStackTrace();
            Event.getInstance().appendRecord("Function error: type:" + type() + " in " + getClass().getName() + "/" + e.toString());
        }
    }
}
