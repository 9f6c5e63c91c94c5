/*
 * Backs a RecyclerView list of CollectionRequest entries, folders and plain items, that can show
 * one loading, error or empty row instead. The mode lives in mType and is returned as the view
 * type for every position, so all rows are of one kind at a time and onCreateViewHolder builds the
 * matching Tag. While no data is held, getItemCount reports one placeholder row, so the insert
 * methods announce that row's removal before announcing the new items. setType with any non-NORMAL
 * mode drops the data and swaps all rows for that single placeholder.
 */
package com.talraria.app.feature.collection.enter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.collection.enter.adapter.tag.CollectionsEmptyTag;
import com.talraria.app.feature.collection.enter.adapter.tag.CollectionsErrorTag;
import com.talraria.app.feature.collection.enter.adapter.tag.CollectionsItemTag;
import com.talraria.app.feature.collection.enter.adapter.tag.CollectionsLoadingTag;
import com.talraria.app.request.CollectionRequest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CollectionOwnerItemsAdapter extends RecyclerView.Adapter
{
    /**
     * May be the very list passed to the constructor, or to append, appendAfterFolder or
     * appendToTop when nothing usable was held; later inserts then change the caller's list as
     * well.
     */
    List<CollectionRequest> mData;
    Context mContext;
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private boolean mIsSharedGroup, mIsEditMode;
    /**
     * One of Type; NORMAL shows mData, and any other value shows a single placeholder row of that
     * kind.
     */
    private int mType = Type.NORMAL;
    /**
     * Read only in onCreateViewHolder, so a change affects only empty and error rows created
     * afterwards.
     */
    private boolean mIsEmptyLoadingCenter = true;

    public CollectionOwnerItemsAdapter(Context context, List<CollectionRequest> data, View.OnClickListener onClickListener)
    {
        super();
        mContext = context;
        mData = data;
        mOnClickListener = onClickListener;
    }

    /**
     * Adds items at the end. Example: with 5 items held, appending 3 gives startSizeBefore 5 and
     * an insert of positions 5 to 7. If the list was empty, startSizeBefore stays 0, and the
     * placeholder row is removed before the insert at 0. With nothing held and nothing given,
     * setType switches to the EMPTY row.
     */
    public CollectionOwnerItemsAdapter append(List<CollectionRequest> data)
    {
        int dataSize = 0;
        int startSizeBefore = 0;

        if (data!=null && !data.isEmpty())
        {
            if (mData==null)
            {
                mData = data;
            }
            else
            {
                startSizeBefore = mData.size();
                mData.addAll(data);
            }

            dataSize = data.size();
        }

        setType(isEmpty() ? Type.EMPTY : Type.NORMAL);

        if (mType == Type.NORMAL)
        {
            if (startSizeBefore == 0)
            {
                notifyItemRangeRemoved(0, 1);
            }

            if (!isEmpty())
            {
                notifyItemRangeInserted(startSizeBefore, dataSize);
            }
        }
        return this;
    }

    /**
     * Inserts the items as a block just before the first non-folder entry, so folders stay on top,
     * and returns that index. Example: [folder, folder, item] plus 2 items returns 2 and gives
     * [folder, folder, new, new, item]. A null or empty argument returns 0 and changes nothing,
     * the same value as an insert at the top.
     */
    public int appendAfterFolder(List<CollectionRequest> data)
    {
        int breakPoint = 0;

        if (data == null || data.isEmpty()) return breakPoint;

        if (mData == null || mData.isEmpty())
        {
            // With NORMAL, setType only stores the mode and posts no change of its own.
            setType(Type.NORMAL);
            // The one placeholder row gives way to the items.
            notifyItemRangeRemoved(0, 1);
            mData = data;
            breakPoint = 0;
            notifyItemRangeInserted(breakPoint, data.size());

            return breakPoint;
        }

        // With only folders, the items go after the last of them.
        breakPoint = mData.size();

        CollectionRequest datum;
        for (int i = 0; i < mData.size(); i++)
        {
            datum = mData.get(i);

            if (!datum.isFolder())
            {
                breakPoint = i;
                break;
            }
        }

        mData.addAll(breakPoint, data);

        notifyItemRangeInserted(breakPoint, data.size());

        return breakPoint;
    }

    /**
     * Inserts at position 0; see the two-argument form.
     */
    public CollectionOwnerItemsAdapter appendNewFolder(CollectionRequest data)
    {
        return appendNewFolder(data, false);
    }

    /**
     * appendToTop picks index 1, otherwise index 0. With no existing data, the folder is simply
     * the only element, at index 0.
     */
    public CollectionOwnerItemsAdapter appendNewFolder(CollectionRequest data, boolean appendToTop)
    {
        // Outside NORMAL, setType has already dropped the data, so isEmpty() is true and the
        // folder goes to 0.
        final int insertPosition = appendToTop && !isEmpty() ? 1 : 0;

        if (data!=null)
        {
            // No data is held in a non-NORMAL mode, so getItemCount() here counts only the
            // placeholder row.
            if (mType != Type.NORMAL)
            {
                setType(Type.NORMAL);
                notifyItemRangeRemoved(0, getItemCount());
            }

            if (mData==null)
            {
                mData = new ArrayList<>();
                mData.add(data);
            }
            else
            {
                mData.add(insertPosition, data);
            }

            notifyItemInserted(insertPosition);
        }

        return this;
    }

    /**
     * Puts the whole list at the top in its given order, with the same placeholder handling as
     * appendNewFolder. Unlike append, a null mData gets a fresh list filled from the argument
     * rather than the argument itself.
     */
    public CollectionOwnerItemsAdapter appendNewFolders(List<CollectionRequest> data)
    {
        final int insertPosition = 0;

        if (data!=null && !data.isEmpty())
        {
            if (mType != Type.NORMAL)
            {
                setType(Type.NORMAL);
                notifyItemRangeRemoved(0, getItemCount());
            }

            if (mData==null)
            {
                mData = new ArrayList<>();
                mData.addAll(data);
            }
            else
            {
                mData.addAll(insertPosition, data);
            }

            notifyItemRangeInserted(insertPosition, data.size());
        }

        return this;
    }

    /**
     * Prepends the items at position 0 in their given order. If nothing is given and nothing was
     * held, the EMPTY row is shown; if nothing is given but items were held, the insert of 0 rows
     * changes nothing.
     */
    public CollectionOwnerItemsAdapter appendToTop(List<CollectionRequest> data)
    {
        int dataSize = 0;
        // With no prior data, the one placeholder row is on screen.
        final boolean wasEmpty = isEmpty();

        if (data!=null && !data.isEmpty())
        {
            if (mData==null)
            {
                mData = data;
            }
            else
            {
                mData.addAll(0, data);
            }

            dataSize = data.size();
        }

        setType(isEmpty() ? Type.EMPTY : Type.NORMAL);

        if (mType == Type.NORMAL)
        {
            if (wasEmpty)
            {
                notifyItemRangeRemoved(0, 1);
            }

            notifyItemRangeInserted(0, dataSize);
        }

        return this;
    }

    /**
     * Drops all data and leaves one loading row, through setType.
     */
    public CollectionOwnerItemsAdapter clear()
    {
        setType(Type.LOADING);

        return this;
    }

    public List<CollectionRequest> data()
    {
        return mData;
    }

    @Override
    public int getItemViewType(int position)
    {
        return mType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only creates Tag subclasses.
        onBindViewHolder((Tag) holder, position);
    }

    @Override
    public int getItemCount()
    {
        return isEmpty() ? 1 : mData.size();
    }

    public boolean isEditMode()
    {
        return mIsEditMode;
    }

    public boolean isEmpty()
    {
        return mData == null || mData.isEmpty();
    }

    /**
     * Item holders get the shared-group and edit flags before updateView, which reads them;
     * placeholder rows are bound with null data.
     */
    public void onBindViewHolder(Tag holder, int position)
    {
        if (holder instanceof CollectionsItemTag)
        {
            ((CollectionsItemTag) holder)
                    .setSharedGroup(mIsSharedGroup)
                    .setEditMode(mIsEditMode);
        }

        holder.updateView(position, isEmpty() ? null : mData.get(position));
    }

    @Override
    public Tag onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // EMPTY and any unknown type fall through to the empty row; only the loading row ignores
        // mIsEmptyLoadingCenter.
        switch (viewType)
        {
            case Type.LOADING: return new CollectionsLoadingTag(mContext, parent);
            case Type.ERROR: return new CollectionsErrorTag(mContext, parent, mIsEmptyLoadingCenter);
            case Type.NORMAL: return new CollectionsItemTag(mContext, parent, mOnClickListener, mOnLongClickListener, mOnCheckedChangeListener);
            case Type.EMPTY:
            default: return new CollectionsEmptyTag(mContext, parent, mIsEmptyLoadingCenter);
        }
    }

    /**
     * Marks every row changed so each is rebound with the new flag; setSharedGroup does not, so
     * its value shows only on the next bind.
     */
    public CollectionOwnerItemsAdapter setEditMode(boolean editMode)
    {
        mIsEditMode = editMode;
        notifyItemRangeChanged(0, getItemCount());

        return this;
    }

    public CollectionOwnerItemsAdapter setEmptyLoadingCenter(boolean value)
    {
        mIsEmptyLoadingCenter = value;

        return this;
    }

    public CollectionOwnerItemsAdapter setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener)
    {
        mOnCheckedChangeListener = onCheckedChangeListener;

        return this;
    }

    public CollectionOwnerItemsAdapter setOnLongClickListener(View.OnLongClickListener onLongClickListener)
    {
        mOnLongClickListener = onLongClickListener;

        return this;
    }

    public CollectionOwnerItemsAdapter setSharedGroup(boolean sharedGroup)
    {
        mIsSharedGroup = sharedGroup;

        return this;
    }

    /**
     * The removal count is taken while the old data is still held, then the data is dropped and
     * one row added. Example: with 4 items held, setType(ERROR) removes 4 rows and inserts 1; from
     * an empty state it removes 1 and inserts 1. NORMAL only stores the mode.
     */
    public CollectionOwnerItemsAdapter setType(int type)
    {
        mType = type;

        if (mType != Type.NORMAL)
        {
            notifyItemRangeRemoved(0, getItemCount());
            mData = null;
            notifyItemInserted(0);
        }

        return this;
    }

    /**
     * Constants used as view types: NORMAL is 0 and the placeholder kinds are negative.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type
    {
        int LOADING = -3;
        int ERROR = -1;
        int EMPTY = -2;
        int NORMAL = 0;
    }
}
