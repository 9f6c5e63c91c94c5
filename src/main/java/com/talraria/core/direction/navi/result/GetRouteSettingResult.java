/*
 * Wraps the "results" object of a settings reply in JSAttrs.
 */
package com.talraria.core.direction.navi.result;

import com.talraria.core.Result;
import com.talraria.core.direction.navi.RouteSettingsConst;
import com.talraria.core.direction.navi.eval.JSAttrs;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRouteSettingResult extends Result implements RouteSettingsConst {

    /**
     * Returns null when isOK() is false, and throws JSONException when the reply is not an object
     * or lacks a "results" object.
     */
    public JSAttrs getResult() throws JSONException {

        JSAttrs jsAttrs = null;

        if (isOK()) {

            jsAttrs = new JSAttrs(new JSONObject(resultAsJsonString()).getJSONObject("results"));

        }

        return jsAttrs;
    }
}
