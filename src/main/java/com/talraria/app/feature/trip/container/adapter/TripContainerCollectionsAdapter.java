/*
 * Backs a RecyclerView of collection rows, each a CollectionWrapper whose type picks its view
 * holder in onCreateViewHolder. setData replaces the rows wholesale. addItem, addToTop and
 * addIfEmpty all go through mergeItems, which sorts the combined rows with
 * CollectionItemComparator and dispatches a DiffUtil result. Holders of type
 * TripContainerCollectionsTag report checkbox changes back through onCollectionSelected, which
 * fills mSelected. The edit, read-only and level flags are pushed into those holders at bind time.
 * A loading row nests a second instance of this adapter that holds only placeholder rows.
 */
package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.trip.container.TripContainerCollectionsActivity;
import com.talraria.app.feature.trip.container.adapter.tag.collections.TripContainerCollectionsEmptyTag;
import com.talraria.app.feature.trip.container.adapter.tag.collections.TripContainerCollectionsItemPlaceHolderTag;
import com.talraria.app.feature.trip.container.adapter.tag.collections.TripContainerCollectionsItemTag;
import com.talraria.app.feature.trip.container.adapter.tag.collections.TripContainerCollectionsLoadingTag;
import com.talraria.app.feature.trip.container.adapter.tag.collections.TripContainerCollectionsTag;
import com.talraria.app.feature.trip.container.adapter.tag.collections.TripContainerCollectionsTitleTag;
import com.talraria.app.feature.trip.container.adapter.tag.collections.TripContainerCollectionsToolsTag;
import com.talraria.app.feature.trip.container.util.CollectionItemComparator;
import com.talraria.app.feature.trip.container.util.DiffCollectionItems;
import com.talraria.app.request.CollectionRequest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import filter.ListFilter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DiffUtil;
import unnamed.ItemFilter;

public class TripContainerCollectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TripContainerCollectionsTag.OnCollectionsSelectedListener {

    private final Context mContext;
    /**
     * The constructor's list is used directly rather than copied, so the caller, data() and this
     * field all share one list object.
     */
    private final List<CollectionWrapper> mData;
    /**
     * Filled only by onCollectionSelected and emptied only by setData; removeItem leaves it alone.
     */
    private final List<CollectionWrapper> mSelected = new ArrayList<>();
    private final View.OnClickListener mOnClickListener;

    /**
     * These three flags are copied into every TripContainerCollectionsTag in onBindViewHolder;
     * only setEditMode also rebinds the rows.
     */
    private boolean mIsEdit, mIsReadOnly;
    private @Level
    int mLevel;

    public TripContainerCollectionsAdapter(Context context, ArrayList<CollectionWrapper> data, TripContainerCollectionsActivity onClickListener) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount and the merge methods never see null.
        mData = data == null ? new ArrayList<>() : data;
        mOnClickListener = onClickListener;
    }

    @Override
    public final void onCollectionSelected(CollectionWrapper data, boolean isSelected) {
        if (isSelected) {
            mSelected.add(data);
        } else {
            mSelected.remove(data);
        }
    }

    public final List<CollectionWrapper> data() {
        return mData;
    }

    @Override
    public final int getItemCount() {
        return mData.size();
    }

    @Override
    public final int getItemViewType(int position) {
        CollectionWrapper wrapper = mData.get(position);
        // The value is one of the Type constants, which onCreateViewHolder maps to a holder class.
        return wrapper.getType();
    }

    public final void setData(CollectionWrapper... data) {
        // The old rows are cleared and their removal is notified before the new rows are inserted.
        // For example, 3 old rows and 2 new ones give remove(0, 3) and then insert(0, 2). Passing
        // no arguments leaves the list empty.
        int oldSize = mData.size();
        mData.clear();
        mSelected.clear();
        notifyItemRangeRemoved(0, oldSize);

        int size = data.length;

        if (size > 0) {
            mData.addAll(Arrays.asList(data));
            notifyItemRangeInserted(0, size);
        }
    }

    public final int indexOfItem(CollectionWrapper item) {
        return mData.indexOf(item);
    }

    public final void addItem(CollectionWrapper item) {
        // The single item is wrapped in a list so it is merged and sorted like any batch.
        ArrayList list = new ArrayList<>();
        list.add(item);
        mergeItems(list);
    }

    public final void mergeItems(List<CollectionWrapper> list) {
        // Both snapshots are taken before mData changes, because DiffCollectionItems compares the
        // old list with the new one.
        final ArrayList<CollectionWrapper> oldList = new ArrayList<>(mData);
        ArrayList<CollectionWrapper> newList = new ArrayList<>(mData);

        newList.addAll(list);
        Collections.sort(newList, new CollectionItemComparator());

        // The true argument asks DiffUtil to detect moves, since sorting can move existing rows as
        // well as add new ones.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCollectionItems(oldList, newList), true);

        // The contents are swapped in place so the shared list object stays the same. They are
        // swapped before dispatch so that rebinding reads the new rows.
        mData.clear();
        mData.addAll(newList);

        diffResult.dispatchUpdatesTo(TripContainerCollectionsAdapter.this);
    }

    public final void addIfEmpty(CollectionWrapper item) {
        // The item is added only when ItemFilter((byte) 4) matches no current row; otherwise the
        // call does nothing.
        Collection<CollectionWrapper> collectionItems = ListFilter.filter(mData, new ItemFilter((byte) 4));
        ArrayList<CollectionWrapper> items = new ArrayList<>(collectionItems);
        if (items.isEmpty()) {
            addItem(item);
        }
    }

    public final void addToTop(CollectionWrapper item) {
        Collection<CollectionWrapper> collectionItems = ListFilter.filter(mData, new ItemFilter((byte) 5));
        ArrayList<CollectionWrapper> items = new ArrayList<>(collectionItems);

        // When a row matches the filter, the new item takes an index one below the first match's
        // index: a match with index 1000 gives the item 999. Where it lands then depends on
        // CollectionItemComparator.
        if (!items.isEmpty()) {
            CollectionWrapper wrapper = items.get(0);
            item.setIndex(wrapper.getIndex() - 1);
        }

        addItem(item);
    }

    public final void removeItem(CollectionWrapper data) {
        // Rows are found by identity. An item that is not in the list is ignored, and any
        // selection entry for it is kept.
        int index = mData.indexOf(data);
        if (index > -1) {
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    public final List<CollectionWrapper> getSelected() {
        // Returns the live selection list, not a copy.
        return mSelected;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made in onCreateViewHolder must implement Tag, or this cast fails.
        Tag tag = (Tag) holder;
        if (tag instanceof TripContainerCollectionsTag) {
            TripContainerCollectionsTag trip = (TripContainerCollectionsTag) tag;
            // The flags are set before updateView so the row draws with the current mode.
            trip.setReadOnly(mIsReadOnly);
            trip.setEdit(mIsEdit);
            trip.setLevel(mLevel);
        }
        tag.updateView(position, mData.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case Type.PLACE_HOLDER:
                return new TripContainerCollectionsItemPlaceHolderTag(mContext, parent, mOnClickListener);
            case Type.TOOLS:
                return new TripContainerCollectionsToolsTag(R.layout.adapter_item_container_collections_tools, mContext, mOnClickListener, parent);
            case Type.EMPTY:
                return new TripContainerCollectionsEmptyTag(R.layout.adapter_item_container_collections_empty, mContext, mOnClickListener, parent);
            // Folder and item rows share one holder class, and unknown types fall through to the
            // title holder.
            case Type.FOLDER:
            case Type.ITEM:
                return new TripContainerCollectionsItemTag(mContext, parent, this, mOnClickListener);
            case Type.LOADING:
                RecyclerView.ViewHolder holder = new TripContainerCollectionsLoadingTag(R.layout.adapter_item_container_collections_loading, mContext, mOnClickListener, parent);
                ArrayList<CollectionWrapper> list = new ArrayList<>();
                // Show a random number (4 to 7) of placeholder items while loading.
                int size = (int) (Math.random() * 4) + 4;
                for (int i = 0; i < size; i++) {
                    list.add(new CollectionWrapper(Type.PLACE_HOLDER));
                }
                // The loading layout's root view must be a RecyclerView for this cast to work. Its
                // nested adapter has a null click listener and holds only PLACE_HOLDER rows.
                RecyclerView v = (RecyclerView) holder.itemView;
                v.setAdapter(new TripContainerCollectionsAdapter(mContext, list, null));
                return holder;
            case Type.TITLE:
            default:
                return new TripContainerCollectionsTitleTag(R.layout.adapter_item_container_collections_title, mContext, mOnClickListener, parent);
        }
    }

    public final void setEditMode(boolean isEdit) {
        mIsEdit = isEdit;
        // Rebinds every row so the new edit flag reaches each holder.
        notifyItemRangeChanged(0, mData.size());
    }

    public final void setLevel(int level) {
        // Takes effect only when rows are next bound, because nothing is notified here.
        mLevel = level;
    }

    public final void setReadOnly(boolean isReadOnly) {
        mIsReadOnly = isReadOnly;
    }

    /**
     * Source-only marker for the values mLevel may hold, passed on to each holder through
     * setLevel.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Level {
        int ROOT = 1;
        int FOLDER = 2;
        int SUBFOLDER = 3;
    }
    /**
     * One adapter row. It carries a DiscoverLayoutCell, a legacy CollectionRequest or neither,
     * depending on the constructor used, plus a selection flag, a collections count and a long
     * index.
     */
    public static class CollectionWrapper {
        private DiscoverLayoutCellRequest.DiscoverLayoutCell mData;
        private CollectionRequest mLegacy;
        private int mCollectionsCount;
        private boolean mIsSelected, mIsLegacy;
        private long mIndex;

        private final int mType;

        public CollectionWrapper(int type) {
            mType = type;
            // Every row except TOOLS starts with the current time in milliseconds as its index;
            // TOOLS gets the fixed value 1. addToTop reads and rewrites this index.
            mIndex = mType != Type.TOOLS ? System.currentTimeMillis() : 1;
        }

        public CollectionWrapper(int type, DiscoverLayoutCellRequest.DiscoverLayoutCell data) {
            this(type);
            mData = data;
        }

        public CollectionWrapper(int type, CollectionRequest data) {
            this(type);
            mLegacy = data;
        }

        public final int getCollectionsCount() {
            return mCollectionsCount;
        }

        public final DiscoverLayoutCellRequest.DiscoverLayoutCell getData() {
            return mData;
        }

        public final long getIndex() {
            return mIndex;
        }

        public final boolean isLegacy() {
            return mIsLegacy;
        }

        public final boolean isSelected() {
            return mIsSelected;
        }

        public final CollectionRequest getLegacy() {
            return mLegacy;
        }

        public final void setCollectionsCount(int collectionsCount) {
            mCollectionsCount = collectionsCount;
        }

        public final void setIndex(long index) {
            mIndex = index;
        }

        public final void setLegacy(boolean legacy) {
            mIsLegacy = legacy;
        }

        public final void setSelected(boolean selected) {
            mIsSelected = selected;
        }

        public final int getType() {
            return mType;
        }
    }

    /**
     * These constants are the adapter's view types. PLACE_HOLDER rows appear only inside the
     * nested loading adapter.
     */
    public @interface Type {
        int PLACE_HOLDER = -1;
        int TOOLS = 1;
        int TITLE = 2;
        int EMPTY = 3;
        int FOLDER = 4;
        int ITEM = 5;
        int LOADING = 6;
    }
}
