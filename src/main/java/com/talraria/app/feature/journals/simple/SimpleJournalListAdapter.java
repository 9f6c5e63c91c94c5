/*
 * Adapts the shared trip-plan adapter for the read-only journal list by replacing the row views it
 * creates. The start date must be set before rows are created, because each day header copies it
 * only when it is created.
 */
package com.talraria.app.feature.journals.simple;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.talraria.app.R;
import com.talraria.app.feature.journals.JournalFooterTag;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;

public class SimpleJournalListAdapter extends MyTripPlansEditItemAdapter
{
    /**
     * Changing this value later does not update day headers that were already created.
     */
    private long mStartDate;

    public SimpleJournalListAdapter(Context context, boolean enableItemTouchHelper, RecyclerView recyclerView,
                                SortedList wrappers, View.OnClickListener onClickListener,
                                PoiInTripWrapperMgr poiInTripWrapperMgr)
    {
        super(context, enableItemTouchHelper, recyclerView, wrappers, onClickListener, poiInTripWrapperMgr);
    }

    public final void setStartDate(long startDate)
    {
        mStartDate = startDate;
    }

    @Override
    public final PoiSeqItem onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // View types 0 and 2 are day headers, 1 the footer, 3 a POI item
        switch (viewType)
        {
            case 0:
            case 2:
            {
                // This header layout must contain the ids that the day binding looks up.
                SimpleJournalDayTag tag = new SimpleJournalDayTag(R.layout.adapter_item_simple_journal_list_day, mContext, parent);
                tag.setStartDate(mStartDate);
                return tag;
            }

            case 1:
                return new JournalFooterTag(mContext, mOnClickListener);

            case 3:
                return new SimpleJournalItemTag(mContext, parent, mOnClickListener);
        }

        // Any other view type falls back to the parent adapter's row creation.
        return super.onCreateViewHolder(parent, viewType);
    }
}
