/*
 * Handles a collaboration event that adds one POI to the open trip. The "poi" object in the
 * payload is parsed with Gson into a POIInTripRequest, given this trip's Parse trip object ID,
 * saved, and appended to the shared PoiInTripRequestMgr. A one-item list holding the new request
 * is built into sorted wrappers and turned into a DiffTripDetailList, which runOnUi receives
 * inside a DispatchRunnable together with this task. dispatchPoiAdded takes that task and diff and
 * hands them to the listener with isDelegateRouting().
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import app.threading.DispatchRunnable;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.core.collaboration.observer.NewSortList;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.ShopHelper;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import java.util.ArrayList;

import org.json.JSONObject;

public class EmitAddPoi extends EmitApi
{
    /**
     * Listener set once in the constructor; when it is null, call() returns before parsing or
     * changing anything.
     */
    private OnCollaboratedAddPoiListener mCallback;

    public EmitAddPoi(Context context, OnCollaboratedAddPoiListener callback)
    {
        super(context);
        mCallback = callback;
    }

    @Override
    public final void call(Object... objectArray)
    {
        // The callback is read once into a local so the null check tests the value this call works
        // with.
        OnCollaboratedAddPoiListener listener = mCallback;
        if (listener == null) return;

        // 解析要插入的POI
        JSONObject poi = ((JSONObject) objectArray[0]).optJSONObject("poi");
        // The trip ID is set before save(), so the saved request already carries the trip it
        // belongs to.
        POIInTripRequest poiInTripRequest = (POIInTripRequest) getGson().fromJson(poi.toString(), POIInTripRequest.class)
                .setParseTripObjectId(getParseTripObjectId()).save();

        // 將POI加入行程
        PoiInTripRequestMgr.getInstance().addPoi(-1, poiInTripRequest);

        // 重設行程列表
        ArrayList<POIInTripRequest> poiList = new ArrayList<>();
        poiList.add(poiInTripRequest);
        SortedList sortedListWrappers = buildList(getContext(), poiList);

        DiffTripDetailList diffTripDetailList = ShopHelper.createTripDiff(getContext(), sortedListWrappers);

        // 更新UI
        runOnUi(new DispatchRunnable(25, this, diffTripDetailList));
    }

    public static void dispatchPoiAdded(EmitAddPoi task, DiffTripDetailList diffTripDetailList)
    {
        // Reads mCallback directly rather than a checked local, so it depends on the callback
        // still being non-null as it was in call().
        task.mCallback.onPoiAdded(task.getContext(), diffTripDetailList, task.isDelegateRouting());
    }

    public interface OnCollaboratedAddPoiListener extends NewSortList
    {
        void onPoiAdded(Context context, DiffTripDetailList sortedListWrappers, boolean formLocal);
    }
}
