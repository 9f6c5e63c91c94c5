/*
 * Forwards a folder-info update to its listener through a kind 5 CallbackRunnable, which falls
 * into that class's default case and calls onFolderInfoUpdated with args[0].
 */
package com.talraria.app.core.collaboration.observer.mycollections.api;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.EmitApi;

import org.json.JSONObject;

public class EmitUpdateInfoOfCollections extends EmitApi
{
    OnCollaboratedUpdateInfoOfCollectionsListener mCallback;

    public interface OnCollaboratedUpdateInfoOfCollectionsListener
    {
        void onFolderInfoUpdated(Context context, JSONObject result);
    }

    public EmitUpdateInfoOfCollections(Context context)
    {
        super(context);
    }

    @Override
    public void call(Object... args)
    {
        // No event is posted without a listener or with a null first argument.
        if (mCallback != null && args[0] != null)
        {
            runOnUi(new CallbackRunnable(this, args, 5));
        }
    }
}
