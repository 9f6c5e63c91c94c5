/*
 * Reports which month is showing once a horizontal scroll settles. It takes the first completely
 * visible item, reads the Month from that item's CalendarMonthTag and passes the position, item
 * count and month to the callback. The callback is the horizontal month adapter given to the
 * constructor, which therefore implements OnHorizontalCalendarScroller.
 */
package com.talraria.app.view.calendar;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class HorizontalCalendarScrollListener extends RecyclerView.OnScrollListener {

    final HorizontalCalendarTag tag;
    final HorizontalCalendarTag.OnHorizontalCalendarScroller callback;

    public HorizontalCalendarScrollListener(HorizontalCalendarTag tag, CalendarHorizontalMonthAdapter adapter) {
        this.tag = tag;
        this.callback = adapter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the idle state is handled, so a report is made only after scrolling stops,
        // including after a fling settles.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {

                int itemCount = layoutManager.getItemCount();
                int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                View firstView = layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);

                // When no item is completely visible, no view is found for the position and
                // nothing is reported.
                if (null != firstView) {
                    Object tag = firstView.getTag();
                    if (tag instanceof CalendarMonthTag) {

                        CalendarMonthAdapter.Month month = ((CalendarMonthTag) tag).getMonth();
                        callback.onCalendarScrolled(firstCompletelyVisibleItemPosition, itemCount, month);
                    }
                }
            }
        }
    }
}
