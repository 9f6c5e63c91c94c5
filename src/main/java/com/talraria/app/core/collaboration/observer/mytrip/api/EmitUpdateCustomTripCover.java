/*
 * Relays a custom trip cover change from a collaborator without storing it. "coverUrl" is read
 * from the JSON payload. A TaskDispatcher holding code 0, this instance and the URL is then queued
 * with runOnUi.
 */
package com.talraria.app.core.collaboration.observer.mytrip.api;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.EmitApi;

import org.json.JSONObject;

public class EmitUpdateCustomTripCover extends EmitApi
{
    private OnCollaboratedUpdateCustomTripCoverListener mCallback;

    public EmitUpdateCustomTripCover(Context context, OnCollaboratedUpdateCustomTripCoverListener callback)
    {
        super(context);
        mCallback = callback;
    }

    public interface OnCollaboratedUpdateCustomTripCoverListener
    {
        void onCustomTripCoverUpdated(Context context, String coverUrl);
    }

    @Override
    public final void call(Object ... args)
    {
        if (mCallback == null) return;

        JSONObject data = (JSONObject) args[0];

        // optString yields "" when the key is missing, so the listener can receive an empty URL.
        String coverUrl = data.optString("coverUrl");

        runOnUi(new TaskDispatcher(0, this, coverUrl));
    }

    /**
     * Static entry that forwards the URL with this instance's context.
     */
    public static void dispatchCustomTripCoverUpdated(EmitUpdateCustomTripCover emit, String coverUrl)
    {
        emit.mCallback.onCustomTripCoverUpdated(emit.getContext(), coverUrl);
    }
}
