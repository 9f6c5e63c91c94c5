/*
 * Forwards a move-to-folder event to its listener through a kind 3 CallbackRunnable, which passes
 * args[0] to onCollectionsMovedToFolder as a JSONObject.
 */
package com.talraria.app.core.collaboration.observer.mycollections.api;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.EmitApi;

import org.json.JSONObject;

public class EmitMoveCollectionsToFolder extends EmitApi
{
    OnCollaboratedMoveCollectionsToFolderListener mCallback;

    public interface OnCollaboratedMoveCollectionsToFolderListener
    {
        void onCollectionsMovedToFolder(Context context, JSONObject result);
    }

    public EmitMoveCollectionsToFolder(Context context)
    {
        super(context);
    }

    @Override
    public void call(Object... args)
    {
        // Both guards must hold; the args array itself, not its first element, becomes the
        // runnable's payload.
        if (mCallback != null && args[0] != null)
        {
            runOnUi(new CallbackRunnable(this, args, 3));
        }
    }
}
