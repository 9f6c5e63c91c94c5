/*
 * Applies a move of collections on the owner's adapter. It removes each moved request from the
 * list still shown, reports each removed position, switches the adapter to type 3 once the list is
 * empty, and then notifies the owner's listener whether the items went to the root or to a folder.
 */
package com.talraria.app.core.collaboration.observer.mycollections.impl;

import android.text.TextUtils;

import com.talraria.app.request.CollectionRequest;

import java.util.ArrayList;
import java.util.List;

public final class MoveCollectionsRunnable implements Runnable
{
    public final List remaining;
    public final List requests;
    public final CollaboratedMoveCollectionsToFolder owner;
    public final String folderId;

    public MoveCollectionsRunnable(CollaboratedMoveCollectionsToFolder owner, List requests, List remaining, String folderId)
    {
        this.owner = owner;
        this.requests = requests;
        this.remaining = remaining;
        this.folderId = folderId;
    }

    @Override
    public final void run()
    {
        for (int i = 0; i < requests.size(); i++)
        {
            CollectionRequest request = (CollectionRequest) requests.get(i);
            // The index is looked up again for each request, before its removal, so the reported
            // position is still right after earlier removals. With remaining [A,B,C] and requests
            // [A,C], A is removed at 0, then C has moved to 1 and is reported at 1.
            int index = remaining.indexOf(request);

            // Requests not in the list are skipped; remove drops only the first equal element.
            if ( index > -1 && remaining.remove(request) )
            {
                CollaboratedMoveCollectionsToFolder.getAdapter(owner).notifyItemRemoved(index);
            }
        }

        // Nothing left in the list
        if ( remaining.isEmpty() )
        {
            CollaboratedMoveCollectionsToFolder.getAdapter(owner).setType(3);
        }

        if ( CollaboratedMoveCollectionsToFolder.getNotifyListener(owner) != null )
        {
            // A null or empty folderId reports MOVE_TO_ROOT; any other value reports
            // MOVE_TO_FOLDER.
            CollaboratedMoveCollectionsToFolder.getNotifyListener(owner).onCollectionsNotifyChange(TextUtils.isEmpty(folderId) ? CollectionsChangedListener.Type.MOVE_TO_ROOT : CollectionsChangedListener.Type.MOVE_TO_FOLDER);
        }
    }
}
