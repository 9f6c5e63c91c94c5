/*
 * Feeds journal cells to a RecyclerView and shows a single placeholder row when there are none.
 * getItemCount, getItemViewType and onBindViewHolder all consult isEmpty. A null or empty list
 * therefore yields one EMPTY row bound with a null cell. Otherwise each cell gets one NORMAL
 * JournalPublishTag, and all tags share the click listener and recognized key given at
 * construction.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.empty.JournalItemEmptyTag;

import java.util.List;

public class JournalPublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<JournalPublishDraftResult.JournalCell> mCells;
    View.OnClickListener mOnClickListener;
    private String mRecognizedKey;

    public JournalPublishAdapter(Context context, JournalsFragment onClickListener, String recognizedKey) {
        this.context = context;
        mOnClickListener = onClickListener;
        mRecognizedKey = recognizedKey;
    }

    @Override
    public final int getItemCount() {
        return (isEmpty()) ? 1 : mCells.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return (isEmpty()) ? Type.EMPTY : Type.NORMAL;
    }

    /**
     * Null counts as empty, which keeps mCells.size() and mCells.get from ever being reached on a
     * null list.
     */
    public final boolean isEmpty() {
        return (mCells == null || mCells.isEmpty());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JournalPublishDraftResult.JournalCell cell = (isEmpty()) ? null : mCells.get(position);
        ((Tag) holder).updateView(position, cell);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than NORMAL gets the placeholder tag, which is bound with a null
        // cell by onBindViewHolder.
        RecyclerView.ViewHolder holder = (viewType != Type.NORMAL) ? new JournalItemEmptyTag(context, parent, mOnClickListener) : new JournalPublishTag(context, parent, mOnClickListener, mRecognizedKey);
        return holder;
    }

    /**
     * Int constants returned by getItemViewType; EMPTY and NORMAL must stay distinct or the two
     * holder kinds would be mixed up on recycling.
     */
    public static @interface Type {
        int EMPTY = 0;
        int NORMAL = 1;
    }
}
