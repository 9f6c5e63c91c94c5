package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.trip.container.TripContainerCollectionFolderPickUpActivity;
import com.talraria.app.feature.trip.container.adapter.tag.folders.FolderOutsideTag;
import com.talraria.app.feature.trip.container.adapter.tag.folders.FolderTripContainerTag;

import java.util.ArrayList;
import java.util.List;

import java.util.List;

/**
 * This adapter owns mData and mSelected. data() and getSelected() return these live lists, not
 * copies.
 */
public class TripContainerCollectionFoldersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FolderWrapper mLastFolder;
    private int mPickerType;
    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    private final List<FolderWrapper> mData = new ArrayList();
    private final List<FolderWrapper> mSelected = new ArrayList();
    /**
     * One selection listener is shared by every holder the adapter creates.
     */
    private final OnFolderSelectedListener mOnFolderSelectedListener = this::updateSelection;

    public TripContainerCollectionFoldersAdapter(TripContainerCollectionFolderPickUpActivity tripCollectionFolderPickUpActivity, TripContainerCollectionFolderPickUpActivity tripCollectionFolderPickUpActivity2) {
        this.mContext = tripCollectionFolderPickUpActivity;
        this.mOnClickListener = tripCollectionFolderPickUpActivity2;
    }

    public final List data() {
        return this.mData;
    }

    @Override
    public final int getItemCount() {
        return this.mData.size();
    }

    @Override
    public final int getItemViewType(int i) {
        return this.mData.get(i).getType();
    }

    public final void addFolders(List arrayList) {
        if (!arrayList.isEmpty()) {
            List<FolderWrapper> list = this.mData;
            // When the list was empty, the whole new size is notified from 0. Otherwise only the
            // appended range is notified.
            if (list.isEmpty()) {
                list.addAll(arrayList);
                notifyItemRangeInserted(0, this.mData.size());
                return;
            }
            int size = list.size();
            list.addAll(arrayList);
            notifyItemRangeInserted(size, arrayList.size());
        }
    }

    /**
     * The size is captured before clearing, because afterwards it would be 0 and no removal would
     * be reported. The selection is cleared along with the rows.
     */
    public final void clearFolders() {
        int size = this.mData.size();
        this.mData.clear();
        this.mSelected.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * i must be between 0 and the current size. When the list is empty, i is ignored and the
     * folders go in at position 0.
     */
    public final void insertFolders(List arrayList, int i) {
        if (!arrayList.isEmpty()) {
            List<FolderWrapper> list = this.mData;
            if (list.isEmpty()) {
                list.addAll(arrayList);
                notifyItemRangeInserted(0, this.mData.size());
                return;
            }
            list.addAll(i, arrayList);
            notifyItemRangeInserted(i, arrayList.size());
        }
    }

    /**
     * Selecting a folder makes it the last pick and appends it. Deselecting removes it, and clears
     * the last pick only if it was that folder.
     */
    public final void updateSelection(FolderWrapper folderWrapper, boolean z) {
        FolderWrapper folderWrapper2 = this.mLastFolder;
        List<FolderWrapper> list = this.mSelected;
        if (z) {
            this.mLastFolder = folderWrapper;
            list.add(folderWrapper);
        } else {
            list.remove(folderWrapper);
            this.mLastFolder = folderWrapper.equals(this.mLastFolder) ? null : this.mLastFolder;
        }
        // For ADD (0), every selection is kept.
        int i = this.mPickerType;
        // Move and copy allow only one target folder, so the previous pick is deselected
        if (i == 1 || i == 2) {
            FolderWrapper folderWrapper3 = this.mLastFolder;
            if (folderWrapper3 != null && folderWrapper2 != null && !folderWrapper3.equals(folderWrapper2)) {
                // The earlier pick is only unselected and dropped while it is still shown in
                // mData.
                int indexOf = this.mData.indexOf(folderWrapper2);
                if (indexOf > -1) {
                    folderWrapper2.setSelected(false);
                    notifyItemChanged(indexOf);
                    list.remove(folderWrapper2);
                }
            }
        }
    }

    public final List getSelected() {
        return this.mSelected;
    }

    public final void setPickerType(int i) {
        this.mPickerType = i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((Tag) holder).updateView(i, this.mData.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 builds a trip-container folder row. Any other type builds an outside-folder row.
        if (i != 0) {
            return new FolderOutsideTag(this.mContext, viewGroup, this.mOnClickListener, this.mOnFolderSelectedListener);
        }
        return new FolderTripContainerTag(this.mContext, viewGroup, this.mOnClickListener, this.mOnFolderSelectedListener);
    }

    public interface OnFolderSelectedListener {
        void onFolderSelected(FolderWrapper folderWrapper, boolean z);
    }

    public static class FolderWrapper {
        private final DiscoverLayoutCellRequest.DiscoverLayoutCell mCell;
        private int mCollectionsCount;
        private boolean mIsDisabled;
        private boolean mIsSelected;
        private String mTitle;
        private final int mType;

        public FolderWrapper(int i, DiscoverLayoutCellRequest.DiscoverLayoutCell discoverLayoutCell) {
            this.mType = i;
            this.mCell = discoverLayoutCell;
        }

        public final DiscoverLayoutCellRequest.DiscoverLayoutCell getCell() {
            return this.mCell;
        }

        public final int getCollectionsCount() {
            return this.mCollectionsCount;
        }

        public final boolean isDisabled() {
            return this.mIsDisabled;
        }

        public final boolean isSelected() {
            return this.mIsSelected;
        }

        public final void setCollectionsCount(int i) {
            this.mCollectionsCount = i;
        }

        public final void setDisabled(boolean z) {
            this.mIsDisabled = z;
        }

        public final void setSelected(boolean z) {
            this.mIsSelected = z;
        }

        public final void setTitle(String str) {
            this.mTitle = str;
        }

        public final String getTitle() {
            return this.mTitle;
        }

        public final int getType() {
            return this.mType;
        }
    }

    /**
     * These values are compared against mPickerType in updateSelection.
     */
    public @interface PickerType {
        int ADD = 0;
        int COPY = 2;
        int MOVE = 1;
    }
}
