/*
 * Forwards an alias-name edit to its listener through a kind 2 CallbackRunnable, which hands
 * args[0] on as a JSONObject.
 */
package com.talraria.app.core.collaboration.observer.mycollections.api;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.EmitApi;

import org.json.JSONObject;

public class EmitEditAliasNameOfCollection extends EmitApi
{
    OnCollaboratedEditAliasNameOfCollectionListener mCallback;

    public interface OnCollaboratedEditAliasNameOfCollectionListener
    {
        void onAliasNameEdited(Context context, JSONObject result);
    }

    public EmitEditAliasNameOfCollection(Context context)
    {
        super(context);
    }

    @Override
    public void call(Object... args)
    {
        // The event is dropped when no listener is set or the first argument is null; the listener
        // is assigned by SyncDataForMyCollections.
        if (mCallback != null && args[0] != null)
        {
            runOnUi(new CallbackRunnable(this, args, 2));
        }
    }
}
