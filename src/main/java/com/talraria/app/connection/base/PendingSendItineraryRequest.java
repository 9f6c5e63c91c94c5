/*
 * Holds a raw JSON results element and decodes it on demand into a class the caller chooses, using
 * the shared Gson from ConnectionUtil. Only results carries @Expose, so that Gson reads and writes
 * results and skips the other four fields.
 */
package com.talraria.app.connection.base;

import com.google.gson.annotations.Expose;

import android.content.Context;

import com.talraria.app.connection.ConnectionUtil;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.result.delegate.OnQueryDBListener;
import com.talraria.core.Result;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

public class PendingSendItineraryRequest extends Result implements OnQueryDBListener<PendingSendItineraryRequest> {


    private String skip;
    private String limit;
    private String parseMemberObjectId;
    private Object token;

    @Expose
    private JsonElement results;

    public JsonElement getOrigResults() {
        return results;
    }

    /**
     * Returns null when the JSON does not fit targetClass, because the syntax error is only
     * printed.
     */
    public Object getResults(Context context, Class targetClass) {

        Object object = null;
        try {
            object = ConnectionUtil.getInstance(context).getGson().fromJson(getOrigResults(), targetClass);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Returns a fresh empty instance for API_GET_PENDING_SEND_ITINERARY and null for any other
     * request code.
     */
    @Override
    public PendingSendItineraryRequest query(Context context, ReqCode reqCode) {

        PendingSendItineraryRequest request = null;
        switch (reqCode) {
            case API_GET_PENDING_SEND_ITINERARY:
                request = new PendingSendItineraryRequest();
                break;
        }
        return request;
    }
}
