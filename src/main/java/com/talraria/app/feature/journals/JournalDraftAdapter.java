/*
 * Lists journal draft cells in a RecyclerView, and when there are no cells it shows exactly one
 * empty-state row. Both holder types get the same click listener, and both are bound through
 * Tag.updateView.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.empty.JournalItemEmptyTag;

import java.util.List;

public class JournalDraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    List<JournalPublishDraftResult.JournalCell> mCells;

    private Context mContext;
    private View.OnClickListener mOnClickListener;

    /**
     * The draft listener is stored as a View.OnClickListener and handed to every holder, including
     * the empty one.
     */
    public JournalDraftAdapter(Context context, final DraftsClickListener draftsClickListener) {
        mContext = context;
        mOnClickListener = draftsClickListener;
    }

    @Override
    public final int getItemViewType(int position)
    {
        // The view type depends on whether the whole list is empty, not on the position, so every
        // row shares one type.
        return !isEmpty() ? Type.NORMAL : Type.EMPTY;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return viewType == Type.NORMAL ?
                new JournalDraftTag(mContext, parent, mOnClickListener) :
                new JournalItemEmptyTag(mContext, parent, mOnClickListener);
    }

    /**
     * In the empty state the single row at position 0 is bound with a null cell.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((Tag) holder).updateView( position, isEmpty() ? null : mCells.get(position) );
    }

    @Override
    public final int getItemCount() {
        // Returns 1 for the empty state, so the placeholder row is shown.
        return isEmpty() ? 1 : mCells.size();
    }

    public final boolean isEmpty()
    {
        return mCells == null || mCells.isEmpty();
    }

    public @interface Type
    {
        int EMPTY = 0;
        int NORMAL = 1;
    }
}
