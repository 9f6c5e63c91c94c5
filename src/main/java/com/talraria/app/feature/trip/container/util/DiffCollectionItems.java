/*
 * Compares an old and a new list of collection wrappers for a RecyclerView DiffUtil pass. Both the
 * identity check and the content check come down to equals on the wrappers, and a null list counts
 * as empty.
 */
package com.talraria.app.feature.trip.container.util;

import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.DiffUtil;

public class DiffCollectionItems extends DiffUtil.Callback {

    private final List<TripContainerCollectionsAdapter.CollectionWrapper> mLegacies;
    private final List<TripContainerCollectionsAdapter.CollectionWrapper> mLatest;

    public DiffCollectionItems(ArrayList<TripContainerCollectionsAdapter.CollectionWrapper> legacies, ArrayList<TripContainerCollectionsAdapter.CollectionWrapper> latest) {
        mLegacies = legacies;
        mLatest = latest;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

        TripContainerCollectionsAdapter.CollectionWrapper oldItem = mLegacies.get(oldItemPosition);
        TripContainerCollectionsAdapter.CollectionWrapper newItem = mLatest.get(newItemPosition);

        // A null old item never matches, even when the new item is also null.
        return oldItem != null ? oldItem.equals(newItem) : false;
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity delegates to full equality, so DiffUtil never sees an item as changed in place:
        // an edited wrapper is treated as a removal plus an insertion.
        return areContentsTheSame(oldItemPosition, newItemPosition);
    }

    @Override
    public final int getNewListSize() {
        // A null list reports size zero, so DiffUtil never asks for any of its positions.
        return null == mLatest ? 0 : mLatest.size();
    }

    @Override
    public final int getOldListSize() {
        return null == mLegacies ? 0 : mLegacies.size();
    }
}
