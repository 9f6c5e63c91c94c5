/*
 * Handles a collaboration event that changes a POI's custom start time. call() reads the POI id,
 * start time and stay time from the event JSON and finds the matching wrapper in the shared sorted
 * list held by PoiInTripWrapperMgr. It then updates that wrapper's request and hands a
 * DispatchTask built from this handler, the wrapper and the response to runOnUi.
 * notifyPoiStartTimeUpdated delivers the wrapper, the copilot parsed from the response and the
 * routing flag to the listener.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import app.task.DispatchTask;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.shop.ShopHelper;

import org.json.JSONObject;

public class EmitUpdatePoiStartTime extends EmitApi {

    /**
     * When this is null, call() ignores every event.
     */
    private OnCollaboratedUpdatePoiStartTimeListener mCallback;

    public EmitUpdatePoiStartTime(Context context, OnCollaboratedUpdatePoiStartTimeListener callback) {
        super(context);
        mCallback = callback;
    }

    @Override
    public final void call(Object... args) {
        if (mCallback != null) {
            // args[0] must be a JSONObject. An empty args array or any other type throws.
            JSONObject response = (JSONObject) args[0];

            String targetId = response.optString("parsePoiObjectId");

            SortedList<PoiInTripWrapper> wrappers = PoiInTripWrapperMgr.getInstance().getSortedListWrappers();
            if (wrappers != null) {
                PoiInTripWrapper wrapper = ShopHelper.findWrapperById(this, targetId, wrappers);
                // Only a wrapper whose request already has a custom start time (anything other
                // than -1) is updated. Events for other POIs, or for ids not in the list, are
                // dropped.
                if (wrapper != null && (wrapper.getPoiInTripRequest() != null && wrapper.getPoiInTripRequest().customizeStartTime() != -1)) {
                    String startTime = response.optString("customizeStartTime");
                    String stayTime = response.optString("stayTime");
                    try {

                        // A missing start time becomes -1, which clears the customization;
                        // "3600000" becomes 3600000. If parsing throws, neither the request nor
                        // the UI is touched.
                        long customize = TextUtils.isEmpty(startTime) ? -1 : Long.parseLong(startTime);
                        wrapper.getPoiInTripRequest().setCustomizeStartTime(customize).setStayTime(stayTime);

                        runOnUi(new DispatchTask(this, wrapper, response, 15));
                    } catch (NumberFormatException e) {
                        // Malformed start time: the wrapper is left unchanged.
                    }
                }
            }

        }
    }

    /**
     * Dereferences mCallback directly; call() only posts work after checking that mCallback is
     * non-null.
     */
    public static void notifyPoiStartTimeUpdated(EmitUpdatePoiStartTime callee, PoiInTripWrapper wrapper, JSONObject response) {
        callee.mCallback.onPoiStartTimeUpdated(callee.getContext(), wrapper, parseCopilot(response), callee.isDelegateRouting());
    }

    public interface OnCollaboratedUpdatePoiStartTimeListener {
        void onPoiStartTimeUpdated(Context context, PoiInTripWrapper wrapper, CollaboratedCopilot copilot, boolean isDelegateRouting);
    }
}
