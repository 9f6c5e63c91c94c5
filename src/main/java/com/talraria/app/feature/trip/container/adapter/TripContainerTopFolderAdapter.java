/*
 * Shows a pickable list of top-level trip folders, where null entries at the tail serve as loading
 * placeholder rows with their own view type and holder. updateFolders swaps that placeholder tail
 * for the fetched folders, and optionally a fresh tail of 8 placeholders, reporting changed,
 * inserted and removed ranges so existing placeholder rows are reused. addOrUpdateFolder puts a
 * folder at the top, or just below a leading "../" entry. A set of disabled ids is applied to each
 * folder row when it is bound.
 */
package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.TripContainerRootFoldersPickUpActivity;
import com.talraria.app.feature.trip.container.adapter.tag.top.TopFolderTag;
import com.talraria.app.request.TripContainerRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class TripContainerTopFolderAdapter extends RecyclerView.Adapter
{
    private final Context mContext;
    private final List<TripContainerRequest.TripContainer> mTripContainers = new ArrayList<>();
    private final Set<String> mDisabledFolders = new HashSet<>();
    private final View.OnClickListener mOnClickListener;

    public TripContainerTopFolderAdapter(TripContainerRootFoldersPickUpActivity context, TripContainerRootFoldersPickUpActivity onClickListener)
    {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount()
    {
        return mTripContainers == null ? 0 : mTripContainers.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return isLoadingItem(position) ? 1 : 0;
    }

    public final void updateFolders(ArrayList<TripContainerRequest.TripContainer> tripContainers, boolean append)
    {
        // Null entries stand for loading placeholders at the end of the list
        int indexOfPlaceholder = mTripContainers.indexOf(null);
        // Everything from the first null onward counts as placeholders; with no null, n is the
        // size and the call becomes a plain append.
        int n = (indexOfPlaceholder >= 0) ? indexOfPlaceholder : mTripContainers.size();
        int placeholderCount = mTripContainers.size() - n;
        List<TripContainerRequest.TripContainer> items = new ArrayList<>();
        items.addAll(tripContainers);
        if (append) {
            int i = 0;
            while (i < 8) {
                items.add(null);
                i++;
            }
        }
        mTripContainers.subList(n, mTripContainers.size()).clear();
        mTripContainers.addAll(items);
        // Placeholder rows that get real items are reported as changed, and the rest as inserted
        // or removed. With [A, B, 8 nulls] and append of C and D, 10 items replace 8 placeholders,
        // so rows 2 to 9 change and 2 rows are inserted at 10. Without append, rows 2 and 3 change
        // and 6 rows are removed from 4.
        int rangeChanged = Math.min(placeholderCount, items.size());
        if (rangeChanged > 0) {
            notifyItemRangeChanged(n, rangeChanged);
        }
        if (items.size() > placeholderCount) {
            notifyItemRangeInserted(n + placeholderCount, items.size() - placeholderCount);
        }
        if (placeholderCount > items.size()) {
            notifyItemRangeRemoved(n + items.size(), placeholderCount - items.size());
        }
    }

    public final void clearFolders()
    {
        final int itemCount = getItemCount();
        mTripContainers.clear();
        notifyItemRangeRemoved(0, itemCount);
    }

    public final boolean addOrUpdateFolder(TripContainerRequest.TripContainer folder)
    {
        int index = 0;
        // A leading "../" entry stays in place, so new or moved folders go just after it.
        if (!mTripContainers.isEmpty() && mTripContainers.get(0) != null && "../".equals(mTripContainers.get(0).id())) {
            index = 1;
        }
        int start = index;
        while (start < mTripContainers.size()) {
            TripContainerRequest.TripContainer existing = mTripContainers.get(start);
            // Null placeholders are skipped during the search; a matching id is replaced, moved up
            // to the insertion slot if it is lower down, and reported as moved, then changed.
            if (existing != null && Objects.equals(existing.id(), folder.id())) {
                mTripContainers.set(start, folder);
                if (start != index) {
                    mTripContainers.remove(start);
                    mTripContainers.add(index, folder);
                    notifyItemMoved(start, index);
                }
                notifyItemChanged(index);
                // Returns false when an existing folder was updated and true when a new one was
                // inserted.
                return false;
            }
            start++;
        }
        mTripContainers.add(index, folder);
        notifyItemInserted(index);
        return true;
    }

    public final boolean isLoadingItem(int position)
    {
        // Bounds-checked, so an out-of-range position counts as a normal row and not as a loading
        // row.
        return ((position >= 0) && (position < mTripContainers.size()) && (mTripContainers.get(position) == null));
    }

    public final void setDisabledFolders(String[] disabledIds)
    {
        // A null array counts as no disabled folders.
        Set<String> newDisabledFolders = new HashSet<>();
        if (disabledIds != null)
        {
            Collections.addAll(newDisabledFolders, disabledIds);
        }

        // An unchanged set returns early, so no row is rebound.
        if (mDisabledFolders.equals(newDisabledFolders))
        {
            return;
        }

        mDisabledFolders.clear();
        mDisabledFolders.addAll(newDisabledFolders);

        notifyItemRangeChanged(0, getItemCount());
    }

    public final void addLoadingPlaceholders() {
        // Does nothing while any placeholder is present, so repeated calls never add a second
        // batch of 8.
        if (mTripContainers.contains(null)) {
            return;
        }
        final int start = mTripContainers.size();
        for (int i = 0; i < 8; i++) {
            mTripContainers.add(null);
        }
        notifyItemRangeInserted(start, 8);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == 1) {
            return new LoadingTag(R.layout.adapter_item_trip_container_top_folder_loading, mContext, parent);
        }

        TopFolderTag topFolderTag = new TopFolderTag(R.layout.adapter_item_trip_container_top_folder, mContext, parent);
        topFolderTag.itemView.setOnClickListener(mOnClickListener);
        return topFolderTag;
    }

    private static class LoadingTag extends Tag {
        public LoadingTag(int layoutRes, Context context, ViewGroup viewGroup) {
            super(layoutRes, context, viewGroup);
        }

        @Override
        public final void updateView(int position, Object item) {
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        Tag cell = Tag.class.cast(viewHolder);
        final TripContainerRequest.TripContainer tripContainer = mTripContainers.get(position);
        if (cell instanceof TopFolderTag) {
            ((TopFolderTag) cell).setIsDisabled(tripContainer != null && mDisabledFolders.contains(tripContainer.id()));
        }
        cell.updateView(position, tripContainer);
    }
}
