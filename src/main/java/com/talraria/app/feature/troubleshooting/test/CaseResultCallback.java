/*
 * One request callback shared by the troubleshooting cases; kind chooses the branch, and target
 * and payload are cast to match it. Kinds 1 and 3 report the first result and chain a new instance
 * of kind 2 or 4 that carries that result, and that branch then sets the server case's status.
 * Kind 0 derives the accuracy search status from its failure object.
 */
package com.talraria.app.feature.troubleshooting.test;

import caseflow.ResourceStringBinder;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.troubleshooting.CaseCallback;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaseResultCallback implements RequestApi.Callback {

    /**
     * 0 is the accuracy search, 1 and 2 the Talraria server, and 3 or any other value the POI
     * bank; a wrong pairing with target or payload fails at the cast.
     */
    private final int kind;
    private final Object target;
    private final Object payload;

    public CaseResultCallback(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (kind) {
            case 0:
                CaseAccuracySearch s = (CaseAccuracySearch) target;
                JSONObject failures = (JSONObject) payload;
                Iterator<String> iterator = failures.keys();
                String key = iterator.next();
                int state = 0;
                // Walks the keys of the failure object; the loop ends when the iterator has none
                // left, which sets key to null.
                while (!TextUtils.isEmpty(key)) {
                    try {
                        state = failures.getJSONObject(key).optInt("state", 0) != 0 ? 1 : 0;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    key = iterator.hasNext() ? iterator.next() : null;
                }
                // A state of 0 gives status 3, anything else gives 4.
                CaseAccuracySearch.setStatus(s, state == 0 ? 3 : 4);
                CaseCallback callback = CaseAccuracySearch.getCallback(s);
                if (callback != null) {
                    callback.onCaseUpdate();
                }
                break;
            case 1:
                CaseTalrariaServer server = (CaseTalrariaServer) target;
                ResourceStringBinder.sendReport((Context) payload, "TS:TalrariaInitRequest", result.toJson(), new CaseResultCallback(2, server, result));
                break;
            case 2:
                CaseTalrariaServer.onServerResult((CaseTalrariaServer) target, (Result) payload);
                break;
            case 3:
                CasePoiBankServer bankServer = (CasePoiBankServer) target;
                if (result != null) {
                    // The result goes to PoiBank first, then is reported under the POI bank tag.
                    PoiBank.instance().onRequestApiResult(context, reqCode, result);
                    ResourceStringBinder.sendReport((Context) payload, "TS:PoiBankInitRequest", result.toJson(), new CaseResultCallback(4, bankServer, result));
                }
                break;
            default:
                // Kind 4 lands here; the stored result from kind 3, not the report's own result,
                // decides the status.
                CasePoiBankServer.onPoiBankResult((CasePoiBankServer) target, (Result) payload);
                break;
        }
    }
}
