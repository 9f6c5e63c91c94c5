/*
 * Holds and draws one day cell of a month grid. updateView takes the day number and month and
 * resets the cell's state. It then compares the cell against the shared SelectedBox to find a
 * range start, a range end, a day between them, and today. It asks the status listener whether the
 * day is disabled, and from all of this sets text, colour, weight, background and the two range
 * connector views. Views and resources must already be bound by the binding class. Clicks go to
 * the adapter-wide listener.
 */
package com.talraria.app.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;
import com.talraria.app.view.calendar.data.MonthBall;

import java.util.Calendar;

public class CalendarDayTag extends Tag implements View.OnClickListener
{
    @BindView(R.id.start)
    View mStart;

    @BindView(R.id.end)
    View mEnd;

    @BindView(R.id.day)
    TextView mDay;

    @BindView(R.id.todayText)
    TextView mTodayTxt;

    @BindColor(R.color.c999999)
    int COLOR_999999;

    @BindDrawable(R.drawable.shape_circle_primary)
    protected Drawable mBG;

    @BindDrawable(R.drawable.shape_circle_cd8d8d8)
    protected Drawable mTodayBG;

    /**
     * Day number from the adapter. It is zero, negative or past the month's total for padding
     * cells.
     */
    private int mDayIndex;
    private boolean mIsToDay, mIsSelected, mIsEnabled;

    private CalendarMonthAdapter.Month mMonth;
    private CalendarMonthAdapter.OnCalendarItemStatusListener mOnCalendarItemStatusListener;
    private CalendarMonthAdapter.SelectedBox<MonthBall> mSelectedBox;
    private View.OnClickListener mOnClickListener;

    public CalendarDayTag(int layoutRes, Context context, View.OnClickListener onClickListener, ViewGroup parent, CalendarMonthAdapter.OnCalendarItemStatusListener onCalendarItemStatusListener)
    {
        super(layoutRes, context, parent);
        mOnClickListener = onClickListener;
        mOnCalendarItemStatusListener = onCalendarItemStatusListener;
        // The whole cell takes clicks. itemView is disabled later for padding or disabled days.
        itemView.setOnClickListener(this);
    }

    public final int getDayIndex() {return mDayIndex;}
    public final boolean isEnabled() {return mIsEnabled;}
    public final boolean isDaySelected() {return mIsSelected;}
    public final CalendarMonthAdapter.Month getMonth() {return mMonth;}
    public final void setSelectedBox(CalendarMonthAdapter.SelectedBox selectedBox) {mSelectedBox = selectedBox;}

    @Override
    public void onClick(View v)
    {
        if (mOnClickListener != null)
        {
            mOnClickListener.onClick(v);
        }

        if (mMonth != null && mOnCalendarItemStatusListener != null)
        {
            final int year = mMonth.mYear;
            final int month = mMonth.mMonth;
        }
    }

    @Override
    public void updateView(int day, Object object)
    {
        mDayIndex = day;

        // Anything other than a Month clears the month, and the whole rendering block below is
        // skipped.
        mMonth = object instanceof CalendarMonthAdapter.Month ? ((CalendarMonthAdapter.Month) object) : null;

        boolean hasDuration = false;
        boolean between = false;
        boolean selectStart = false;
        boolean selectEnd = false;
        boolean enabled;

        // Holders are recycled, so these flags start from not today, not selected and enabled on
        // every bind.
        mIsToDay = false;
        mIsSelected = false;
        mIsEnabled = true;

        if (mMonth != null)
        {
            final int adapterPosition = getAbsoluteAdapterPosition();

            if (mSelectedBox != null)
            {
                final MonthBall ball = mSelectedBox.getSelected();
                final CalendarMonthAdapter.Month selectedMonth = ball == null ? null : ball.getMonth();
                final MonthBall endBall = ball == null ? null : ball.getDuration();
                // A range exists only when the selected ball carries a duration end.
                hasDuration = ball != null && endBall != null;

                // Derived from the raw position and the month's own offset. With mOffsetDay 3,
                // position 5 gives day 3.
                final int dayOfMonth = adapterPosition - mMonth.mOffsetDay + 1/*FROM 1 TO 31*/;

                selectStart = selectedMonth != null && mMonth.mYear == selectedMonth.mYear && mMonth.mMonth == selectedMonth.mMonth && ball.getDay() == dayOfMonth;

                if (hasDuration)
                {
                    final CalendarMonthAdapter.Month endMonth = endBall.getMonth();

                    selectEnd = endMonth != null && mMonth.mYear == endMonth.mYear && mMonth.mMonth == endMonth.mMonth && endBall.getDay() == dayOfMonth;

                    // The between test runs only for real days that are not themselves endpoints.
                    if (dayOfMonth > 0 && !selectStart && !selectEnd)
                    {
                        // Only year, month and day are set, so the hour and minute fields keep the
                        // current time of the UTC calendar. The cell must fall strictly between
                        // the two balls' millis.
                        final Calendar calendar = Calendar.getInstance(Util.UTC);

                        calendar.set(Calendar.YEAR, mMonth.mYear);
                        calendar.set(Calendar.MONTH, mMonth.mMonth);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        final long cell = calendar.getTimeInMillis();

                        between = ball.getTimeInMillis() < cell && cell < endBall.getTimeInMillis();
                    }
                }

                mIsSelected = selectStart || selectEnd;

                final MonthBall today = mSelectedBox.getToday();
                final CalendarMonthAdapter.Month monthToday = today == null ? null : today.getMonth();

                // Today is matched on year and month, and on today's day against the raw adapter
                // position.
                mIsToDay = monthToday != null && mMonth.mYear == monthToday.mYear && mMonth.mMonth == monthToday.mMonth
                        && today.getDay() == adapterPosition;

                // A listener answering true marks the day disabled. With no listener every day
                // stays enabled.
                enabled = mOnCalendarItemStatusListener == null || !mOnCalendarItemStatusListener.checkItemStatus(mMonth.mYear, mMonth.mMonth, mDayIndex);

                mIsEnabled = enabled;
            }

            // A padding cell is any index outside 1 to mTotalDays.
            final boolean isMonthDay = mDayIndex > 0 && mDayIndex <= mMonth.mTotalDays;

            enabled = isMonthDay;

            // Padding cells get no text and are hidden below.
            mDay.setText(enabled ? String.valueOf(day) : null);

            // CalendarSaleDayTag draws its own background, so it is left alone here. Otherwise the
            // circle is shown only on a selected, enabled day.
            if (!(this instanceof CalendarSaleDayTag)) {mDay.setBackground(!mIsSelected ? null : (!mIsEnabled ? null : mBG));}

            mTodayTxt.setVisibility(mIsToDay ? View.VISIBLE : View.INVISIBLE);

            // Disabled days are grey, selected days white on the circle, and all others black.
            mDay.setTextColor(!mIsEnabled ? COLOR_999999 : (mIsSelected ? Color.WHITE : Color.BLACK));

            final boolean needBold = mIsSelected || mIsToDay;

            // Bold applies only to a selected day or today, and only while the day is enabled.
            mDay.setTypeface(null, !needBold ? Typeface.NORMAL : (!mIsEnabled ? Typeface.NORMAL : Typeface.BOLD));

            mDay.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);

            // The cell is clickable only when it is a real day and the listener did not disable
            // it.
            enabled = isMonthDay && mIsEnabled;

            itemView.setEnabled(enabled);

            // Both connectors start hidden. A day between endpoints shows both. A range start
            // shows mEnd and a range end shows mStart, each only while enabled. A single selection
            // shows neither.
            mStart.setVisibility(View.INVISIBLE);
            mEnd.setVisibility(View.INVISIBLE);

            if (between)
            {
                mEnd.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
                mStart.setVisibility(!enabled ? View.INVISIBLE : View.VISIBLE);
            }
            else
            if (hasDuration)
            {
                if (selectStart)
                {
                    mStart.setVisibility(View.INVISIBLE);
                    mEnd.setVisibility(mIsEnabled ? View.VISIBLE : View.INVISIBLE);
                }

                if (selectEnd)
                {
                    mStart.setVisibility(!mIsEnabled ? View.INVISIBLE : View.VISIBLE);
                    mEnd.setVisibility(View.INVISIBLE);
                }
            }
            else
            if (selectStart)
            {
                mStart.setVisibility(View.INVISIBLE);
                mEnd.setVisibility(View.INVISIBLE);
            }
        }
    }
}
