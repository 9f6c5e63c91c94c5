/*
 * Handles a collaboration event that adds several POIs at once. The "pois" array is parsed with
 * Gson into a list of POIInTripRequest. Each request is stamped with this trip's Parse trip object
 * ID and added to PoiInTripRequestMgr in array order. The whole list is then built into sorted
 * wrappers and a DiffTripDetailList, which is posted through runOnUi. dispatchPoisAdded forwards
 * that diff to the listener with isDelegateRouting().
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import app.threading.DispatchRunnable;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.core.collaboration.observer.NewSortList;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.ShopHelper;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

public class EmitAddPois extends EmitApi
{
    private OnCollaboratedAddPoisListener mCallback;

    public EmitAddPois(Context context, OnCollaboratedAddPoisListener callback)
    {
        super(context);
        mCallback = callback;
    }

    @Override
    public final void call(Object... objectArray)
    {
        OnCollaboratedAddPoisListener listener = mCallback;
        if (listener == null) return;

        // 解析要插入的POI
        JSONArray pois = ((JSONObject) objectArray[0]).optJSONArray("pois");

        // A missing "pois" key, or one that is not an array, ends the call before the manager is
        // touched.
        if (pois == null) return;

        // The anonymous TypeToken keeps the generic List type, so Gson creates POIInTripRequest
        // elements instead of untyped maps.
        List<POIInTripRequest> poiList = getGson().fromJson(pois.toString(), new TypeToken<List<POIInTripRequest>>() {}.getType());

        // 將POI加入行程
        PoiInTripRequestMgr mgr = PoiInTripRequestMgr.getInstance();

        for (int i = 0; i < poiList.size(); i++)
        {
            POIInTripRequest poiInTripRequest = poiList.get(i);
            // The value returned by setParseTripObjectId is what the manager receives, so every
            // added request carries the trip ID.
            mgr.addPoi(-1, poiInTripRequest.setParseTripObjectId(getParseTripObjectId()));
        }

        // 更新UI
        DiffTripDetailList diffTripDetailList = ShopHelper.createTripDiff(getContext(), buildList(getContext(), poiList));

        // The diff covers every parsed POI, not just the last one added.
        runOnUi(new DispatchRunnable(26, this, diffTripDetailList));
    }

    public static void dispatchPoisAdded(EmitAddPois task, DiffTripDetailList diffTripDetailList)
    {
        task.mCallback.onPoisAdded(task.getContext(), diffTripDetailList, task.isDelegateRouting());
    }

    public interface OnCollaboratedAddPoisListener extends NewSortList
    {
        void onPoisAdded(Context context, DiffTripDetailList sortedListWrappers, boolean formLocal);
    }
}
