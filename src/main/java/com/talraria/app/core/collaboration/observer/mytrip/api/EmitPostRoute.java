/*
 * Applies a route that a collaborator posted for one POI. The POI's wrapper is found by ID in the
 * sorted list from PoiInTripWrapperMgr. When the wrapper is a POI, any route already linked to it
 * is deleted by its object ID. The new route ID, transportation type, time and polyline are then
 * written, along with transit mode and driving restriction when they are non-empty. The request is
 * saved and the wrapper's direction condition updated. The wrapper's index is looked up and posted
 * in a PoiWrapperNotifier, and dispatchRoutePosted forwards it with isDelegateRouting().
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import notifier.PoiWrapperNotifier;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.shop.ShopHelper;

import org.json.JSONObject;

public class EmitPostRoute extends EmitApi
{
    private OnCollaboratedPostRouteListener mCallback;

    public EmitPostRoute(Context context, OnCollaboratedPostRouteListener callback)
    {
        super(context);
        mCallback = callback;
    }

    @Override
    public final void call(Object... objectArray)
    {
        OnCollaboratedPostRouteListener listener = mCallback;
        if (listener == null) return;

        // 解析JSONObject
        JSONObject jsonObject = (JSONObject) objectArray[0];
        String parsePoiObjectId = jsonObject.optString("parsePoiObjectId");

        // getOrCreate is used here, so the manager is obtained even when no earlier code created
        // it.
        SortedList sortedListWrappers = PoiInTripWrapperMgr.getOrCreate(getContext()).getSortedListWrappers();

        if (sortedListWrappers == null) return;
        // A null or empty wrapper list ends the call before any route is deleted or posted.
        if (sortedListWrappers.size() <= 0) return;

        // 尋找對應的POI
        PoiInTripWrapper poiInTripWrapper = ShopHelper.findWrapperById(this, parsePoiObjectId, sortedListWrappers);

        if (poiInTripWrapper != null && poiInTripWrapper.isPoi())
        {
            // 更新交通方式資料
            POIInTripRequest poiInTripRequest = poiInTripWrapper.getPoiInTripRequest();

            // 刪除前一個交通路線資料
            String oldRouteObjectId = poiInTripRequest.getParseRouteObjectId();
            // The old route is deleted before its ID is overwritten below; after the setter, this
            // request no longer holds that ID.
            if (!TextUtils.isEmpty(oldRouteObjectId))
            {
                new RouteRequest().setObjectId(oldRouteObjectId).delete();
            }

            // 儲存最新的交通方式
            poiInTripRequest
                .setParseRouteObjectId(jsonObject.optString("_id"))
                .setTransportationType(jsonObject.optInt("transportationType"))
                .setTransportationTime(jsonObject.optString("transportationTime"))
                .setOverviewPolyline(jsonObject.optString("overviewPolyline"));

            String transitModeFromServer = jsonObject.optString("transitMode");
            // Transit mode and driving restriction are overwritten only when the payload has a
            // non-empty value; otherwise the earlier values stay.
            if (!TextUtils.isEmpty(transitModeFromServer))
            {
                poiInTripRequest.setTransitMode(transitModeFromServer);
            }

            String drivingRestrictionFromServer = jsonObject.optString("drivingRestriction");
            if (!TextUtils.isEmpty(drivingRestrictionFromServer))
            {
                poiInTripRequest.setDrivingRestriction(drivingRestrictionFromServer);
            }
            // save() runs once after every field is set, and only then is the wrapper's direction
            // condition updated from the changed request.
            poiInTripRequest.save();
            poiInTripWrapper.updateDirectionCondition();
        }

        // The index lookup and the UI post below also run when no POI matched, so a notifier is
        // posted in both cases.
        int index = sortedListWrappers.indexOf(poiInTripWrapper);

        // 更新UI
        runOnUi(new PoiWrapperNotifier(this, poiInTripWrapper, index, 3));
    }

    public static void dispatchRoutePosted(EmitPostRoute task, PoiInTripWrapper poiInTripWrapper, int poiSequenceIndex)
    {
        // Receives the wrapper and index that call() gave to the notifier.
        task.mCallback.onRoutePosted(task.getContext(), poiInTripWrapper, poiSequenceIndex, task.isDelegateRouting());
    }

    public interface OnCollaboratedPostRouteListener
    {
        void onRoutePosted(Context context, PoiInTripWrapper poiInTripWrapper, int poiSequenceIndex, boolean formLocal);
    }
}
