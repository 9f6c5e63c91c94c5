/*
 * Fills the script's format placeholders with one "true" or "false" per transit mode. The values
 * come from the trip request's transit-mode bit flags when the callback supplies such a request,
 * and otherwise from the input parameter defaults.
 */
package com.talraria.core.direction.navi.eval;

import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.direction.DirectionRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class JSFunctionTransitMode extends JSFunctionOthers<JSONObject> {

    public JSFunctionTransitMode(String evalType) {
        super(evalType);
    }

    @Override
    public String putParameters(String js) throws JSONException {
        String[] durationTypeList = parameters();
        Object data = getOnEvalJSCallback().formatEvalParameters(getClass());

        if (data instanceof POIInTripRequest) {
            int type = ((POIInTripRequest) data).getTransitMode();

            // Each bit of the transit mode flags one parameter.
            for (int i = 0, len = DirectionRequest.TransMode.values().length - 1; i < len; i++) {
                // Example: mode 5 (binary 101) sets entries 0 and 2 to "true" and entry 1 to
                // "false"; inputParameters must hold at least as many entries as the loop visits.
                durationTypeList[i] = String.valueOf(((type >> i) & 1) == 1);
            }
        }

        return super.putParameters(String.format(js, (Object[]) durationTypeList));
    }
}
