/*
 * Handles a collaboration event that changes the open trip's day count. The new count is read from
 * "dayCount", written to the current TripRequest as a string, and saved. The old count, the
 * payload and the new count are posted in an ActionRunnable. dispatchOneMoreDay parses the caller
 * from the payload and passes both counts to the listener.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TripRequest;

import org.json.JSONObject;

public class EmitOneMoreDay extends EmitApi
{
    private OnCollaboratedOneMoreDayListener mCallback;

    public EmitOneMoreDay(Context context, OnCollaboratedOneMoreDayListener callback)
    {
        super(context);
        mCallback = callback;
    }

    @Override
    public final void call(Object... objectArray)
    {
        OnCollaboratedOneMoreDayListener listener = mCallback;
        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();

        // The trip is fetched before this check, and the event is dropped when either the listener
        // or the open trip is missing.
        if (listener == null || tripRequest == null) return;

        // 解析JSONObject
        JSONObject jsonObject = (JSONObject) objectArray[0];
        int oldDayCount = tripRequest.getDays();
        // Falls back to the current count when "dayCount" is absent. For example, with a 3-day
        // trip and no key, both counts are 3, and 3 is saved again.
        int newDayCount = jsonObject.optInt("dayCount", oldDayCount);

        // 更新行程資料
        tripRequest.setDayCount(String.valueOf(newDayCount)).save();

        // 更新UI
        runOnUi(new ActionRunnable(this, oldDayCount, jsonObject, newDayCount));
    }

    public static void dispatchOneMoreDay(EmitOneMoreDay task, int oldDayCount, JSONObject caller, int newDayCount)
    {
        task.mCallback.onDayAdded(task.getContext(), oldDayCount, parseCopilot(caller), newDayCount);
    }

    public interface OnCollaboratedOneMoreDayListener
    {
        void onDayAdded(Context context, int oldDayCount, CollaboratedCopilot caller, int newDayCount);
    }
}
