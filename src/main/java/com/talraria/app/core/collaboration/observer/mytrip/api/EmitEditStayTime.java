/*
 * Applies a collaborator's change to how long the trip stays at one POI. The POI ID and stay time
 * are read from the payload, and the wrapper is found by ID in PoiInTripWrapperMgr's sorted list.
 * When the wrapper exists and is a POI, its request gets the new stay time and is saved. The
 * wrapper and the full payload are posted in a DispatchTask. dispatchStayTimeEdited parses the
 * caller from that payload and notifies the listener with isDelegateRouting().
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import app.task.DispatchTask;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.ShopHelper;

import org.json.JSONObject;

public class EmitEditStayTime extends EmitApi
{
    private OnCollaboratedEditStayTimeListener mCallback;

    public EmitEditStayTime(Context context, OnCollaboratedEditStayTimeListener callback)
    {
        super(context);
        mCallback = callback;
    }

    @Override
    public final void call(Object... objectArray)
    {
        OnCollaboratedEditStayTimeListener listener = mCallback;
        if (listener == null) return;

        // 解析JSONObject
        JSONObject jsonObject = (JSONObject) objectArray[0];
        String parsePoiObjectId = jsonObject.optString("parsePoiObjectId");
        String stayTime = jsonObject.optString("stayTime");

        // 尋找對應的POI
        SortedList sortedListWrappers = PoiInTripWrapperMgr.getInstance().getSortedListWrappers();
        // With no wrapper list there is nothing to update, so the event is dropped.
        if (sortedListWrappers == null) return;

        PoiInTripWrapper poiInTripWrapper = ShopHelper.findWrapperById(this, parsePoiObjectId, sortedListWrappers);

        // No update and no UI post happen when the ID matches nothing or the match is not a POI.
        if (poiInTripWrapper != null && poiInTripWrapper.isPoi())
        {
            // 更新停留時間
            POIInTripRequest poiInTripRequest = poiInTripWrapper.getPoiInTripRequest();
            // The stay time is kept as the string read from the payload.
            poiInTripRequest.setStayTime(stayTime).save();

            // 更新UI
            runOnUi(new DispatchTask(this, poiInTripWrapper, jsonObject, 11));
        }
    }

    public static void dispatchStayTimeEdited(EmitEditStayTime task, PoiInTripWrapper poiInTripWrapper, JSONObject caller)
    {
        task.mCallback.onStayTimeEdited(task.getContext(), poiInTripWrapper, parseCopilot(caller), task.isDelegateRouting());
    }

    public interface OnCollaboratedEditStayTimeListener
    {
        void onStayTimeEdited(Context context, PoiInTripWrapper poiInTripWrapper, CollaboratedCopilot caller, boolean formLocal);
    }
}
