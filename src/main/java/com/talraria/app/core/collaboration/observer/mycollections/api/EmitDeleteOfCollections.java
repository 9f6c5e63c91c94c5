/*
 * Forwards a deleted-collections event to its listener through a kind 0 CallbackRunnable, posted
 * only while mCallback is set.
 */
package com.talraria.app.core.collaboration.observer.mycollections.api;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.EmitApi;

import org.json.JSONObject;

public class EmitDeleteOfCollections extends EmitApi
{
    OnCollaboratedDeleteOfCollectionsListener mCallback;

    public interface OnCollaboratedDeleteOfCollectionsListener
    {
        void onCollectionsDeleted(Context context, JSONObject result);
    }

    public EmitDeleteOfCollections(Context context)
    {
        super(context);
    }

    @Override
    public void call(Object... args)
    {
        // Unlike its siblings, args[0] is not checked here, so a null first argument reaches
        // onCollectionsDeleted as null.
        if (mCallback != null)
        {
            runOnUi(new CallbackRunnable(this, args, 0));
        }
    }
}
