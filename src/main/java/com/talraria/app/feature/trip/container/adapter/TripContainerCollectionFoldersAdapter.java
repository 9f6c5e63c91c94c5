/*
 * Lists folders in a picker that adds, moves or copies collections, with trip container folders
 * and other folders as two row types. Rows are loaded with addFolders or insertFolders and emptied
 * with clearFolders, which also drops the selection. Every holder receives the same listener,
 * which sends each pick or unpick to updateSelection. That method maintains the selected list, and
 * for the move and copy pickers it keeps only the newest pick by unselecting the previous one and
 * redrawing its row.
 */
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

public class TripContainerCollectionFoldersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The most recently picked folder, used to find the one to unselect when only one pick is
     * allowed; null when there is none.
     */
    private FolderWrapper mLastFolder;
    /**
     * Holds one of the PickerType values. It is 0 (ADD) until setPickerType is called, and in that
     * mode several folders can stay selected.
     */
    private int mPickerType;
    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    private final List<FolderWrapper> mData = new ArrayList();
    private final List<FolderWrapper> mSelected = new ArrayList();
    /**
     * Handed to every holder, so a pick or unpick in any row reaches updateSelection.
     */
    private final OnFolderSelectedListener mOnFolderSelectedListener = this::updateSelection;

    public TripContainerCollectionFoldersAdapter(TripContainerCollectionFolderPickUpActivity context, TripContainerCollectionFolderPickUpActivity onClickListener) {
        this.mContext = context;
        this.mOnClickListener = onClickListener;
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it bypass the change
     * notifications.
     */
    public final List data() {
        return this.mData;
    }

    @Override
    public final int getItemCount() {
        return this.mData.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return this.mData.get(position).getType();
    }

    public final void addFolders(List folders) {
        if (!folders.isEmpty()) {
            // On an empty list the size after addAll equals the number of folders added, so both
            // branches report the same inserted range.
            if (this.mData.isEmpty()) {
                this.mData.addAll(folders);
                notifyItemRangeInserted(0, this.mData.size());
                return;
            }
            int size = this.mData.size();
            this.mData.addAll(folders);
            notifyItemRangeInserted(size, folders.size());
        }
    }

    public final void clearFolders() {
        // The size is read before clear() so that the removed range covers every old row.
        int size = this.mData.size();
        this.mData.clear();
        this.mSelected.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * position must be between 0 and the current size. When the list is empty, position is ignored and the
     * folders go in at position 0.
     */
    public final void insertFolders(List folders, int position) {
        if (!folders.isEmpty()) {
            if (this.mData.isEmpty()) {
                this.mData.addAll(folders);
                notifyItemRangeInserted(0, this.mData.size());
                return;
            }
            this.mData.addAll(position, folders);
            notifyItemRangeInserted(position, folders.size());
        }
    }

    public final void updateSelection(FolderWrapper folder, boolean selected) {
        FolderWrapper previousFolder = this.mLastFolder;
        if (selected) {
            this.mLastFolder = folder;
            this.mSelected.add(folder);
        } else {
            this.mSelected.remove(folder);
            // Only unpicking the last pick resets it to null; unpicking an older folder leaves
            // mLastFolder unchanged.
            this.mLastFolder = folder.equals(this.mLastFolder) ? null : this.mLastFolder;
        }
        // For example, in a move picker with A picked, picking B makes B the last folder. A is
        // then unselected, its row redrawn and removed from mSelected, so only B stays selected.
        // Picking A again reverses this. Re-picking the current folder changes nothing, because
        // previous and last are equal.
        int pickerType = this.mPickerType;
        // Move and copy allow only one target folder, so the previous pick is deselected
        if (pickerType == 1 || pickerType == 2) {
            FolderWrapper lastFolder = this.mLastFolder;
            if (lastFolder != null && previousFolder != null && !lastFolder.equals(previousFolder)) {
                int index = this.mData.indexOf(previousFolder);
                // A previous folder that is no longer among the rows is left in mSelected
                // untouched.
                if (index > -1) {
                    previousFolder.setSelected(false);
                    notifyItemChanged(index);
                    this.mSelected.remove(previousFolder);
                }
            }
        }
    }

    /**
     * Returns the live selection list, which updateSelection and clearFolders keep changing.
     */
    public final List getSelected() {
        return this.mSelected;
    }

    public final void setPickerType(int pickerType) {
        this.mPickerType = pickerType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, this.mData.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 builds a trip container folder holder; any other type builds the outside-folder
        // holder. Both get the click and selection listeners.
        if (viewType != 0) {
            return new FolderOutsideTag(this.mContext, parent, this.mOnClickListener, this.mOnFolderSelectedListener);
        }
        return new FolderTripContainerTag(this.mContext, parent, this.mOnClickListener, this.mOnFolderSelectedListener);
    }

    public interface OnFolderSelectedListener {
        void onFolderSelected(FolderWrapper folder, boolean selected);
    }

    /**
     * mType and mCell are fixed at construction. The title, collection count, disabled flag and
     * selected flag are set later and start as null, 0, false and false.
     */
    public static class FolderWrapper {
        private final DiscoverLayoutCellRequest.DiscoverLayoutCell mCell;
        private int mCollectionsCount;
        private boolean mIsDisabled;
        private boolean mIsSelected;
        private String mTitle;
        private final int mType;

        public FolderWrapper(int type, DiscoverLayoutCellRequest.DiscoverLayoutCell cell) {
            this.mType = type;
            this.mCell = cell;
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

        public final void setCollectionsCount(int count) {
            this.mCollectionsCount = count;
        }

        public final void setDisabled(boolean disabled) {
            this.mIsDisabled = disabled;
        }

        public final void setSelected(boolean selected) {
            this.mIsSelected = selected;
        }

        public final void setTitle(String title) {
            this.mTitle = title;
        }

        public final String getTitle() {
            return this.mTitle;
        }

        public final int getType() {
            return this.mType;
        }
    }

    public @interface PickerType {
        int ADD = 0;
        int COPY = 2;
        int MOVE = 1;
    }
}
