/*
 * Applies a remote collection deletion to the bound adapter. When an adapter is set,
 * onCollectionsDeleted posts a DispatchRunnable to the main thread. removeCollectionsByIds turns
 * the event's idArray into a list of ids, picks the adapter entries that match it and posts the
 * matches in a DispatchTask. removeCollectionsFromList removes entries from a list one at a time
 * and notifies the adapter for each. setAdapter and setNotifyListener store their argument and
 * return this handler.
 */
package com.talraria.app.core.collaboration.observer.mycollections.impl;

import app.threading.DispatchRunnable;

import app.task.DispatchTask;

import android.content.Context;

import com.talraria.app.core.collaboration.SyncDataConst;
import com.talraria.app.core.collaboration.observer.mycollections.api.EmitDeleteOfCollections;
import com.talraria.app.feature.collection.enter.adapter.CollectionOwnerItemsAdapter;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import filter.ListFilter;

public class CollaboratedDeleteOfCollections extends Collaborated implements SyncDataConst,
        CollectionsTargetListener, EmitDeleteOfCollections.OnCollaboratedDeleteOfCollectionsListener
{
    private CollectionsChangedListener notify;
    private CollectionOwnerItemsAdapter mCollectionOwnerItemsAdapter;

    public CollaboratedDeleteOfCollections(Context context)
    {
        super(context);
    }

    @Override
    public void onCollectionsDeleted(Context context, JSONObject result)
    {
        // Without a bound adapter the event is dropped; otherwise the work moves to the main
        // thread, where the adapter's list is changed.
        if (mCollectionOwnerItemsAdapter != null)
        {
            Util.postOnMainThread(new DispatchRunnable(19, this, result));
        }
    }

    @Override
    public Object setNotifyListener(CollectionsChangedListener listener)
    {
        notify = listener;
        return this;
    }

    @Override
    public Object setAdapter(CollectionOwnerItemsAdapter adapter)
    {
        mCollectionOwnerItemsAdapter = adapter;
        return this;
    }

    /**
     * Expects a bound adapter, which onCollectionsDeleted checks before posting; a missing idArray
     * or an empty adapter list ends the call with no change.
     */
    public static void removeCollectionsByIds(CollaboratedDeleteOfCollections that, JSONObject result)
    {
        JSONArray array = result.optJSONArray("idArray");

        if (array != null)
        {
            int length = array.length();
            String[] ids = new String[length];
            for (int i = 0; i < length; i++)
            {
                ids[i] = array.optString(i);
            }
            List list = Arrays.asList(ids);

            List<CollectionRequest> dataList = that.mCollectionOwnerItemsAdapter.data();
            if (dataList != null && !dataList.isEmpty())
            {
                // The matches are copied into a new ArrayList and posted together with the
                // adapter's live list.
                List<CollectionRequest> removedList = new ArrayList<>(ListFilter.filter(dataList, new CollectionMatchPredicate(0, list)));
                if (!removedList.isEmpty())
                {
                    Util.postOnMainThread(new DispatchTask(that, removedList, dataList, 7));
                }
            }
        }
    }

    public static void removeCollectionsFromList(CollaboratedDeleteOfCollections that, ArrayList removeList, List list)
    {
        // indexOf is taken before each remove so that notifyItemRemoved gets the position the item
        // had. For list [A, B, C] and removeList [B, C], B is removed at 1, giving [A, C], and
        // then C is also removed at 1.
        for (int i = 0; i < removeList.size(); i++)
        {
            CollectionRequest request = (CollectionRequest) removeList.get(i);
            int index = list.indexOf(request);
            // Items not found in the list are skipped without a notification.
            if (index <= -1) continue;
            boolean removed = list.remove(request);
            if (removed)
            {
                that.mCollectionOwnerItemsAdapter.notifyItemRemoved(index);
            }
        }

        if (list.isEmpty())
        {
            that.mCollectionOwnerItemsAdapter.setType(3);
        }

        // The change listener fires even when nothing was removed.
        if (that.notify != null)
        {
            that.notify.onCollectionsNotifyChange("deleteCollections");
        }
    }
}
