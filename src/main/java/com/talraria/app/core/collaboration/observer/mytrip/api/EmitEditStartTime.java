/*
 * Applies a collaborator's change to the start time of one trip day. The day number and start time
 * are read from the payload, and the trip's start time for that day is saved through
 * TripRequestMgr. The sorted wrapper list is scanned for the header wrapper of that day. That
 * wrapper, or null when none matches, is posted with the payload in a DispatchTask.
 * dispatchStartTimeEdited parses the caller and notifies the listener with isDelegateRouting().
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import app.task.DispatchTask;

import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.enter.TripRequestMgr;

import org.json.JSONObject;

public class EmitEditStartTime extends EmitApi
{
    private OnCollaboratedEditStartTimeListener mCallback;

    public EmitEditStartTime(Context context, OnCollaboratedEditStartTimeListener callback)
    {
        super(context);
        mCallback = callback;
    }

    @Override
    public final void call(Object... objectArray)
    {
        OnCollaboratedEditStartTimeListener listener = mCallback;
        if (listener == null) return;

        // 解析JSONObject
        JSONObject jsonObject = (JSONObject) objectArray[0];
        // optInt and optLong give 0 when a key is missing or not numeric.
        int daySequence = jsonObject.optInt("daySequence");
        long startTime = jsonObject.optLong("startTime");

        // 尋找對應的POI
        SortedList sortedListWrappers = PoiInTripWrapperMgr.getOrCreate(getContext()).getSortedListWrappers();
        PoiInTripWrapper poiInTripWrapper = null;

        if (sortedListWrappers != null)
        {
            // A linear scan in list order; the break below makes the first matching header win.
            for (int i = 0; i < sortedListWrappers.size(); i++)
            {
                PoiInTripWrapper wrapper = (PoiInTripWrapper) sortedListWrappers.get(i);

                boolean target = false;
                // Only two wrapper types carry a day: EdgeHeader reads its own day, and
                // MixHeaderFooter reads the day of getPoiHeader(). Every other type leaves target
                // false. For example, with daySequence 2 and wrappers [EdgeHeader day 1, POI,
                // MixHeaderFooter whose header is day 2], the third wrapper is chosen.
                switch (wrapper.getType())
                {
                    case "EdgeHeader":
                        target = daySequence == wrapper.getDay();
                        break;
                    case "MixHeaderFooter":
                        target = daySequence == wrapper.getPoiHeader().getDay();
                        break;
                }

                if (target)
                {
                    poiInTripWrapper = wrapper;
                    break;
                }
            }
        }

        // 更新行程開始時間
        TripRequestMgr.getInstance().saveStartTime(daySequence, startTime);

        // 更新UI
        runOnUi(new DispatchTask(this, poiInTripWrapper, jsonObject, 10));
    }

    public static void dispatchStartTimeEdited(EmitEditStartTime task, PoiInTripWrapper poiInTripWrapper, JSONObject caller)
    {
        task.mCallback.onStartTimeEdited(task.getContext(), poiInTripWrapper, parseCopilot(caller), task.isDelegateRouting());
    }

    public interface OnCollaboratedEditStartTimeListener
    {
        void onStartTimeEdited(Context context, PoiInTripWrapper poiInTripWrapper, CollaboratedCopilot caller, boolean formLocal);
    }
}
