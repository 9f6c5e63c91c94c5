/*
 * Relays a default trip cover change from a collaborator without storing it. "tripCover" is read
 * from the JSON payload. A TaskDispatcher holding code 1, this instance and that value is then
 * queued with runOnUi.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.EmitApi;

import org.json.JSONObject;

public class EmitUpdateDefaultTripCover extends EmitApi
{
    private OnCollaboratedDefaultTripCoverListener mCallback;

    public EmitUpdateDefaultTripCover(Context context, OnCollaboratedDefaultTripCoverListener callback)
    {
        super(context);
        mCallback = callback;
    }

    public interface OnCollaboratedDefaultTripCoverListener
    {
        void onDefaultTripCoverUpdated(Context context, String tripCover);
    }

    @Override
    public final void call(Object ... args)
    {
        if (mCallback == null) return;

        JSONObject data = (JSONObject) args[0];

        // optString yields "" when the key is missing, so the listener can receive an empty cover
        // value.
        String tripCover = data.optString("tripCover");

        runOnUi(new TaskDispatcher(1, this, tripCover));
    }

    /**
     * Static entry that forwards the cover value with this instance's context.
     */
    public static void dispatchDefaultTripCoverUpdated(EmitUpdateDefaultTripCover emit, String tripCover)
    {
        emit.mCallback.onDefaultTripCoverUpdated(emit.getContext(), tripCover);
    }
}
