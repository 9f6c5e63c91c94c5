/*
 * Supplies the three fixed pages of the empty-journal pager. Positions 0, 1 and 2 map to view
 * types 0, 1 and 2, which build JournalEmpty1Tag, JournalEmpty2Tag and JournalEmpty3Tag from their
 * layouts. Each page's root view gets the click listener passed in, and binding passes no item
 * data.
 */
package com.talraria.app.feature.journals.empty;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.empty.tag.JournalEmpty1Tag;
import com.talraria.app.feature.journals.empty.tag.JournalEmpty2Tag;
import com.talraria.app.feature.journals.empty.tag.JournalEmpty3Tag;

public class JournalEmptyAdapter extends RecyclerView.Adapter {
    /**
     * Serves as both the item count and the position-to-type table, so only positions 0 to 2 are
     * valid.
     */
    private int[] mTypes = {0, 1, 2};
    private Context mContext;
    private View.OnClickListener mOnClickListener;

    public JournalEmptyAdapter(Context context, JournalItemEmptyTag onClickListener) {
        mContext = context;
        // JournalItemEmptyTag implements View.OnClickListener, so this cast succeeds, and page
        // taps reach its onClick().
        mOnClickListener = (View.OnClickListener) onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1: {
                viewHolder = new JournalEmpty2Tag(R.layout.adapter_journal_empty_tag_2, mContext, parent);
                viewHolder.itemView.setOnClickListener(mOnClickListener);
            }
            break;
            case 2: {
                viewHolder = new JournalEmpty3Tag(R.layout.adapter_journal_empty_tag_3, mContext, parent);
                viewHolder.itemView.setOnClickListener(mOnClickListener);
            }
            break;
            // Covers type 0 and any unexpected type.
            default: {
                viewHolder = new JournalEmpty1Tag(R.layout.adapter_journal_empty_tag_1, mContext, parent);
                viewHolder.itemView.setOnClickListener(mOnClickListener);
            }
            break;
        }
        return viewHolder;
    }

    /**
     * Pages carry no data, so updateView always receives null.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, null);
    }

    public int getItemViewType(int position) {
        return mTypes[position];
    }

    public int getItemCount() {
        return mTypes.length;
    }
}
