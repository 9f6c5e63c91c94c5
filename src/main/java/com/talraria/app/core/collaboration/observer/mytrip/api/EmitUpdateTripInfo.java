/*
 * Relays a collaborator's change to the trip's name and dates. call() reads tripName, startDate
 * and endDate from the event JSON and posts a TaggedRunnable carrying them to the UI thread.
 * notifyTripInfoUpdated passes those three strings, together with the handler's context, to the
 * listener.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import app.dispatch.TaggedRunnable;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.EmitApi;

import org.json.JSONObject;

public class EmitUpdateTripInfo extends EmitApi {

    private OnCollaboratedUpdateTripInfoListener mCallback;

    public EmitUpdateTripInfo(Context context, OnCollaboratedUpdateTripInfoListener callback) {
        super(context);
        mCallback = callback;
    }

    @Override
    public final void call(Object... args) {
        if (mCallback != null) {

            JSONObject response = (JSONObject) args[0];

            // optString returns empty strings rather than null for missing keys, so the listener
            // may receive empty values.
            String tripName = response.optString("tripName");
            String startDate = response.optString("startDate");
            String endDate   = response.optString("endDate");

            runOnUi(new TaggedRunnable(this, tripName, startDate, endDate, 3));

        }
    }

    public static void notifyTripInfoUpdated(EmitUpdateTripInfo callee, String tripName, String startDate, String endDate) {
        callee.mCallback.onTripInfoUpdated(callee.getContext(), tripName, startDate, endDate);
    }

    public interface OnCollaboratedUpdateTripInfoListener {
        void onTripInfoUpdated(Context context, String tripName, String startDate, String endDate);
    }
}
