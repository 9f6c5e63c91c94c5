/*
 * Forwards a deleted-folder event to its listener through a kind 1 CallbackRunnable, which hands
 * args[0] on as a JSONObject.
 */
package com.talraria.app.core.collaboration.observer.mycollections.api;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.EmitApi;

import org.json.JSONObject;

public class EmitDeleteOfCollectionsFolder extends EmitApi
{
    OnCollaboratedDeleteOfCollectionsFolderListener mCallback;

    public interface OnCollaboratedDeleteOfCollectionsFolderListener
    {
        void onCollectionsFolderDeleted(Context context, JSONObject result);
    }

    public EmitDeleteOfCollectionsFolder(Context context)
    {
        super(context);
    }

    @Override
    public void call(Object... args)
    {
        // Nothing is posted without a listener or with a null first argument; an empty args array
        // throws ArrayIndexOutOfBoundsException at this check.
        if (mCallback != null && args[0] != null)
        {
            runOnUi(new CallbackRunnable(this, args, 1));
        }
    }
}
