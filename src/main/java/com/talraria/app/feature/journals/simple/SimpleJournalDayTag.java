/*
 * Renders a day header row with the day number in a string format and the calendar date of that
 * day, counted from a start date. The adapter must call setStartDate before binding, because
 * updateView derives the date from that value and the wrapper's day.
 */
package com.talraria.app.feature.journals.simple;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.util.Util;

import java.util.Date;

public class SimpleJournalDayTag extends PoiSeqItem
{
    @BindString(R.string.format_my_trip_days)
    String DAY_FORMAT;

    @BindView(R.id.planEditDays)
    TextView mDay;

    @BindView(R.id.planEditDate)
    TextView mDate;

    private long mStartDate;

    public SimpleJournalDayTag(int layoutResourceId, Context context, ViewGroup parent)
    {
        super(layoutResourceId, context, parent);
    }

    public final void setStartDate(long startDate)
    {
        mStartDate = startDate;
    }

    @Override
    public final void updateView(int j, Object object)
    {
        // A mixed header/footer takes the day from its inner wrapper
        int day = (wrapper.isType("MixHeaderFooter") ? wrapper.innerWrapper() : wrapper).day();

        mDay.setText(String.format(DAY_FORMAT, day));

        // Day 1 shows the start date itself, and day 3 adds 2 × 86400000 ms, two days; a day of 0
        // or below is clamped to the start date.
        long dateInMills = mStartDate + (Math.max(0, day - 1) * 86400000L);
        String dateAsString = Util.getDateFormat(2).format(new Date(dateInMills));
        mDate.setText(dateAsString);
    }
}
