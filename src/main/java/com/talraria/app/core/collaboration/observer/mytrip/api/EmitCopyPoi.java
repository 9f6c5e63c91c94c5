/*
 * Handles a collaboration event that copies an existing POI into the trip. The payload gives the
 * source POI's ID, the ID for the copy, its day and its sequence index. The first request in
 * PoiInTripRequestMgr matching the source ID is passed to replaceWithCopy. The copy gets the new
 * ID and position, has its text note cleared, and is saved and added. Wrappers are rebuilt from
 * the copied list, the copy's wrapper index is looked up by the new ID, and a diff is posted with
 * that index in a LatLngQueryRunnable. dispatchPoiCopied parses the calling collaborator from the
 * payload before notifying the listener.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import app.callback.LatLngQueryRunnable;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.core.collaboration.observer.NewSortList;
import com.talraria.app.core.collaboration.observer.mycollections.impl.ObjectIdMatchPredicate;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.ShopHelper;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import filter.ListFilter;

public class EmitCopyPoi extends EmitApi
{
    private OnCollaboratedCopyPoiListener mCallback;

    public EmitCopyPoi(Context context, OnCollaboratedCopyPoiListener callback)
    {
        super(context);
        mCallback = callback;
    }

    @Override
    public final void call(Object... objectArray)
    {
        OnCollaboratedCopyPoiListener listener = mCallback;
        if (listener == null) return;

        JSONObject jsonObject = (JSONObject) objectArray[0];
        // The value under "copyParsePoiObjectId" becomes the copy's object ID. It is also the ID
        // used later to find the copy's wrapper.
        String parentId = jsonObject.optString("copyParsePoiObjectId");
        // optDouble gives NaN when the key is missing or not numeric, and that value is written
        // into the copy as is.
        double poiSequenceIndex = jsonObject.optDouble("copyParsePoiSequenceIndex");
        String daySequenceIndex = jsonObject.optString("copyParseDaySequenceIndex");
        String parsePoiObjectId = jsonObject.optString("parsePoiObjectId");

        // 找到 Parse POI object ID 相符的POI
        PoiInTripRequestMgr mgr = PoiInTripRequestMgr.getInstance();
        // The filtered matches go into a new list, and only element 0 is used, so when several
        // requests match, the first one is copied.
        List<POIInTripRequest> poiInTripRequests = new ArrayList<>(ListFilter.filter(mgr.getPoiInTripRequests(), new ObjectIdMatchPredicate(parsePoiObjectId, 1)));

        List<POIInTripRequest> copiedPoiInTripRequestList = new ArrayList<>();
        // When no request has the source ID, nothing is changed and no UI update is posted.
        if (!poiInTripRequests.isEmpty())
        {
            POIInTripRequest target = poiInTripRequests.get(0);

            // A null copy skips saving and adding, but the steps below still run on the empty
            // copied list and post a diff.
            POIInTripRequest copied = mgr.replaceWithCopy(target);
            if (copied != null)
            {
                // The text note ID and text are cleared so the copy does not carry the source
                // POI's note.
                copied.setObjectId(parentId)
                        .setDaySequence(daySequenceIndex)
                        .setPoiSequenceIndex(poiSequenceIndex)
                        .setParseTextNoteObjectId(null)
                        .setTextNote(null)
                        .save();
                mgr.addPoi(-1, copied);
                copiedPoiInTripRequestList.add(copied);
            }

            // 重設行程列表
            SortedList sortedListWrappers = buildList(getContext(), copiedPoiInTripRequestList);
            PoiInTripWrapper originPoiInTripWrapper = ShopHelper.findWrapperById(this, parentId, sortedListWrappers);
            // Falls back to index 0 when no wrapper has the new ID. For example, when
            // replaceWithCopy returned null, the list is built from nothing and the lookup finds
            // no match.
            int originPoiInTripWrapperIndex = originPoiInTripWrapper != null ? sortedListWrappers.indexOf(originPoiInTripWrapper) : 0;

            DiffTripDetailList diffTripDetailList = ShopHelper.createTripDiff(getContext(), sortedListWrappers);

            // 更新UI
            runOnUi(new LatLngQueryRunnable(this, jsonObject, diffTripDetailList, originPoiInTripWrapperIndex, 1));
        }
    }

    public static void dispatchPoiCopied(EmitCopyPoi task, JSONObject caller, DiffTripDetailList diffTripDetailList, int poiSequence)
    {
        // poiSequence is the wrapper index computed in call(), or 0 from its fallback.
        task.mCallback.onPoiCopied(task.getContext(), parseCopilot(caller), diffTripDetailList, poiSequence, task.isDelegateRouting());
    }

    public interface OnCollaboratedCopyPoiListener extends NewSortList
    {
        void onPoiCopied(Context context, CollaboratedCopilot caller, DiffTripDetailList sortedListWrappers, int poiSequence, boolean formLocal);
    }
}
