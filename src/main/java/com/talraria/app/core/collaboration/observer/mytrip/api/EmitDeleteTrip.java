/*
 * Removes the open trip from the local trip list when a collaborator deletes it. The event is
 * acted on only when its "parseTripObjectId" is non-empty and equals the current TripRequest's
 * objectId(). The trip must also actually be removed from TripRequestMgr's list. The removed trip
 * is then posted in a DispatchRunnable, and dispatchTripDeleted hands it to the listener.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import app.threading.DispatchRunnable;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TripRequest;

import java.util.List;

import org.json.JSONObject;

public class EmitDeleteTrip extends EmitApi
{
    /**
     * Typed as SyncDataForMyTrip.CollaboratedMyTripListener, not the nested
     * OnCollaboratedDeleteTripListener, and dispatchTripDeleted calls onTripDeleted on it.
     */
    private SyncDataForMyTrip.CollaboratedMyTripListener mCallback;

    public EmitDeleteTrip(Context context, SyncDataForMyTrip.CollaboratedMyTripListener callback)
    {
        super(context);
        mCallback = callback;
    }

    @Override
    public final void call(Object... objectArray)
    {
        SyncDataForMyTrip.CollaboratedMyTripListener listener = mCallback;
        if (listener == null) return;

        // 解析 Parse trip object ID
        JSONObject jsonObject = (JSONObject) objectArray[0];
        String parseTripObjectId = jsonObject.optString("parseTripObjectId");

        // 刪除行程
        TripRequestMgr mgr = TripRequestMgr.getInstance();
        TripRequest currentTripRequest = mgr.getCurrentTripRequest();
        List<TripRequest> tripRequestList = mgr.getTripRequestList();

        // No open trip, an empty ID, or an ID for another trip each end the call, so only deleting
        // the open trip has any effect.
        if (currentTripRequest == null) return;
        if (TextUtils.isEmpty(parseTripObjectId)) return;
        if (!parseTripObjectId.equals(currentTripRequest.objectId())) return;

        // When the list does not contain the current trip, remove returns false and no UI update
        // is posted.
        if (!tripRequestList.remove(currentTripRequest)) return;

        // 更新UI
        runOnUi(new DispatchRunnable(27, this, currentTripRequest));
    }

    public static void dispatchTripDeleted(EmitDeleteTrip task, TripRequest deleteTripRequest)
    {
        // Passes the same TripRequest that was removed from the list.
        task.mCallback.onTripDeleted(task.getContext(), deleteTripRequest);
    }

    public interface OnCollaboratedDeleteTripListener
    {
        void onTripDeleted(Context context, TripRequest deleteTripRequest);
    }
}
