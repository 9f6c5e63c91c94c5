/*
 * Relays a remove-days event without changing local data. The JSON payload becomes a
 * ReindexDaySequenceRequest through Gson. The request and the copilot parsed from the same payload
 * go to the listener. Unlike the sibling handlers, it posts with Activity.runOnUiThread, so the
 * Context given to the constructor must be an Activity or the cast throws ClassCastException.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.app.Activity;
import android.content.Context;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.request.cloud.ReindexDaySequenceRequest;
import com.talraria.core.Result;

import org.json.JSONObject;

public class EmitRemoveDays extends EmitApi
{
    private OnCollaboratedRemoveDaysListener mCallback;

    public EmitRemoveDays(Context context, OnCollaboratedRemoveDaysListener callback)
    {
        super(context);
        mCallback = callback;
    }

    public interface OnCollaboratedRemoveDaysListener
    {
        void onDaysRemoved(Context context, CollaboratedCopilot collaboratedCopilot, ReindexDaySequenceRequest request);
    }

    @Override
    public final void call(Object ... args)
    {
        if (mCallback == null) return;

        JSONObject data = (JSONObject) args[0];
        // Gson reads the whole payload text, so the request fields must sit at the top level of
        // the event JSON.
        ReindexDaySequenceRequest request = (ReindexDaySequenceRequest) Result.GSON.fromJson(data.toString(), ReindexDaySequenceRequest.class);

        ((Activity)getContext()).runOnUiThread(() -> dispatchDaysRemoved(this, data, request));
    }

    /**
     * The copilot is parsed inside the posted task, from the same JSONObject used for the request.
     */
    public static void dispatchDaysRemoved(EmitRemoveDays emit, JSONObject data, ReindexDaySequenceRequest request)
    {
        emit.mCallback.onDaysRemoved(emit.getContext(), parseCopilot(data), request);
    }
}
