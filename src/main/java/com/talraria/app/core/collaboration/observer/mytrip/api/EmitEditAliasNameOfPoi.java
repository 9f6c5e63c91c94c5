/*
 * Applies a collaborator's rename of one POI in the trip. The alias and the POI ID come from the
 * payload, and the wrapper is found by ID in PoiInTripWrapperMgr's sorted list. When the wrapper
 * exists and is a POI, its request gets the alias and is saved. A PoiWrapperNotifier carrying the
 * wrapper and its index is then posted to the UI thread. dispatchAliasNameEdited forwards wrapper
 * and index to the listener.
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

public class EmitEditAliasNameOfPoi extends EmitApi
{
    private OnCollaboratedEditAliasNameOfPoiListener mCallback;

    public EmitEditAliasNameOfPoi(Context context, OnCollaboratedEditAliasNameOfPoiListener callback)
    {
        super(context);
        mCallback = callback;
    }

    @Override
    public final void call(Object... objectArray)
    {
        OnCollaboratedEditAliasNameOfPoiListener listener = mCallback;
        if (listener == null) return;

        // 解析JSONObject
        String aliasName = ((JSONObject) objectArray[0]).optString("aliasName");
        // Both values come from the same payload object; a missing key yields optString's default.
        String parsePoiObjectId = ((JSONObject) objectArray[0]).optString("parsePoiObjectId");

        // 尋找對應的POI
        SortedList sortedListWrappers = PoiInTripWrapperMgr.getInstance().getSortedListWrappers();
        // With no wrapper list the rename cannot be applied and is dropped.
        if (sortedListWrappers == null) return;

        PoiInTripWrapper poiInTripWrapper = ShopHelper.findWrapperById(this, parsePoiObjectId, sortedListWrappers);

        // A wrapper that is not found or is not a POI leaves everything unchanged and posts
        // nothing.
        if (poiInTripWrapper != null && poiInTripWrapper.isPoi())
        {
            // 更新別名
            POIInTripRequest poiInTripRequest = poiInTripWrapper.getPoiInTripRequest();
            // The alias is written and saved exactly as received, including the default value when
            // the key was missing.
            poiInTripRequest.setAliasName(aliasName).save();

            // The wrapper's position in the sorted list goes to the notifier.
            int index = sortedListWrappers.indexOf(poiInTripWrapper);

            // 更新UI
            runOnUi(new PoiWrapperNotifier(this, poiInTripWrapper, index, 2));
        }
    }

    public static void dispatchAliasNameEdited(EmitEditAliasNameOfPoi task, PoiInTripWrapper wrapper, int poiSequenceIndex)
    {
        // This listener gets no isDelegateRouting() flag, unlike most of the other handlers here.
        task.mCallback.onAliasNameEdited(task.getContext(), wrapper, poiSequenceIndex);
    }

    public interface OnCollaboratedEditAliasNameOfPoiListener
    {
        void onAliasNameEdited(Context context, PoiInTripWrapper poiInTripWrapper, int poiSequenceIndex);
    }
}
