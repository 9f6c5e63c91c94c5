/*
 * Turns a reload socket event into a main-thread listener call carrying the event's "tripId". When
 * the field is missing, optString yields an empty string. With no listener the event is ignored.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.core.collaboration.observer.NewSortList;

import org.json.JSONObject;

public class EmitReload extends EmitApi {

    private OnCollaboratedReloadListener mCallback;

    public EmitReload(Context context, OnCollaboratedReloadListener callback) {
        super(context);

        mCallback = callback;
    }

    @Override
    public final void call(Object... args) {
        if (mCallback == null) return;

        JSONObject json = (JSONObject) args[0];
        String tripId = json.optString("tripId");
        com.talraria.app.util.Util.postOnMainThread(() -> notifyReload(tripId));
    }

    /**
     * Runs on the main thread, posted from call.
     */
    public final void notifyReload(String tripId) {
        mCallback.onTripReload(getContext(), tripId);
    }

    public interface OnCollaboratedReloadListener extends NewSortList {
        void onTripReload(Context context, String tripId);
    }
}
