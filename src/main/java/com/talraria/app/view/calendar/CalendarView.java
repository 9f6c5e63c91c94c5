/*
 * Shows a scrollable month calendar backed by a CalendarMonthAdapter, which is used directly in
 * vertical mode or wrapped in a CalendarHorizontalMonthAdapter in horizontal mode. setCurrentDate
 * builds the selected day, and for a duration its end day, as MonthBall objects, then creates and
 * installs a fresh adapter around them. setBoxType and setDateRange only store values that
 * setCurrentDate reads, so they must be called before it. Day clicks arrive through onClick, which
 * vets them with the click listener, updates the adapter's MonthBall selection in place and
 * refreshes the affected month items. Day availability questions from the adapter are forwarded to
 * the status listener.
 */
package com.talraria.app.view.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.shop.BookingDatePicker;
import com.talraria.app.view.calendar.data.MonthBall;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarView extends RecyclerView
        implements View.OnClickListener, CalendarMonthAdapter.OnCalendarItemStatusListener {

    private CalendarUtil mCalendarUtil;
    private CalendarMonthAdapter mCalendarMonthAdapter;
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    private long mMaxDate, mMinDate;
    private int mMin, mMax;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private int mOrientation;

    /**
     * Selection mode passed to every MonthBall and adapter created in setCurrentDate: onClick
     * treats 1 as start-and-end range picking and 0 or any other value as single-day picking.
     */
    private @CalendarMonthAdapter.SelectedBox.Type int mBoxType = 0;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // RecyclerView may already hold a layout manager declared in XML at this point; without a
        // LinearLayoutManager the view is treated as vertical.
        LinearLayoutManager linearLayoutManager = (getLayoutManager() instanceof LinearLayoutManager) ? ((LinearLayoutManager) getLayoutManager()) : null;
        mOrientation = (linearLayoutManager == null) ? LinearLayoutManager.VERTICAL : linearLayoutManager.getOrientation();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.calendar);
        // Reads the first attribute of the calendar styleable, defaulting to false.
        boolean horizontalScrollable = typedArray.getBoolean(0, false);
        typedArray.recycle();

        // A horizontal layout manager is kept only when the attribute allows horizontal scrolling;
        // otherwise it is flipped to vertical, while mOrientation keeps the horizontal value read
        // above, so setCurrentDate still builds the horizontal wrapper adapter.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {

            if (horizontalScrollable) {
            } else if (linearLayoutManager != null) {
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                setLayoutManager(linearLayoutManager);
            }
        } else {
            // In vertical mode the snap helper makes each fling settle on a single item, paging
            // through the list one month at a time.
            new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(this);
        }
    }

    /**
     * Takes effect only at the next setCurrentDate; the installed adapter and its selection keep
     * the old type.
     */
    public final void setBoxType(@CalendarMonthAdapter.SelectedBox.Type int boxType) {
        mBoxType = boxType;
    }

    /**
     * Also hands the util to an adapter that is already installed, so this can be called before or
     * after setCurrentDate.
     */
    public final void setCalendarUtil(CalendarUtil calendarUtil) {
        mCalendarUtil = calendarUtil;
        if (null != mCalendarMonthAdapter) {
            mCalendarMonthAdapter.setCalendarUtil(mCalendarUtil);
        }
    }

    /**
     * month is zero-based, as in Calendar.MONTH. duration counts days including the start day, so
     * a value of 1 or less gives a single-day selection. Each call replaces the adapter and its
     * selection.
     */
    public final void setCurrentDate(int year, int month, int day, int duration) {
        mCurrentYear = year;
        mCurrentMonth = month;
        mCurrentDay = day;

        // Time-of-day fields keep the current clock time; only the date fields are overwritten.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        DateFormat dateFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());

        CalendarMonthAdapter.Month currentMonth = new CalendarMonthAdapter.Month();
        currentMonth.mYear = year;
        currentMonth.mMonth = mCurrentMonth;
        currentMonth.mOffsetDay = CalendarMonthAdapter.computeDayOffset(calendar);
        currentMonth.mMonthTitle = dateFormat.format(calendar.getTime());

        MonthBall monthBall = new MonthBall(mBoxType);
        monthBall.setMonth(currentMonth);
        monthBall.setDay(mCurrentDay);

        if (duration > 1) {

            {
                // The end day is duration - 1 days after the start and can roll into another month
                // or year. For example, starting on the 30th of a 31-day month with duration 3
                // ends on day 1 of the next month, which gets its own Month object with its own
                // offset and title.
                calendar.add(Calendar.DAY_OF_MONTH, duration - 1);
                currentMonth = new CalendarMonthAdapter.Month();
                currentMonth.mYear = calendar.get(Calendar.YEAR);
                currentMonth.mMonth = calendar.get(Calendar.MONTH);
                currentMonth.mOffsetDay = CalendarMonthAdapter.computeDayOffset(calendar);
                currentMonth.mMonthTitle = dateFormat.format(calendar.getTime());

                MonthBall duration1 = new MonthBall(mBoxType);
                duration1.setMonth(currentMonth);
                duration1.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                monthBall.setDuration(duration1);
            }
        }

        Context context = getContext();
        int boxType = mBoxType;

        // The old listener belongs to the adapter being replaced, so it is detached before the new
        // adapter's listener is added; otherwise both would keep receiving scroll events.
        if (null != mOnScrollListener) {
            removeOnScrollListener(mOnScrollListener);
        }

        // Box type, date limits and orientation are fixed into this adapter here; only
        // setCalendarUtil reaches it afterwards.
        CalendarMonthAdapter monthAdapter = new CalendarMonthAdapter(context, boxType, monthBall, mMaxDate, mMinDate, this, mOrientation);
        monthAdapter.setCalendarUtil(mCalendarUtil);
        monthAdapter.setOnCalendarItemStatusListener(this);

        {
            mOnScrollListener = monthAdapter.getOnScrollListener();
            if (null != mOnScrollListener) {
                addOnScrollListener(mOnScrollListener);
            }
        }

        RecyclerView.Adapter adapter = null;

        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            adapter = new CalendarHorizontalMonthAdapter(context, monthBall, monthAdapter);
        } else {
            adapter = monthAdapter;
        }

        // mCalendarMonthAdapter is still null only on the first call, because it is assigned after
        // this step. Later calls swap adapters and recycle the old item views instead of reusing
        // them.
        if (null == mCalendarMonthAdapter) {
            setAdapter(adapter);
        } else {
            swapAdapter(adapter, true);
        }

        // The horizontal wrapper starts at its first item, while the vertical list jumps to the
        // position the month adapter reports as its offset.
        scrollToPosition((adapter instanceof CalendarHorizontalMonthAdapter) ? 0 : monthAdapter.getOffset());
        mCalendarMonthAdapter = monthAdapter;
    }

    /**
     * Unmarks the selected day (and range end) so no day shows as picked until the next click.
     */
    public final void clearSelection() {
        // The selection is a MonthBall held by the adapter's SelectedBox and changed in place, so
        // nulling its fields here clears what the adapter draws.
        MonthBall selected = (null == mCalendarMonthAdapter) ? null : ((MonthBall) mCalendarMonthAdapter.getSelectedBox().getSelected());
        if (null == selected) return;
        selected.setDuration(null);
        // With its month nulled, the next onClick has no previous month item to refresh.
        selected.setMonth(null);
        RecyclerView.Adapter adapter = getAdapter();
        if (null != adapter) adapter.notifyDataSetChanged();
        // When the horizontal wrapper is installed, it is the RecyclerView's adapter, so the inner
        // month adapter is notified separately.
        if (adapter != mCalendarMonthAdapter) mCalendarMonthAdapter.notifyDataSetChanged();
    }

    private CalendarMonthAdapter.OnCalendarItemClickListener mOnCalendarItemClickListener;

    private CalendarMonthAdapter.OnCalendarItemStatusListener mOnCalendarItemStatusListener;

    public final void setOnCalendarItemClickListener(CalendarMonthAdapter.OnCalendarItemClickListener onCalendarItemClickListener) {
        mOnCalendarItemClickListener = onCalendarItemClickListener;
    }

    /**
     * Only a BookingDatePicker can be registered here; it answers the checkItemStatus queries
     * forwarded below.
     */
    public final void setOnCalendarItemStatusListener(BookingDatePicker bookingCalendar) {
        mOnCalendarItemStatusListener = bookingCalendar;
    }

    /**
     * The limits are only stored and take effect at the next setCurrentDate; note that the maximum
     * comes first in the argument order.
     */
    public final void setDateRange(long maxDate, long minDate) {
        mMaxDate = maxDate;
        mMinDate = minDate;
    }

    @Override
    public final boolean checkItemStatus(int year, int month, int dayOfMonth) {
        // Answers false when no status listener is registered.
        return (null != mOnCalendarItemStatusListener) && mOnCalendarItemStatusListener.checkItemStatus(year, month, dayOfMonth);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Only day cells are handled; the CalendarDayTag on the clicked view supplies the month
        // and the day index.
        if (id == R.id.monthDayItem) {
            CalendarDayTag dayTag = (CalendarDayTag) v.getTag();
            CalendarMonthAdapter.Month month = dayTag.getMonth();

            MonthBall selected = (null == mCalendarMonthAdapter) ? null : ((MonthBall) mCalendarMonthAdapter.getSelectedBox().getSelected());

            // Nothing happens before a selection exists, or when the already selected day is
            // clicked again. The month is compared by reference, so an equal but distinct Month
            // object counts as a different day.
            if (null == selected || (selected.getMonth() == month && selected.getDay() == dayTag.getDayIndex())) {
                return;
            }

            if (null != month && null != mOnCalendarItemClickListener) {
                // The result of onItemLongClick acts as a veto: false abandons the click before
                // the selection changes. Without a listener, or without a month on the tag, the
                // click is accepted.
                if (mOnCalendarItemClickListener.onItemLongClick(selected, month.mYear, month.mMonth, dayTag.getDayIndex())) {
                } else {
                    return;
                }
            }

            // Taken before the update so that the previously selected month item can be refreshed
            // afterwards.
            CalendarMonthAdapter.Month currentMonth = selected.getMonth();
            final @CalendarMonthAdapter.SelectedBox.Type int type = selected.type();

            switch (type) {
                case 0:
                default: {
                    selected.setMonth(month);
                    selected.setDay(dayTag.getDayIndex());
                }
                break;
                // In range mode, a click after a complete range starts a new one. With only a
                // start day, a strictly later day becomes the end, and an earlier or same-instant
                // day replaces the start. For example, with a start on day 10, clicking day 14
                // sets the end; a further click on day 20 clears the end and starts again at 20.
                case 1: {
                    if (null != selected.getDuration()) {
                        selected.setDuration(null);
                        selected.setMonth(month);
                        selected.setDay(dayTag.getDayIndex());
                        selected.updateTimeInMillis();
                    } else {
                        MonthBall monthBall = new MonthBall(1);
                        monthBall.setMonth(month);
                        monthBall.setDay(dayTag.getDayIndex());
                        monthBall.updateTimeInMillis();

                        if (monthBall.getTimeInMillis() > selected.getTimeInMillis()) {
                            selected.setDuration(monthBall);
                        } else {
                            selected.setDuration(null);
                            selected.setMonth(month);
                            selected.setDay(dayTag.getDayIndex());
                            selected.updateTimeInMillis();
                        }
                    }
                }
            }

            int indexOf = -1;
            // The old month item is refreshed only when it differs from the clicked month; the
            // clicked month is refreshed below in either case.
            if (null != currentMonth && !currentMonth.equals(month)) {
                indexOf = mCalendarMonthAdapter.getMonths().indexOf(currentMonth);
            }
            if (indexOf > -1) {
                mCalendarMonthAdapter.notifyItemChanged(indexOf);
            }

            indexOf = mCalendarMonthAdapter.getMonths().indexOf(month);
            if (indexOf > -1) {
                switch (type) {
                    case 0: {
                        mCalendarMonthAdapter.notifyItemChanged(indexOf);
                    }
                    break;
                    case 1: {
                        // Refresh the selected month together with up to two months on each side
                        final int offset = 2;
                        // Example with 10 items: index 1 gives start 0 and count 5, covering items
                        // 0 to 4. Index 8 gives start 6, and since 6 + 5 is not below 10 the count
                        // is cut to 4, covering items 6 to 9.
                        int start = Math.max(0, indexOf - offset), d = mCalendarMonthAdapter.getItemCount();
                        d = (start + 1 + offset * 2) < d ? (1 + offset * 2) : (d - start);
                        mCalendarMonthAdapter.notifyItemRangeChanged(start, d);
                    }
                    break;
                }
            }

            if (null != month && null != mOnCalendarItemClickListener) {
                // The assignments inside the call record the clicked date as the current date
                // before the listener sees it.
                mOnCalendarItemClickListener.onItemClick(selected, mCurrentYear = month.mYear, mCurrentMonth = month.mMonth, mCurrentDay = dayTag.getDayIndex());
            }
        }
    }
}
