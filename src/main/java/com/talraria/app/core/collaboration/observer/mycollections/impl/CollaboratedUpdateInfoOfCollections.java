/*
 * Handles a folder-info update response by handing it to a DispatchRunnable, created with the code
 * 23, this handler and the response, and started through Util.postOnNewThread. Nothing is posted
 * until an adapter has been set. The static notifyInfoChange then reports the change to the
 * listener under the updateFolderInfo type.
 */
package com.talraria.app.core.collaboration.observer.mycollections.impl;

import app.threading.DispatchRunnable;

import android.content.Context;

import com.talraria.app.core.collaboration.SyncDataConst;
import com.talraria.app.core.collaboration.observer.mycollections.api.EmitUpdateInfoOfCollections;
import com.talraria.app.feature.collection.enter.adapter.CollectionOwnerItemsAdapter;
import com.talraria.app.util.Util;

import org.json.JSONObject;

public class CollaboratedUpdateInfoOfCollections extends Collaborated implements SyncDataConst, CollectionsTargetListener, EmitUpdateInfoOfCollections.OnCollaboratedUpdateInfoOfCollectionsListener {

    private CollectionsChangedListener mNotify;
    private com.talraria.app.feature.collection.enter.adapter.CollectionOwnerItemsAdapter mCollectionOwnerItemsAdapter;

    /**
     * Passes infoName as the single varargs element after the type; nothing happens while no
     * listener is set.
     */
    public static void notifyInfoChange(CollaboratedUpdateInfoOfCollections updateType, String infoName)
    {
        if ( updateType.mNotify != null )
        {
            updateType.mNotify.onCollectionsNotifyChange("updateFolderInfo", infoName);
        }
    }

    public CollaboratedUpdateInfoOfCollections(Context context)
    {
        super(context);
    }

    @Override
    public final void onFolderInfoUpdated(Context context, JSONObject response)
    {
        // Responses that arrive before an adapter is set are dropped.
        if ( mCollectionOwnerItemsAdapter != null )
        {
            Util.postOnNewThread("", new DispatchRunnable(23, CollaboratedUpdateInfoOfCollections.this, response));
        }
    }

    @Override
    public final Object setNotifyListener(CollectionsChangedListener listener)
    {
        // Replaces any earlier listener; null turns notifications off.
        mNotify = listener;
        return this;
    }

    @Override
    public final Object setAdapter(CollectionOwnerItemsAdapter adapter)
    {
        // Setting null makes later responses be ignored.
        mCollectionOwnerItemsAdapter = adapter;
        return this;
    }
}
