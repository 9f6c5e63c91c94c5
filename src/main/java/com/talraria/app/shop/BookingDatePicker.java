/*
 * Shows a calendar in a bottom sheet dialog so the user can pick a booking date. The setters store
 * the date, box type, date range, calendar helper, allowed-day map and listeners in fields, and
 * onCreateView reads them, so they must be called before the view is created. The calendar asks
 * this picker about each day: an external status listener answers if one is set, and otherwise the
 * allowed-day map does. Day clicks go to the booking click listener together with this picker.
 */
package com.talraria.app.shop;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.rental.network.adapter.tag.OutOfRangeDayFilter;
import com.talraria.app.util.Util;
import com.talraria.app.view.calendar.CalendarMonthAdapter;
import com.talraria.app.view.calendar.CalendarUtil;
import com.talraria.app.view.calendar.CalendarView;
import com.talraria.app.view.calendar.data.MonthBall;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Map;

public class BookingDatePicker extends BottomSheetDialogFragment implements CalendarMonthAdapter.OnCalendarItemStatusListener,
        CalendarMonthAdapter.OnCalendarItemClickListener
{

    private Goods.Date mDate;

    /**
     * Both stay 0 when setDateRange gets null.
     */
    private long mMinDate, mMaxDate;

    private CalendarUtil mCalendarUtil;

    @CalendarMonthAdapter.SelectedBox.Type
    private int mBoxType = 0;

    public int getLayoutId() {
        return R.layout.frag_bookings_date_picker;
    }

    public final int getBoxType() {
        return mBoxType;
    }

    public final long getMaxDate() {
        return mMaxDate;
    }

    public final long getMinDate() {
        return mMinDate;
    }

    private Map<String, ? extends Goods.Date> mAllowedDateKeys;

    /**
     * Takes a raw map and stores it as the allowed-day map; its keys are matched against
     * "yyyy/MM/dd" strings in allowedDateFilter.
     */
    public final void setAllowedDateKeys(Map allowedDateKeys) {
        mAllowedDateKeys = allowedDateKeys;
    }

    public final void setSingleBoxType() {
        mBoxType = 1;
    }

    public final void setCalendarUtil(CalendarUtil calendarUtil) {
        mCalendarUtil = calendarUtil;
    }

    public void setDateRange(Goods.DateRange dateRange) {
        mMaxDate = dateRange == null ? 0 : dateRange.rangeMaxDate();
        mMinDate = dateRange == null ? 0 : dateRange.rangeMinDate();
    }

    public interface OnBookingCalendarClickListener {

        void onBookingDateClicked(BookingDatePicker picker , MonthBall monthBall , int year , int month, int dayOfMonth);
    }

    private OnBookingCalendarClickListener mOnCalendarItemClickListener;

    private CalendarMonthAdapter.OnCalendarItemStatusListener mOnCalendarItemStatusListener;

    public final void setOnBookingCalendarClickListener(OnBookingCalendarClickListener listener) {
        mOnCalendarItemClickListener = listener;
    }

    /**
     * Once set, this listener answers every day status query and the allowed-day map is no longer
     * consulted.
     */
    public final void setOnCalendarItemStatusListener(OutOfRangeDayFilter listener) {
        mOnCalendarItemStatusListener = listener;
    }

    public final void setDate(Goods.Date date){
        mDate = date;
    }

    @BindView(R.id.calendar) CalendarView mCalendar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied in onCreate so the theme is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
        // Opens the sheet fully expanded rather than partly shown.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container);
        // Must run before mCalendar is used below, since binding is what assigns it.
        ButterKnife.bind(this, view);

        if (mDate != null) {
            int[] yyyyMMdd = mDate.startYYYYMMdd();
            final int YEAR = yyyyMMdd[0];
            final int MONTH = yyyyMMdd[1];
            final int DAY_OF_MONTH = yyyyMMdd[2];
            // Number of whole days the date spans, rounded up and never negative: a span of 36
            // hours gives ceil(1.5) = 2, and an end equal to or before the start gives 0.
            final int DAY_OFFSET = Math.max(0, (int) (Math.ceil((mDate.endLong() - mDate.startLong()) / 86400000.0)));

            final CalendarView mCalendar = this.mCalendar;
            mCalendar.setBoxType(mBoxType);

            // The maximum is passed before the minimum, in the order CalendarView.setDateRange
            // takes them.
            mCalendar.setDateRange(mMaxDate, mMinDate);
            mCalendar.setCurrentDate(YEAR, MONTH, DAY_OF_MONTH, DAY_OFFSET);
        }

        // Runs even when mDate is null, in which case the calendar gets no box type, range or
        // current date from this picker.
        mCalendar.setCalendarUtil(mCalendarUtil);
        mCalendar.setOnCalendarItemStatusListener(this);
        mCalendar.setOnCalendarItemClickListener(this);
        mCalendar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return view;
    }

    @Override
    public boolean checkItemStatus(int year, int month, int day) {
            CalendarMonthAdapter.OnCalendarItemStatusListener mOnCalendarItemStatusListener = this.mOnCalendarItemStatusListener;
            // A set external listener fully replaces the allowed-day check.
            return mOnCalendarItemStatusListener == null ?
                    allowedDateFilter(year, month, day) :
                    mOnCalendarItemStatusListener.checkItemStatus(year, month, day);
    }

    // True when there are no allowed keys or the "yyyy/MM/dd" key of the day is not among them
    private boolean allowedDateFilter(int year, int month, int day) {
        Map<String, ? extends Goods.Date> allowedDateKeys = mAllowedDateKeys;
        // The month is shifted by one before formatting, so month 0, day 5 of year Y is looked up
        // under a key for month 1 and day 5 of Y.
        return allowedDateKeys == null || allowedDateKeys.get(TextUtils.join("/", new Object[]{year, Util.formatTwoDigits(month + 1), Util.formatTwoDigits(day)})) == null;
    }

    @Override
    public final void onItemClick(MonthBall monthBall, int year, int month, int dayOfMonth) {
        // Without a listener the click is ignored.
        if(mOnCalendarItemClickListener != null) {
            mOnCalendarItemClickListener.onBookingDateClicked(this , monthBall , year , month, dayOfMonth);
        }
    }

    @Override
    public boolean onItemLongClick(MonthBall monthBall, int year, int month, int dayOfMonth) {
        // Long clicks do nothing and always report true.
        return true;
    }
}
