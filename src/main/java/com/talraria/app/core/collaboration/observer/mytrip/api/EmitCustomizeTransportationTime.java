/*
 * Applies a collaborator's change to one POI's custom transportation time. The POI ID, the flag
 * and the time are read as strings. The wrapper is found by ID in the sorted list held by
 * PoiInTripWrapperMgr. Only a wrapper that exists and reports isPoi() is updated. Its request gets
 * the new flag and time, and a PoiWrapperNotifier carrying the wrapper and its list index is
 * posted to the UI thread. dispatchTransportationTimeCustomized forwards these values to the
 * listener with isDelegateRouting().
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import notifier.PoiWrapperNotifier;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.ShopHelper;

import org.json.JSONObject;

public class EmitCustomizeTransportationTime extends EmitApi
{
    private OnCollaboratedCustomizeTransportationTimeListener mCallback;

    public EmitCustomizeTransportationTime(Context context, OnCollaboratedCustomizeTransportationTimeListener callback)
    {
        super(context);
        mCallback = callback;
    }

    @Override
    public final void call(Object... objectArray)
    {
        OnCollaboratedCustomizeTransportationTimeListener listener = mCallback;
        if (listener == null) return;

        // 解析JSONObject
        JSONObject jsonObject = (JSONObject) objectArray[0];
        String parsePoiObjectId = jsonObject.optString("parsePoiObjectId");
        // Flag and time stay strings exactly as optString returns them. A missing key gives
        // optString's default rather than null.
        String isCustomizeTransportationTime = jsonObject.optString("customizeTransportationTimeFlag");
        String customizeTransportationTime = jsonObject.optString("customizeTransportationTime");

        // 尋找對應的POI
        SortedList sortedListWrappers = PoiInTripWrapperMgr.getInstance().getSortedListWrappers();
        // With no wrapper list there is nothing to search, so the event is dropped.
        if (sortedListWrappers == null) return;

        PoiInTripWrapper poiInTripWrapper = ShopHelper.findWrapperById(this, parsePoiObjectId, sortedListWrappers);

        // A missing wrapper or one that is not a POI leaves the request unchanged and posts
        // nothing.
        if (poiInTripWrapper != null && poiInTripWrapper.isPoi())
        {
            // 更新客製化交通時間
            POIInTripRequest poiInTripRequest = poiInTripWrapper.getPoiInTripRequest();
            // Only the in-memory request is updated here; no save() call follows the setters.
            poiInTripRequest
                .setCustomizeTransportationTimeFlag(isCustomizeTransportationTime)
                .setCustomizeTransportationTime(customizeTransportationTime);

            // The wrapper's position in the sorted list is passed to the notifier along with the
            // wrapper.
            int index = sortedListWrappers.indexOf(poiInTripWrapper);

            // 更新UI
            runOnUi(new PoiWrapperNotifier(this, poiInTripWrapper, index, 1));
        }
    }

    public static void dispatchTransportationTimeCustomized(EmitCustomizeTransportationTime task, PoiInTripWrapper wrapper, int poiSequenceIndex)
    {
        // Receives the wrapper and index that call() gave to the notifier.
        task.mCallback.onTransportationTimeCustomized(task.getContext(), wrapper, poiSequenceIndex, task.isDelegateRouting());
    }

    public interface OnCollaboratedCustomizeTransportationTimeListener
    {
        void onTransportationTimeCustomized(Context context, PoiInTripWrapper poiInTripWrapper, int poiSequenceIndex, boolean formLocal);
    }
}
