/*
 * Handles a group-permission update response by handing it to a DispatchRunnable, created with the
 * code 21, this handler and the response, and started through Util.postOnNewThread. The work is
 * posted only after an adapter has been set; otherwise the response is ignored. The static
 * notifyPermissionChange reports the outcome to the change listener as one of two permission
 * change types.
 */
package com.talraria.app.core.collaboration.observer.mycollections.impl;

import app.threading.DispatchRunnable;

import android.content.Context;

import com.talraria.app.core.collaboration.SyncDataConst;
import com.talraria.app.core.collaboration.observer.mycollections.api.EmitUpdateGroupPermissionOfCollections;
import com.talraria.app.feature.collection.enter.adapter.CollectionOwnerItemsAdapter;
import com.talraria.app.util.Util;

import org.json.JSONObject;

public class CollaboratedUpdateGroupPermissionOfCollections extends Collaborated implements SyncDataConst, CollectionsTargetListener, EmitUpdateGroupPermissionOfCollections.OnCollaboratedUpdateCollectionsGroupPermissionListener {

    private CollectionsChangedListener mNotify;
    private com.talraria.app.feature.collection.enter.adapter.CollectionOwnerItemsAdapter mCollectionOwnerItemsAdapter;

    /**
     * The value "0" maps to updatePermissionOfGroup_0, and any other value, such as "1" or "2",
     * maps to updatePermissionOfGroup_1; a null value throws. Nothing happens while no listener is
     * set.
     */
    public static void notifyPermissionChange(CollaboratedUpdateGroupPermissionOfCollections updateType, String value)
    {
        if ( updateType.mNotify != null )
        {
            updateType.mNotify.onCollectionsNotifyChange( (value.equals("0")) ? "updatePermissionOfGroup_0" : "updatePermissionOfGroup_1" );
        }
    }

    public CollaboratedUpdateGroupPermissionOfCollections(Context context)
    {
        super(context);
    }

    @Override
    public final void onGroupPermissionUpdated(Context context, JSONObject response)
    {
        // A response that arrives before setAdapter is called is dropped, not queued.
        if ( mCollectionOwnerItemsAdapter != null )
        {
            Util.postOnNewThread("", new DispatchRunnable(21, CollaboratedUpdateGroupPermissionOfCollections.this, response));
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
