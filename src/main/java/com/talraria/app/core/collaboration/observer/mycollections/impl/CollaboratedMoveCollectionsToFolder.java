/*
 * Applies a remote move of collections between folders to the bound adapter.
 * onCollectionsMovedToFolder posts a runnable to the main thread that reads the collection ids and
 * the source and target folder ids from the event. It then selects the matching adapter entries
 * and posts them in a MoveCollectionsRunnable, together with the adapter list and the target
 * folder id. The static getters expose this handler's private adapter and change listener.
 */
package com.talraria.app.core.collaboration.observer.mycollections.impl;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.collaboration.SyncDataConst;
import com.talraria.app.core.collaboration.observer.mycollections.api.EmitMoveCollectionsToFolder;
import com.talraria.app.feature.collection.enter.adapter.CollectionOwnerItemsAdapter;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import filter.ListFilter;

public class CollaboratedMoveCollectionsToFolder extends Collaborated implements SyncDataConst,
        CollectionsTargetListener, EmitMoveCollectionsToFolder.OnCollaboratedMoveCollectionsToFolderListener
{
    private CollectionsChangedListener mNotify;
    private CollectionOwnerItemsAdapter mCollectionOwnerItemsAdapter;

    public CollaboratedMoveCollectionsToFolder(Context context)
    {
        super(context);
    }

    @Override
    public void onCollectionsMovedToFolder(Context context, JSONObject result)
    {
        // This check happens when the event arrives; nothing is posted while no adapter is set.
        if (mCollectionOwnerItemsAdapter != null)
        {
            // Runs on the main thread, where the adapter's list is changed.
            Util.postOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    final JSONArray array = result.optJSONArray("idArray");

                    final String fromObjectId = result.optString("fromCollectionsFolderObjectId");
                    final String toFolderObjectId = result.optString("toCollectionsFolderObjectId");

                    // A move needs a non-empty source folder id that differs from the target: "f1"
                    // to "f2" proceeds, while "f1" to "f1" stops here.
                    boolean doMove = !TextUtils.isEmpty(fromObjectId) && !fromObjectId.equals(toFolderObjectId);

                    if (array != null && doMove)
                    {
                        int length = array.length();
                        String[] ids = new String[length];
                        for (int i = 0; i < length; i++)
                        {
                            ids[i] = array.optString(i);
                        }
                        final List list = Arrays.asList(ids);

                        // The adapter is read again when this runnable runs, so it must still be
                        // bound then and not only when the event arrived.
                        final List<CollectionRequest> dataList = getAdapter(CollaboratedMoveCollectionsToFolder.this).data();
                        if (dataList != null && !dataList.isEmpty())
                        {
                            // Entries are matched with CollectionMatchPredicate kind 1, while the
                            // delete handler uses kind 0, and are copied into a new list before
                            // posting.
                            List<CollectionRequest> removedList = new ArrayList<>(ListFilter.filter(dataList, new CollectionMatchPredicate(1, list)));
                            if (!removedList.isEmpty())
                            {
                                // The removal runs on the main thread against this handler's adapter.
                                Util.postOnMainThread(new MoveCollectionsRunnable(CollaboratedMoveCollectionsToFolder.this, removedList, dataList, toFolderObjectId));
                            }
                        }
                    }
                }
            });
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
     * Returns the adapter as currently set, which is null until setAdapter is called.
     */
    public static CollectionOwnerItemsAdapter getAdapter(CollaboratedMoveCollectionsToFolder that)
    {
        return that.mCollectionOwnerItemsAdapter;
    }

    public static CollectionsChangedListener getNotifyListener(CollaboratedMoveCollectionsToFolder that)
    {
        return that.mNotify;
    }
}
