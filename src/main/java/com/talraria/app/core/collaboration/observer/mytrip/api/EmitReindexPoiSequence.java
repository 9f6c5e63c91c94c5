/*
 * Moves one POI to a new day and sequence index when a collaborator's event describes the move.
 * The payload names the POI and its from and to day and index. The local request with that id
 * changes only if its current day and index equal the "from" values, and it is then saved. It is
 * then passed to ShopHelper.removeRequests to rebuild the wrappers, a trip diff is built, and the
 * listener receives it with the copilot and fromOther flag on runOnUi.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.core.collaboration.observer.mycollections.impl.ObjectIdMatchPredicate;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.ShopHelper;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import filter.ListFilter;

public class EmitReindexPoiSequence extends EmitApi
{
    private OnCollaboratedReindexPoiSequenceListener mCallback;

    public EmitReindexPoiSequence(Context context, OnCollaboratedReindexPoiSequenceListener callback)
    {
        super(context);
        mCallback = callback;
    }

    public interface OnCollaboratedReindexPoiSequenceListener
    {
        void onPoiSequenceReindexed(Context context, CollaboratedCopilot collaboratedCopilot, DiffTripDetailList diffTripDetailList, boolean fromOther);
    }

    @Override
    public final void call(Object ... args)
    {
        if (mCallback==null) return;

        JSONObject data = (JSONObject) args[0];

        String parsePoiObjectId = data.optString("parsePoiObjectId");
        // optInt yields 0 when the key is missing, so absent day values compare as day 0.
        int fromDaySequence = data.optInt("fromDaySequence");
        int toDaySequence = data.optInt("toDaySequence");
        // Indexes are read as strings into BigDecimal and default to "0" when missing; a
        // non-numeric string throws NumberFormatException.
        BigDecimal fromPoiSequenceIndex = new BigDecimal(data.optString("fromPoiSequenceIndex", "0"));
        BigDecimal toPoiSequenceIndex = new BigDecimal(data.optString("toPoiSequenceIndex", "0"));

        List<POIInTripRequest> compared = PoiInTripRequestMgr.getInstance().getRequests();

        List<POIInTripRequest> requests = null;

        // An empty id leaves requests null, so call returns at the request check below.
        if (!TextUtils.isEmpty(parsePoiObjectId))
        {
            requests = new ArrayList<>(ListFilter.filter(compared, new ObjectIdMatchPredicate(parsePoiObjectId, 4)));
        }

        POIInTripRequest request = null;

        if (requests!=null)
        {
            if(!requests.isEmpty())
            {
                // When several requests match, only the first is moved.
                request = requests.get(0);
            }
        }

        if (request == null) return;

        BigDecimal compareIndex = request.getPoiSequenceBigIndex();
        int compareDay = request.daySequence();

        // compareTo is used because BigDecimal.equals also compares scale: "1.0" against 1 is
        // unequal by equals but compareTo gives 0. If the local request no longer sits at the
        // "from" position, the event is dropped.
        boolean isSame = fromPoiSequenceIndex.compareTo(compareIndex)==0 && fromDaySequence==compareDay;
        if (!isSame) return;

        // The day is stored as text, so toDaySequence 3 becomes "3"; the request is saved before
        // the wrappers are rebuilt.
        request.setPoiSequenceIndex(toPoiSequenceIndex).setDaySequence(String.valueOf(toDaySequence)).SAVE();

        // The rebuild step gets a list holding only the moved request.
        requests = new ArrayList<>();
        requests.add(request);

        SortedList wrappers = ShopHelper.removeRequests(this, getContext(), new ArrayList<>(requests));

        DiffTripDetailList diffTripDetailList = ShopHelper.createTripDiff(getContext(), wrappers);

        runOnUi(() -> dispatchPoiSequenceReindexed(this, data, diffTripDetailList));
    }

    /**
     * Parses the copilot from the payload at dispatch time and passes isDelegateRouting as
     * fromOther.
     */
    public static void dispatchPoiSequenceReindexed(EmitReindexPoiSequence emit, JSONObject data, DiffTripDetailList diffTripDetailList)
    {
        emit.mCallback.onPoiSequenceReindexed(emit.getContext(), parseCopilot(data), diffTripDetailList, emit.isDelegateRouting());
    }
}
