package com.talraria.app.feature.collection;

import android.view.View;

import androidx.annotation.IntDef;

import com.talraria.app.request.CollectionRequest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Implemented by the activity that hosts the collections list: the list reports its mode, its
 * selection, the folder name and the shared click listener of the move, copy and remove buttons.
 * Each call but the mode change returns the listener, so calls can be chained.
 */
public interface CollectionsOperatedListener
{
    /** 0 browses the collections, 1 edits (selects) them. */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({0, 1})
    @interface Mode
    {
    }

    void onCollectionsModeChanged(@Mode int mode);

    CollectionsOperatedListener deliverCollectionsSelected(List<CollectionRequest> collectionRequests);

    CollectionsOperatedListener deliverCollectionsOnClickListener(View.OnClickListener onClickListener);

    CollectionsOperatedListener onCollectionsSelectedClear();

    CollectionsOperatedListener notifyFolderName(String name);
}
