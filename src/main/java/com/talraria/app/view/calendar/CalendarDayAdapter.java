/*
 * Supplies the day cells for one month of the calendar. The owner sets the util, month, day count,
 * offset and selected box through the setters before cells are created and bound. Each holder
 * comes from the CalendarUtil when it offers one, or else is a default CalendarDayTag. Binding
 * turns the adapter position into a day number by subtracting the leading offset. It then lets the
 * util adjust the holder before the holder renders itself.
 */
package com.talraria.app.view.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.view.calendar.data.MonthBall;

public class CalendarDayAdapter extends RecyclerView.Adapter
{
    private View.OnClickListener mOnClickListener;
    private CalendarMonthAdapter.OnCalendarItemStatusListener mOnCalendarItemStatusListener;
    private CalendarUtil mCalendarUtil;
    private CalendarMonthAdapter.Month mMonth;
    private CalendarMonthAdapter.SelectedBox<MonthBall> mSelectedBox;
    private Context mContext;
    private int mOrientation, mDays, mOffset;

    public CalendarDayAdapter(Context context, int orientation, View.OnClickListener onClickListener, CalendarMonthAdapter.OnCalendarItemStatusListener onCalendarItemStatusListener)
    {
        mContext = context;
        mOrientation = orientation;
        mOnClickListener = onClickListener;
        mOnCalendarItemStatusListener = onCalendarItemStatusListener;
    }
    public final void setCalendarUtil(CalendarUtil calendarUtil) {mCalendarUtil = calendarUtil;}
    public final void setDays(int days) {mDays = days;}
    public final void setMonth(CalendarMonthAdapter.Month month) {mMonth = month;}
    public final void setOffset(int offset) {mOffset = offset;}
    public final void setSelectedBox(CalendarMonthAdapter.SelectedBox selectedBox) {mSelectedBox = selectedBox;}

    @Override
    public final int getItemCount() {return mOrientation == 0 ? 42 : mDays + mOffset;}

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // A null util, or a util that returns null, falls back to the default layout below.
        CalendarDayTag calendarDayTag = mCalendarUtil == null ? null : mCalendarUtil.createSaleDayTag(mContext, parent, mOnClickListener, mOnCalendarItemStatusListener, mSelectedBox);

        if (calendarDayTag == null)
        {
            calendarDayTag = new CalendarDayTag(R.layout.adapter_item_calendar_day, mContext, mOnClickListener, parent, mOnCalendarItemStatusListener);
            // The fallback constructor takes no selected box, so it is handed over here. Without
            // it the cell cannot show selection or today.
            calendarDayTag.setSelectedBox(mSelectedBox);
        }
        return calendarDayTag;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder tag, int position)
    {
        // Cells before the first day get zero or negative numbers. With offset 3, positions 0 to 2
        // map to -2 to 0, and position 3 maps to day 1.
        final int day = (position + 1) - mOffset;

        if (mCalendarUtil != null)
        {
            // The util binds first, so updateView runs last and sets the final look of the cell.
            mCalendarUtil.bindMonthTag(((Tag) tag), mMonth, day);
        }

        ((Tag) tag).updateView(day, mMonth);
    }
}
