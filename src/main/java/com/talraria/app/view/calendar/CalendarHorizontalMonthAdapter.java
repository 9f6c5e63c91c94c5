/*
 * Backs a two-item list whose first item is a date header and whose second is a horizontally
 * paging list of months driven by the shared CalendarMonthAdapter. When the pager is created it is
 * scrolled to the month adapter's offset, snapped one page at a time, and given a scroll listener
 * that reports back to this adapter. Scroll reports are relayed to the header once the header
 * exists. Clicks handled here page the remembered month list forward, back or to the current page.
 */
package com.talraria.app.view.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.calendar.data.MonthBall;

public class CalendarHorizontalMonthAdapter extends RecyclerView.Adapter implements HorizontalCalendarTag.OnHorizontalCalendarScroller, View.OnClickListener
{
    private CalendarView mCalendarView;
    private final CalendarMonthAdapter mCalendarMonthAdapter;
    /**
     * View types equal positions: 0 is the header and 1 is the month pager.
     */
    private int[] mType = new int[] {0, 1};
    private Context mContext;
    private MonthBall mStartDay;
    private HorizontalCalendarTag.OnHorizontalCalendarScroller mOnHorizontalCalendarScroller;

    public CalendarHorizontalMonthAdapter(Context context, MonthBall startDay, CalendarMonthAdapter adapter)
    {
        mContext = context;
        mStartDay = startDay;
        mCalendarMonthAdapter = adapter;
    }

    @Override
    public final void onCalendarScrolled(int dx, int dy, CalendarMonthAdapter.Month month)
    {
        // Reports that arrive before the header is created are dropped.
        if (mOnHorizontalCalendarScroller != null)
        {
            mOnHorizontalCalendarScroller.onCalendarScrolled(dx, dy, month);
        }
    }

    @Override
    public final int getItemCount() {return mType.length;}

    @Override
    public final int getItemViewType(int position) {return mType[position];}

    /**
     * No per-position data is passed. Each tag draws from state it got at construction.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder tag, int position) {((Tag) tag).updateView(position, null);}

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Tag tag;

        if (viewType == 0)
        {
            // The header receives this adapter along with the start day and month adapter.
            final HorizontalDateHeaderTag headerTag = new HorizontalDateHeaderTag(mContext, mStartDay, mCalendarMonthAdapter, parent, this);

            tag = headerTag;

            // The header becomes the receiver of relayed scroll reports.
            mOnHorizontalCalendarScroller = headerTag;
        }
        else
        {
            final HorizontalCalendarTag calendarTag = new HorizontalCalendarTag(R.layout.custom_view_calendar_horizontal, mContext, parent);

            tag = calendarTag;

            calendarTag.mCalendarView.setAdapter(mCalendarMonthAdapter);
            // The pager opens on the month at the month adapter's offset.
            calendarTag.mCalendarView.scrollToPosition(mCalendarMonthAdapter.getOffset());
            // PagerSnapHelper settles the list on a single month after each fling.
            new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(calendarTag.mCalendarView);
            // The listener reports to this adapter, which forwards to the header through
            // onCalendarScrolled.
            calendarTag.mCalendarView.addOnScrollListener(new HorizontalCalendarScrollListener(calendarTag, this));

            // Kept for onClick. If several pagers are created, only the latest is kept.
            mCalendarView = calendarTag.mCalendarView;
        }

        return tag;
    }

    @Override
    public void onClick(View v)
    {
        final RecyclerView.LayoutManager manager = mCalendarView == null ? null : mCalendarView.getLayoutManager();

        if (manager instanceof LinearLayoutManager)
        {
            // While no page is fully visible, as in mid-swipe, this returns -1 and the click is
            // ignored.
            final int position = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();

            if (position > -1)
            {
                switch (v.getId())
                {
                    case R.id.calendarNext:
                        // Clamped to the last page. With 12 months and position 11, the target
                        // stays 11.
                        mCalendarView.smoothScrollToPosition(Math.min(manager.getItemCount() - 1, position + 1));
                        break;
                    case R.id.calendarPrevious:
                        mCalendarView.smoothScrollToPosition(Math.max(0, position - 1));
                        break;
                    default:
                        // Any other id scrolls back onto the current page.
                        mCalendarView.smoothScrollToPosition(position);
                        break;
                }
            }
        }
    }
}
