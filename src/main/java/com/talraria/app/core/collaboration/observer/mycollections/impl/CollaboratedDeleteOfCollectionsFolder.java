/*
 * Reacts to a remote deletion of a collections folder. When an adapter is bound, the event is
 * wrapped in a DispatchRunnable and passed to Util.postOnNewThread, while the sibling handlers use
 * postOnMainThread. notifyFolderDeleted only tells the change listener and leaves the adapter
 * untouched.
 */
package com.talraria.app.core.collaboration.observer.mycollections.impl;

import app.threading.DispatchRunnable;

import android.content.Context;

import com.talraria.app.core.collaboration.SyncDataConst;
import com.talraria.app.core.collaboration.observer.mycollections.api.EmitDeleteOfCollectionsFolder;
import com.talraria.app.feature.collection.enter.adapter.CollectionOwnerItemsAdapter;
import com.talraria.app.util.Util;

import org.json.JSONObject;

public class CollaboratedDeleteOfCollectionsFolder extends Collaborated implements SyncDataConst,
        CollectionsTargetListener, EmitDeleteOfCollectionsFolder.OnCollaboratedDeleteOfCollectionsFolderListener
{
    private CollectionOwnerItemsAdapter mCollectionOwnerItemsAdapter;
    private CollectionsChangedListener mNotify;

    public CollaboratedDeleteOfCollectionsFolder(Context context)
    {
        super(context);
    }

    @Override
    public void onCollectionsFolderDeleted(Context context, JSONObject result)
    {
        if (mCollectionOwnerItemsAdapter != null)
        {
            // The adapter is checked but not passed along; only this handler and the event travel
            // in the runnable.
            Util.postOnNewThread("", new DispatchRunnable(20, this, result));
        }
    }

    @Override
    public Object setNotifyListener(CollectionsChangedListener listener)
    {
        mNotify = listener;
        return this;
    }

    @Override
    public Object setAdapter(CollectionOwnerItemsAdapter adapter)
    {
        mCollectionOwnerItemsAdapter = adapter;
        return this;
    }

    public static void notifyFolderDeleted(CollaboratedDeleteOfCollectionsFolder that)
    {
        // Without a change listener this call does nothing.
        if (that.mNotify != null)
        {
            that.mNotify.onCollectionsNotifyChange("deleteCollectionsFolder");
        }
    }
}
