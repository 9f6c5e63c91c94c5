/*
 * Relays a day-sequence reindex event without changing local data. args[0] is turned into a
 * ReindexDaySequenceRequest by Gson through its string form. On runOnUi the listener gets that
 * request, the copilot parsed from the same JSON, and isDelegateRouting as the fromOther flag.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.request.cloud.ReindexDaySequenceRequest;
import com.talraria.core.Result;

import org.json.JSONObject;

public class EmitReindexDaySequence extends EmitApi
{
    private OnCollaboratedReindexDaySequenceListener mCallback;

    public EmitReindexDaySequence(Context context, OnCollaboratedReindexDaySequenceListener callback)
    {
        super(context);
        mCallback = callback;
    }

    public interface OnCollaboratedReindexDaySequenceListener
    {
        void onDaySequenceReindexed(Context context, ReindexDaySequenceRequest request, CollaboratedCopilot copilot, boolean fromOther);
    }

    @Override
    public final void call(Object ... args)
    {
        if (mCallback==null) return;

        // Gson works on the text of args[0] here, while the dispatch later casts the same argument
        // to JSONObject.
        ReindexDaySequenceRequest request = (ReindexDaySequenceRequest) Result.GSON.fromJson(args[0].toString(), ReindexDaySequenceRequest.class);

        runOnUi(() -> dispatchDaySequenceReindexed(this, request, args));
    }

    /**
     * The cast on args[0] means the first argument must be a JSONObject, not just any object whose
     * toString yields JSON.
     */
    public static void dispatchDaySequenceReindexed(EmitReindexDaySequence emit, ReindexDaySequenceRequest request, Object[] args)
    {
        emit.mCallback.onDaySequenceReindexed(emit.getContext(), request,
                parseCopilot((JSONObject) args[0]), emit.isDelegateRouting());
    }
}
