/*
 * Contract a host supplies to create sale day cells and bind month views. The month adapter passes
 * it to each month holder, which passes it on to its day adapter.
 */
package com.talraria.app.view.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public interface CalendarUtil
{
    CalendarSaleDayTag createSaleDayTag(Context context, ViewGroup parent, View.OnClickListener onClickListener
                                  , CalendarMonthAdapter.OnCalendarItemStatusListener listener, CalendarMonthAdapter.SelectedBox selectedBox);

    void bindMonthTag(Tag tag, CalendarMonthAdapter.Month month, int position);
}
