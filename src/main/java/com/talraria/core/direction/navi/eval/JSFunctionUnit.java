/*
 * Fills the script's first format placeholder with Util.isNotExcludedCountry() as "true" or
 * "false". When there are no inputParameters, a one-slot array holds that value.
 */
package com.talraria.core.direction.navi.eval;

import com.talraria.app.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSFunctionUnit<D extends JSONObject> extends JSFunctionOthers<D> {

    public JSFunctionUnit(String evalType) {
        super(evalType);
    }

    @Override
    public String putParameters(String js) throws JSONException {
        String[] paramList = parameters();

        if (paramList == null)
            paramList = new String[1];

        paramList[0] = String.valueOf(Util.isNotExcludedCountry());

        return super.putParameters(String.format(js, (Object[]) paramList));
    }
}
