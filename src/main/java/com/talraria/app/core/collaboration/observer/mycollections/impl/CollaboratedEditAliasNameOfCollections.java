/*
 * Applies a remote alias-name edit to the bound adapter. onAliasNameEdited captures the adapter's
 * current list and posts it, with the event, in a DispatchTask to the main thread.
 * notifyAliasChanged then refreshes one row and tells the change listener. setAdapter and
 * setNotifyListener store their argument and return this handler.
 */
package com.talraria.app.core.collaboration.observer.mycollections.impl;

import app.task.DispatchTask;

import android.content.Context;

import com.talraria.app.core.collaboration.SyncDataConst;
import com.talraria.app.core.collaboration.observer.mycollections.api.EmitEditAliasNameOfCollection;
import com.talraria.app.feature.collection.enter.adapter.CollectionOwnerItemsAdapter;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.util.Util;

import java.util.List;

import org.json.JSONObject;

public class CollaboratedEditAliasNameOfCollections extends Collaborated implements CollectionsTargetListener,
        SyncDataConst, EmitEditAliasNameOfCollection.OnCollaboratedEditAliasNameOfCollectionListener
{
    private CollectionsChangedListener mNotify;
    private CollectionOwnerItemsAdapter mCollectionOwnerItemsAdapter;

    public CollaboratedEditAliasNameOfCollections(Context context)
    {
        super(context);
    }

    @Override
    public void onAliasNameEdited(Context context, JSONObject result)
    {
        // Needs a bound adapter with at least one entry; the lookup then runs on the main thread,
        // where the adapter's list is changed.
        if (mCollectionOwnerItemsAdapter != null)
        {
            List<CollectionRequest> dataList = mCollectionOwnerItemsAdapter.data();
            if (dataList != null && !dataList.isEmpty())
            {
                // The list is captured here, so the task works on the list object the adapter held
                // when the event was posted.
                Util.postOnMainThread(new DispatchTask(this, result, dataList, 8));
            }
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

    /**
     * Requires a bound adapter. An index of -1, which indexOf returns for a missing item, changes
     * nothing and fires no notification.
     */
    public static void notifyAliasChanged(CollaboratedEditAliasNameOfCollections that, int index)
    {
        if (index > -1)
        {
            // Only the changed row is redrawn, and the listener is told after the adapter.
            that.mCollectionOwnerItemsAdapter.notifyItemChanged(index);

            if (that.mNotify != null)
            {
                that.mNotify.onCollectionsNotifyChange("editAliasNameOfCollection");
            }
        }
    }
}
