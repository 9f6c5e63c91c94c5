/*
 * Feeds a RecyclerView with journal cells, or with a single placeholder row while loading, empty
 * or failed. getItemCount and getItemViewType read the same flags: loading comes first, an empty
 * or error state gives one EMPTY or ERR row, and otherwise each cell gets one ITEM row.
 * onCreateViewHolder builds the matching Tag, and item rows get a reference back so they can
 * remove their own cell.
 */
package com.talraria.app.personal.journal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.JournalPublishDraftResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PersonalJournalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int EMPTY = -1;
        int ERR = -2;
        int LOADING = 0;
        int ITEM = 1;
    }

    Context mContext;
    View.OnClickListener mOnClickListener;
    /**
     * Package-visible so JournalItemTag can edit the list directly; null until addData is first
     * called, and again after clearData.
     */
    List<JournalPublishDraftResult.JournalCell> mData;
    boolean mIsLoading, mIsError;
    private boolean mIsOverview;

    public PersonalJournalListAdapter(Context context, View.OnClickListener onClickListener, boolean isOverview)
    {
        mContext = context;
        mOnClickListener = onClickListener;
        mIsOverview = isOverview;
    }

    public final void addData(List<JournalPublishDraftResult.JournalCell> data)
    {
        // A null argument changes nothing, flags included.
        if (data == null) return;

        int positionStart = 0;

        final int size = data.size();

        // With no list yet, the placeholder row is removed and a copy of data becomes the list;
        // otherwise data is appended. A first page of 10 removes one row and inserts 0 to 9, and a
        // second page of 5 inserts 10 to 14.
        if (mData == null)
        {
            notifyItemRangeRemoved(positionStart, getItemCount());
            mData = new ArrayList<>(data);
        }
        else
        {
            positionStart = mData.size();

            mData.addAll(data);
        }

        // Loading and error flags are both cleared.
        mIsLoading = false;
        mIsError = false;

        // The flags are cleared before this call so getItemCount already counts the new cells when
        // the insert is reported.
        notifyItemRangeInserted(positionStart, size);
    }

    public final void clearData()
    {
        // The count is taken before clearing, because afterwards getItemCount falls back to the
        // single placeholder.
        final int size = getItemCount();

        if (mData != null)
        {
            mData.clear();
        }

        mData = null;

        notifyItemRangeRemoved(0, size);
    }

    /**
     * setError and setLoading do not notify, so the caller has to refresh the list for the change
     * to show.
     */
    public final void setError()
    {
        mIsError = true;
    }

    @Override
    public final int getItemCount()
    {
        return mIsLoading || isEmpty() ? 1 : mData.size() ;
    }

    @Override
    public final int getItemViewType(int position)
    {
        @Type
        int type = Type.ITEM;

        boolean loading = mIsLoading;
        if (loading)
            type = Type.LOADING;
        else
        if (isEmpty())
            type = mIsError ? Type.ERR : Type.EMPTY ;

        return type;
    }

    public final void setLoading(boolean isLoading)
    {
        mIsLoading = isLoading;
    }

    public final boolean isEmpty()
    {
        // An error counts as empty even while cells are held, so the ERR row replaces them.
        return mData == null || mData.isEmpty() || mIsError ;
    }

    /**
     * Placeholder rows get null instead of a cell, so an empty or missing list is never indexed.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((Tag) holder).updateView(position, isEmpty() ? null : mData.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        @Type
        int type = viewType;
        Tag tag = null;

        // An unknown view type matches no case and null is returned.
        switch (type)
        {
            case Type.ERR    : tag = new JournalErrorTag   (mContext, parent, mOnClickListener);
            break;

            case Type.EMPTY  : tag = new JournalEmptyTag   (mContext, parent, mOnClickListener);
            break;

            case Type.LOADING:
                tag = new JournalLoadingTag(R.layout.adapter_item_person_pattern_loading, mContext, parent);
                // mIsOverview is used only here, passed on to the shimmer setup.
                tag.appendShimmer(mContext, mIsOverview);
                tag.batchLoadingShimmer(R.id.shimmer, 4, true);
            break;

            case Type.ITEM   :
            {
                JournalItemTag journalItemTag = new JournalItemTag(mContext, parent, mOnClickListener);
                // Gives the row the adapter it removes itself from.
                journalItemTag.setPersonalJournalListAdapter(this);
                tag = journalItemTag;
            }
            break;
        }

        return tag;
    }
}
