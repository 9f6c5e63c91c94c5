/*
 * Rebuilds the local POI order from a full "pois" array sent by a collaborator. The array is
 * parsed with Gson into requests, and the shared request manager is cleared and refilled in
 * payload order. The new list is persisted in a database transaction, the wrapper list is rebuilt
 * from the old and new requests, and a trip diff built from it is delivered to the listener via
 * runOnUi. All model work finishes in call before the dispatch is queued.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.ShopHelper;
import com.talraria.core.Result;
import com.talraria.core.cipher.db.SugarTransactionHelper;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmitRearrangePoiSequence extends EmitApi
{
    private OnCollaboratedRearrangePoiSequenceListener mCallback;

    public EmitRearrangePoiSequence(Context context, OnCollaboratedRearrangePoiSequenceListener callback)
    {
        super(context);
        mCallback = callback;
    }

    public interface OnCollaboratedRearrangePoiSequenceListener
    {
        void onPoiSequenceRearranged(Context context, DiffTripDetailList diffTripDetailList);
    }

    @Override
    public final void call(Object ... args)
    {
        if (mCallback == null) return;

        JSONObject data = (JSONObject) args[0];

        JSONArray poisJsonArray = data.optJSONArray("pois");

        if (poisJsonArray==null) return;

        // The array goes through its string form so Gson can bind it to the generic List type held
        // by the TypeToken; an empty array gives an empty list.
        List<POIInTripRequest> updatedRequests = (List<POIInTripRequest>) Result.GSON.fromJson(poisJsonArray.toString(), new TypeToken<List<POIInTripRequest>>(){}
                .getType());

        PoiInTripRequestMgr mgr = PoiInTripRequestMgr.getInstance();

        // Read before mgr.clear() and later passed to replaceWrappers together with the updated
        // requests.
        List<POIInTripRequest> oldRequests = mgr.getRequests();

        mgr.clear();

        // With an empty payload the manager stays cleared; otherwise each request is added in the
        // order it arrived.
        if (!updatedRequests.isEmpty())
        {
            for (int i = 0; i< updatedRequests.size(); i++)
            {
                mgr.add(-1, updatedRequests.get(i));
            }
        }

        // Persisting runs after the manager is refilled and before the wrappers are rebuilt.
        SugarTransactionHelper.doInTransaction(new TransactionAction(0, updatedRequests));

        SortedList wrappers = ShopHelper.replaceWrappers(this, getContext(), oldRequests, updatedRequests);
        DiffTripDetailList diffTripDetailList = ShopHelper.createTripDiff(getContext(), wrappers);

        runOnUi(() -> dispatchPoiSequenceRearranged(this, diffTripDetailList));
    }

    /**
     * Hands the finished diff to the listener with this instance's context.
     */
    public static void dispatchPoiSequenceRearranged(EmitRearrangePoiSequence emit, DiffTripDetailList diffTripDetailList)
    {
        emit.mCallback.onPoiSequenceRearranged(emit.getContext(), diffTripDetailList);
    }
}
