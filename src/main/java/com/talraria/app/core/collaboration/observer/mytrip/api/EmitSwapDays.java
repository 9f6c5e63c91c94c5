/*
 * Applies a day swap sent by a collaborator. The payload becomes a ReindexDaySequenceRequest
 * through Gson. ShopHelper.reindexSequences applies it to the local wrappers and returns the
 * sorted list, and the current TripRequest is read from TripRequestMgr. On runOnUi the listener
 * gets the request, the trip's day count, a trip diff built from the wrappers, the parsed copilot
 * and the fromOther flag.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.ReindexDaySequenceRequest;
import com.talraria.app.shop.ShopHelper;
import com.talraria.core.Result;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import org.json.JSONObject;

public class EmitSwapDays extends EmitApi
{
    private OnCollaboratedSwapDaysListener mCallback;

    public EmitSwapDays(Context context, OnCollaboratedSwapDaysListener callback)
    {
        super(context);
        mCallback = callback;
    }

    public interface OnCollaboratedSwapDaysListener
    {
        void onDaysSwapped(Context context, ReindexDaySequenceRequest request,
                           int days,
                           DiffTripDetailList diffTripDetailList,
                           CollaboratedCopilot collaboratedCopilot, boolean fromOther);
    }

    @Override
    public final void call(Object ... args)
    {
        if (mCallback==null) return;

        JSONObject data = (JSONObject) args[0];
        ReindexDaySequenceRequest request = (ReindexDaySequenceRequest) Result.GSON.fromJson(data.toString(), ReindexDaySequenceRequest.class);

        // Reindexing runs on the calling thread before the dispatch is queued.
        SortedList wrappers = ShopHelper.reindexSequences(this, getContext(), request);
        // Only the reference is taken here; days() is read at dispatch time, so it shows the
        // trip's state then.
        TripRequest tripRequest = TripRequestMgr.getInstance().getTripRequest();

        runOnUi(() -> dispatchDaysSwapped(this, request, tripRequest, wrappers, data));
    }

    /**
     * Unlike the rearrange and reindex handlers, this one builds the trip diff inside the
     * dispatched task rather than before queuing it.
     */
    public static void dispatchDaysSwapped(EmitSwapDays emit, ReindexDaySequenceRequest request, TripRequest tripRequest, SortedList wrappers, JSONObject data)
    {
        emit.mCallback.onDaysSwapped(emit.getContext(), request, tripRequest.days(),
                ShopHelper.createTripDiff(emit.getContext(), wrappers),
                parseCopilot(data), emit.isDelegateRouting());
    }
}
