/*
 * Feeds a RecyclerView with a points history held as two parallel lists: row data and view types
 * from Type. Callers reset to a single loading row, append pages of elements with their types, or
 * clear everything, and each change sends the matching range notification. Row creation picks a
 * Tag subclass from the type, and binding hands that Tag its position and element.
 */
package com.talraria.app.personal.points;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.personal.points.tags.PointDivideGapTag;
import com.talraria.app.personal.points.tags.PointEmptyTag;
import com.talraria.app.personal.points.tags.PointItemTag;
import com.talraria.app.personal.points.tags.PointLoadingTag;

import java.lang.annotation.Retention;
import java.util.ArrayList;
import java.util.List;

import static java.lang.annotation.RetentionPolicy.SOURCE;

public class PointsSummaryAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * getItemCount reads only this list, so mTypes must hold exactly one type per element at the
     * same index or getItemViewType fails.
     */
    private List<TalrariaPointsRequest.PointElement> mData;
    private List<Integer> mTypes;
    private View.OnClickListener mOnClickListener;

    public PointsSummaryAdapter(PointsSummaryActivity context, PointsSummaryActivity onClickListener) {
        mContext = context;
        mData = null;
        mTypes = null;
        mOnClickListener = onClickListener;
    }

    /**
     * types and data must be the same length. The first call adopts the caller's lists themselves,
     * so later appends grow those same list objects. Example: with 3 rows shown and 2 appended,
     * newPosition is 3 and rows 3 and 4 are announced as inserted.
     */
    public final void appendData(ArrayList<Integer> types, List<TalrariaPointsRequest.PointElement> data) {
        int newPosition = mData == null ? 0 : mData.size();
        if (mData == null) {
            mData = data;
        } else {
            mData.addAll(data);
        }
        if (mTypes == null) {
            mTypes = types;
        } else {
            mTypes.addAll(types);
        }

        notifyItemRangeInserted(newPosition, data.size());
    }

    public final void clear() {
        // The count is read before the lists are emptied, so the removed range spans every row
        // that was shown.
        notifyItemRangeRemoved(0, getItemCount());
        if (null != mData) {
            mData.clear();
        }
        if (null != mTypes) {
            mTypes.clear();
        }
    }

    /**
     * Replaces the contents with one loading row backed by an empty element; with notify false no
     * change events are sent.
     */
    public final void reset(boolean notify) {
        final ArrayList types = new ArrayList<Integer>();
        types.add(Type.Loading);
        final ArrayList data = new ArrayList<>();
        data.add(new TalrariaPointsRequest.PointElement());

        if (notify) {
            notifyItemRangeRemoved(0, getItemCount());
        }

        mData = data;
        mTypes = types;

        if (notify) {
            notifyItemRangeInserted(0, getItemCount());
        }
    }

    @Override
    public final int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    @Override
    public final int getItemViewType(final int position) {
        return mTypes.get(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((Tag) viewHolder).updateView(position, mData.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final Tag tag;
        switch (viewType) {
            case Type.Item:
                tag = new PointItemTag(mContext, parent, mOnClickListener);
                break;
            case Type.EMPTY:
                tag = new PointEmptyTag(R.layout.adapter_item_points_summary_empty, mContext, parent);
                break;
            case Type.Loading:
                tag = new PointLoadingTag(R.layout.adapter_item_points_summary_loading, mContext, parent);
                break;
            case Type.Gap:
                tag = new PointDivideGapTag(R.layout.adapter_item_points_summary_divide_gap, mContext, parent);
                break;
            // Unknown view types fall back to an ordinary points row.
            default:
                tag = new PointItemTag(mContext, parent, mOnClickListener);
        }
        return tag;
    }

    @Retention(SOURCE)
    public @interface Type {
        int Loading = 0;
        int EMPTY = 1;
        int Item = 2;
        int Gap = 3;
    }
}
