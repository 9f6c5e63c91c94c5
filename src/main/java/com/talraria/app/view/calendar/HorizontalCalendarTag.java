/*
 * Holds the view that shows the horizontal calendar; its CalendarView is bound from the
 * recyclerView id by the generated binding, and updateView leaves it untouched. Also declares the
 * scroll callback that the header implements.
 */
package com.talraria.app.view.calendar;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class HorizontalCalendarTag extends Tag {

    @BindView(R.id.recyclerView)
    CalendarView mCalendarView;

    public HorizontalCalendarTag(int id, Context context, ViewGroup parent) {
        super(id, context, parent);
    }

    @Override
    public final void updateView(int position, Object obj) {
    }

    public interface OnHorizontalCalendarScroller {

        void onCalendarScrolled(int position, int itemsCount, CalendarMonthAdapter.Month month);
    }
}
