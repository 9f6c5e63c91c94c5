/*
 * Builds the list of month descriptors behind a paged calendar and hands each one to a
 * CalendarMonthTag holder for drawing. When both a minimum and a maximum date are given, the list
 * is fixed to the months between them. Otherwise it starts as 37 months centred on the starting
 * month, and the nested OnScrollListener adds 15 months at an end as the user nears it. Every
 * Month comes from createMonth, using a month offset from the current month. One SelectedBox is
 * shared by all holders, so the selection and the today marker look the same in every month.
 */
package com.talraria.app.view.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.parse.MultiplexAdapter;

import com.talraria.app.view.calendar.data.MonthBall;
import com.talraria.core.util.WorkAroundLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarMonthAdapter extends RecyclerView.Adapter
{
    /**
     * Months created on each side of the starting month in open-ended mode, so the list starts
     * with 2 * 18 + 1 = 37 entries and the start sits at index 18.
     */
    public static final int OFFSET = 18;

    private final Context      mContext;
    private final View.OnClickListener mOnClickListener;
    private final List<Month>                     mMonths = new ArrayList<Month>();
    private final SelectedBox<MonthBall>          mSelectedBox;
    private       int                             mDayHeightSize;
    /**
     * Index the view should start at, read through getOffset: 18 in open-ended mode, or the month
     * distance from the minimum date in bounded mode.
     */
    private       int                             mOffset;
    private       int                             mOrientation;
    private       CalendarMonthAdapter.OnScrollListener mOnScrollListener;
    private       Calendar                      mMinDate = null;
    private       Calendar                      mMaxDate = null;
    private CalendarUtil mCalendarUtil;
    private OnCalendarItemStatusListener mOnCalendarItemStatusListener;

    /**
     * maxDate and minDate are epoch millis where 0 means no bound. The list is bounded, and scroll
     * growth turned off, only when both are non-zero. The ball's month chooses where the list
     * starts, and its day and duration are copied into the shared selection.
     */
    public CalendarMonthAdapter(Context context
            , @SelectedBox.Type int selectedType
            , MonthBall ball, long maxDate, long minDate, CalendarView onDateClickListener, int orientation)
    {
        mContext = context;
        mOnClickListener = onDateClickListener;
        mOrientation = orientation;

        setupCalendar(maxDate, minDate);

        int startOffsetMonth = 0;
        boolean isAppend = true;
        Month startMonth;

        if (null != mMaxDate && null != mMinDate)
        {
            isAppend = false;

            mMinDate.set(Calendar.HOUR_OF_DAY, 0);
            mMinDate.set(Calendar.MINUTE, 0);
            mMinDate.set(Calendar.MINUTE, 0);

            startMonth = ball.getMonth();
            int position = 0;
            if(startMonth != null)
            {
                // Months from the minimum date to the start month, using zero-based Calendar
                // months. For example, a minimum in March 2024 and a start in January 2025 give
                // (2025 - 2024) * 12 + (0 - 2) = 10.
                position = (startMonth.getYear() - mMinDate.get(Calendar.YEAR)) * 12 + (startMonth.getMonth() - (mMinDate.get(Calendar.MONTH)));
            }

            int diffYear = 0;
            int diffMonth = 0;

            if (null != mMaxDate && null != mMinDate)
            {
                diffYear = mMaxDate.get(Calendar.YEAR) - mMinDate.get(Calendar.YEAR);
                diffMonth = mMaxDate.get(Calendar.MONTH) - mMinDate.get(Calendar.MONTH);
            }

            // Span in whole months from the minimum to the maximum. The loop below runs
            // offsetMonth + 1 times so both end months are included: March 2024 to February 2025
            // gives 11, and so 12 months.
            int offsetMonth = Math.abs(diffMonth + (12 * diffYear));

            Calendar calendar = Calendar.getInstance();

            // createMonth counts from the current month, so the first bounded month is given as
            // the distance from now to the minimum date, then stepped by one per month.
            int startMonthPositionForMaxMinDate = (mMinDate.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) * 12 + (mMinDate.get(Calendar.MONTH) - calendar.get(Calendar.MONTH));

            for (int i = 0; i <= offsetMonth; i++)
            {
                mMonths.add(createMonth(startMonthPositionForMaxMinDate++));
            }

            // A negative position is clamped to index 0 here, but startOffsetMonth keeps the raw
            // value. A position past the last month is clamped to the last index.
            startMonth = mMonths.get(Math.min(mMonths.size() - 1, Math.max(0, position)));
            startOffsetMonth = position;
        }
        else
        {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());

            startMonth = ball.getMonth();

            int position = 0;

            if(startMonth != null)
            {
                // Distance in months from the current month to the ball's month. It is 0 when the
                // ball has no month, which centres the list on the current month.
                position = (startMonth.getYear() - calendar.get(Calendar.YEAR)) * 12 + (startMonth.getMonth() - calendar.get(Calendar.MONTH));
            }

            int start = -OFFSET;

            int pointer = position;

            for (int i = OFFSET; i >= 1 ; i--)
            {
                mMonths.add(createMonth(pointer + start++));
            }

            // The starting month is created on its own so that the same instance is stored at
            // index OFFSET and later assigned to the selection.
            startMonth = createMonth(pointer);

            mMonths.add(startMonth);

            for (int i = 1; i <= OFFSET ; i++)
            {
                mMonths.add(createMonth(pointer + i));
            }

            startOffsetMonth = OFFSET;
        }

        mOffset = startOffsetMonth;

        // The listener holds this same list object, so its inserts change what getItemCount and
        // onBindViewHolder see. isAppend is false for bounded lists, which keeps them fixed.
        mOnScrollListener = new OnScrollListener(this, mMonths, isAppend);

        mSelectedBox = new SelectedBox<>(selectedType, new MultiplexAdapter(22));

        // getSelected returns null for the MULTI type, which skips seeding the selection and the
        // today marker.
        MonthBall selected = (MonthBall) mSelectedBox.getSelected();

        if(selected != null)
        {
            Calendar today = Calendar.getInstance(Locale.getDefault());

            // createMonth(0) is the current month, so the today marker is built from it, not from
            // startMonth.
            Month month = createMonth(0);

            // Converts today's day of month into a grid cell by adding the leading blank cells.
            // For example, the 10th in a month whose first-day offset is 3 becomes (10 - 1) + 3 =
            // 12.
            int day = (today.get(Calendar.DAY_OF_MONTH) - 1) + month.mOffsetDay;

            //backup
            int date = ball.getDay();
            // A duration end is refreshed with updateTimeInMillis before it is copied into the
            // shared selection.
            MonthBall timeEnd = ball.getDuration();
            MonthBall reSelected = null;
            if (timeEnd != null)
            {
                timeEnd.updateTimeInMillis();
                reSelected = timeEnd;
            }

            // The selection points at the month object held in the list, not at a fresh copy.
            selected.setMonth(startMonth);
            selected.setDay(date);
            selected.setDuration(reSelected);
            selected.updateTimeInMillis();

            MonthBall todayB = new MonthBall();
            todayB.setMonth(month);
            todayB.setDay(day);

            mSelectedBox.setToday(todayB);
        }
    }

    /**
     * Month descriptor: year, zero-based Calendar month, blank cells before day 1 (mOffsetDay),
     * days in the month, offset in months from the current month, and a localized "MMM yyyy"
     * title. The scroll listener counts from mOffsetMonths when it extends the list.
     */
    public static class Month
    {
        int mYear;
        int mMonth;
        int mOffsetDay;
        int mTotalDays;
        int mOffsetMonths;
        String mMonthTitle;

        public final int getMonth()
        {
            return mMonth;
        }

        public final int getYear()
        {
            return mYear;
        }

        public final void setYear(int year)
        {
            mYear = year;
        }

        public final void setMonth(int month)
        {
            mMonth = month;
        }
    }

    public static class Ball
    {

    }

    public interface BallAttributes<T extends Ball>
    {

    }

    /**
     * A value of 0 leaves that bound null. Any other value becomes a default-locale Calendar with
     * the hour and minute set to zero.
     */
    private void setupCalendar(long maxDate, long minDate)
    {
        if (0 != maxDate)
        {
            mMaxDate = Calendar.getInstance(Locale.getDefault());
            mMaxDate.setTimeInMillis(maxDate);
            mMaxDate.set(Calendar.HOUR_OF_DAY, 0);
            mMaxDate.set(Calendar.MINUTE, 0);
            mMaxDate.set(Calendar.MINUTE, 0);
        }

        if (0 != minDate)
        {
            mMinDate = Calendar.getInstance(Locale.getDefault());
            mMinDate.setTimeInMillis(minDate);
            mMinDate.set(Calendar.HOUR_OF_DAY, 0);
            mMinDate.set(Calendar.MINUTE, 0);
            mMinDate.set(Calendar.MINUTE, 0);
        }
    }

    /**
     * Returns the empty cells, 0 to 6, before day 1 in a week row that starts on the locale's
     * first day. Each constant makes (DAY_OF_WEEK + constant) % 7 zero when the 1st falls on that
     * first day. With a Monday start and the 1st on a Wednesday (4), (4 + 5) % 7 = 2. Any other
     * first weekday uses the Sunday constant.
     */
    public static int computeDayOffset(Calendar firstOfMonth)
    {
        int firstDay = firstOfMonth.getFirstDayOfWeek();

        int offset = 6;

        switch(firstDay)
        {
            case Calendar.SUNDAY:
            {
                offset = 6;
                break;
            }
            case Calendar.MONDAY:
            {
                offset = 5;
                break;
            }
            case Calendar.SATURDAY:
            {
                offset = 7;
                break;
            }
        }

        offset = Math.max(0, firstOfMonth.get(Calendar.DAY_OF_WEEK) + offset);

        offset = offset % 7;

        return offset;
    }

    /**
     * Shifts the current date by positionOffset months and pins day 1, so every derived value
     * describes that month. For example, offset -1 in January 2025 yields December 2024 with
     * Calendar month 11.
     */
    public static Month createMonth(int positionOffset)
    {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        calendar.add(Calendar.MONTH, positionOffset);

        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int firstDayOffset = computeDayOffset(calendar);

        Month month = new Month();
        month.mOffsetMonths = positionOffset;
        month.mYear = calendar.get(Calendar.YEAR);
        month.mMonth = calendar.get(Calendar.MONTH);
        month.mOffsetDay = firstDayOffset;

        SimpleDateFormat format = new SimpleDateFormat("MMM yyyy", Locale.getDefault());

        month.mMonthTitle = format.format(calendar.getTime());
        month.mTotalDays = calendar.getActualMaximum(Calendar.DATE);

        return month;
    }

    /**
     * Returns the same list that the adapter binds and the scroll listener grows.
     */
    public final List getMonths()
    {
        return mMonths;
    }

    @Override
    public final int getItemCount()
    {
        return mMonths.size();
    }

    public final int getOffset()
    {
        return mOffset;
    }

    public final CalendarMonthAdapter.OnScrollListener getOnScrollListener()
    {
        return mOnScrollListener;
    }

    public final SelectedBox getSelectedBox()
    {
        return mSelectedBox;
    }

    public final void setCalendarUtil(CalendarUtil index)
    {
        mCalendarUtil = index;
    }

    public final void setOnCalendarItemStatusListener(CalendarView listener)
    {
        mOnCalendarItemStatusListener = listener;
    }

    /**
     * Holders are always CalendarMonthTag because onCreateViewHolder makes no other type.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        CalendarMonthTag tag = (CalendarMonthTag) holder;

        int offset = position;

        tag.updateView(offset, mMonths.get(position));
    }

    /**
     * Each holder gets the util, the status listener and the shared selection when it is created.
     * Set them before the RecyclerView creates holders; holders made earlier keep the old values.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        CalendarMonthTag tag = new CalendarMonthTag(mOrientation, mContext, mOnClickListener, parent, mOnCalendarItemStatusListener);

        tag.setCalendarUtil(mCalendarUtil);
        tag.setSelectedBox(mSelectedBox);

        return tag;
    }

    public interface OnCalendarItemStatusListener
    {
        boolean checkItemStatus(int year, int month, int date);
    }

    /**
     * Selection shared by every month holder. SINGLE and TWO start with one MonthBall of that
     * type, which getSelected returns. MULTI starts empty, and getSelected gives null. mToday
     * holds the marker that the adapter sets.
     */
    public static final class SelectedBox<T extends Ball>
    {
        private @Type int mType;
        private List<T> mBox = new ArrayList<>();
        private T mToday;

        public @interface Type
        {
            int SINGLE = 0;

            int TWO = 1;

            int MULTI = 2;
        }

        public SelectedBox(@Type int type, MultiplexAdapter multiplexAdapter)
        {
            mType = type;

            mBox.clear();

            if(mType == Type.SINGLE || mType == Type.TWO)
            {
                mBox.add((T) new MonthBall(mType));
            }
        }

        public final T getSelected()
        {
            return mType != Type.SINGLE && mType != Type.TWO ? null : mBox.get(0);
        }

        public final void setToday(MonthBall today)
        {
            mToday = (T) today;
        }

        public final T getToday()
        {
            return mToday;
        }
    }

    public interface OnCalendarItemClickListener
    {
        void onItemClick(MonthBall monthBall, int year, int month, int date);

        boolean onItemLongClick(MonthBall monthBall, int year, int month, int date);
    }

    /**
     * Grows an open-ended list while it scrolls. It acts only for lists built with isAppend, laid
     * out by a WorkAroundLinearLayoutManager.
     */
    public static final class OnScrollListener extends RecyclerView.OnScrollListener
    {
        static final int INSERT_SIZE = 15;
        public  static final int OFFSET_LIMIT = 9;
        private List<Month> mMonths;
        private CalendarMonthAdapter mCalendarMonthAdapter;
        private boolean mIsAppend;

        public OnScrollListener(CalendarMonthAdapter calendarMonthAdapter, List<Month> months, boolean isAppend)
        {
            mCalendarMonthAdapter = calendarMonthAdapter;
            mMonths = months;
            mIsAppend = isAppend;
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (mIsAppend && layoutManager instanceof WorkAroundLinearLayoutManager)
            {
                Month month = null;

                int insertPosition = -1;

                LinearLayoutManager ll = ((WorkAroundLinearLayoutManager) layoutManager);

                int firstVisibledPosition = ll.findFirstCompletelyVisibleItemPosition();
                int lastVisibilePosition = ll.findLastCompletelyVisibleItemPosition();
                int maxFirstAndLast = Math.max(lastVisibilePosition, firstVisibledPosition);

                // Both finders return -1 when no item is fully visible, so a negative maximum
                // means there is nothing to measure.
                boolean isLoading = maxFirstAndLast >= 0;

                boolean isScrollIdle = isLoading;

                // A horizontal list acts only when exactly one month fills the view. A vertical
                // list acts only when the first and last fully visible items differ.
                switch (ll.getOrientation())
                {
                    case LinearLayoutManager.HORIZONTAL:
                    {
                        isScrollIdle = isLoading && firstVisibledPosition == lastVisibilePosition;
                        break;
                    }
                    case LinearLayoutManager.VERTICAL:
                    {
                        isScrollIdle = isLoading && firstVisibledPosition != lastVisibilePosition;
                        break;
                    }
                }

                if (isScrollIdle)
                {
                    // Head insertion takes priority. For example, first visible index 5 gives 5 -
                    // 9 < 0, so earlier months are prepended.
                    boolean insertHead = firstVisibledPosition - OFFSET_LIMIT < 0;

                    if (insertHead)
                    {
                        month = mMonths.get(0);

                        // New months count down from the head's offset so the list stays
                        // contiguous. A head at -18 gets -19 to -33, each inserted at index 0,
                        // which leaves -33 first.
                        int offset = month.mOffsetMonths;

                        for (int i = 0; i < INSERT_SIZE ; i++)
                        {
                            mMonths.add(0, createMonth(--offset));
                        }
                        insertPosition = 0;
                    }
                    else
                    {
                        // With 37 months, last visible index 30 gives 30 + 9 = 39 > 37, so 15
                        // later months are appended after the current last entry.
                        boolean insertFooter = lastVisibilePosition + OFFSET_LIMIT > mMonths.size();

                        if (insertFooter)
                        {
                            int lastPosition = Math.max(0, mMonths.size());
                            month = mMonths.get(lastPosition - 1);

                            int offset = month.mOffsetMonths;

                            for (int i = 0; i < INSERT_SIZE; i++)
                            {
                                mMonths.add(createMonth(++offset));
                            }
                            insertPosition = lastPosition;
                        }
                    }

                    // Notifies only when an insert ran, at index 0 or the old size, for the 15
                    // months just added.
                    if (insertPosition > -1 && month != null)
                    {
                        mCalendarMonthAdapter.notifyItemRangeInserted(insertPosition, INSERT_SIZE);
                    }
                }
            }
        }
    }
}
