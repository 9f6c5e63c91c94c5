/*
 * Dialog for choosing a hotel stay and guest counts, built on BookingDatePicker and tied to one
 * POIsHotelOpts through bindOpts, which snapshots the current dates and counts. Calendar clicks
 * record a candidate start and end as epoch-second strings. On confirm, the spinner and calendar
 * values are compared with the snapshot. Only the changed values are written into the bound
 * options, whose display texts are then refreshed. The listener hears the outcome once, from
 * onDismiss.
 */
package com.talraria.app.feature.explore.enter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.shop.BookingDatePicker;
import com.talraria.app.util.Util;
import com.talraria.app.view.calendar.CalendarMonthAdapter;
import com.talraria.app.view.calendar.data.MonthBall;

import java.util.Calendar;
import java.util.Locale;

public class POIsHotelOptsDatePicker extends BookingDatePicker implements View.OnClickListener, BookingDatePicker.OnBookingCalendarClickListener {

    private OnDatePickedListener mOnDatePickedListener;
    private POIsHotelOpts mOpts;
    private boolean mIsModified;

    @BindView(R.id.adultChoose) Spinner mAdultSpinner;
    @BindView(R.id.childChoose) Spinner mChildSpinner;

    /**
     * The underscored count fields hold the counts captured at bind time, while the underscored
     * date fields hold the dates picked in the calendar. The plain mDateStart and mDateEnd hold
     * the dates captured at bind time.
     */
    private int _mAdultCount;
    private int _mChildCount;

    private String _mDateStart;
    private String _mDateEnd;

    private String mDateStart;
    private String mDateEnd;

    /**
     * Stays null unless a confirm found a change; otherwise the listener receives null with
     * isModified false.
     */
    private POIsHotelOpts mResult;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            if (mOnDatePickedListener != null) {
                // The adult list starts at 1 and the child list at 0. Position 2 therefore means 3
                // adults but 2 children.
                final int adults = mAdultSpinner.getSelectedItemPosition() + 1;
                final int children = mChildSpinner.getSelectedItemPosition();

                final boolean hasAdultModified = adults != _mAdultCount;
                final boolean hasChildModified = children != _mChildCount;
                // A date counts as changed only when the bound value and the picked value are both
                // non-empty and differ. Confirming without tapping a day leaves the dates alone.
                final boolean hasStartDateModified = !TextUtils.isEmpty(mDateStart) && !TextUtils.isEmpty(_mDateStart) && !mDateStart.equals(_mDateStart);
                final boolean hasEndDateModified = !TextUtils.isEmpty(mDateEnd) && !TextUtils.isEmpty(_mDateEnd) && !mDateEnd.equals(_mDateEnd);

                mIsModified = hasAdultModified || hasChildModified || hasStartDateModified || hasEndDateModified;

                if (mIsModified) {
                    if (hasAdultModified) {
                        mOpts.setAdults(adults);
                    }

                    if (hasChildModified) {
                        mOpts.setChildren(children);
                    }

                    if (hasStartDateModified) {
                        mOpts.setStartDate(_mDateStart);
                    }

                    if (hasEndDateModified) {
                        mOpts.setEndDate(_mDateEnd);
                    }
                    // Runs even when only guest counts changed, recomputing the check-in and
                    // check-out texts from the dates.
                    mOpts.refreshDisplayDates();

                    mResult = mOpts;
                }
            }
            // Dismissing triggers onDismiss, which delivers the result. This also runs when no
            // listener is set.
            dismiss();
        }
    }

    public interface OnDatePickedListener {
        void onDatePicked(POIsHotelOpts hotelOpts, boolean isModified);
    }

    public void setOnDatePickedListener(OnDatePickedListener onDatePickedListener) {
        mOnDatePickedListener = onDatePickedListener;
    }

    /**
     * Must run before the view is created, because onCreateView selects spinner rows from these
     * counts. Each date getter is read into the opposite-named field; since getEndDate returns the
     * DateValue start, mDateStart ends up holding the stored start.
     */
    public void bindOpts(POIsHotelOpts opts) {
        mOpts = opts;
        mDateStart = mOpts.getEndDate();
        mDateEnd = mOpts.getStartDate();
        _mAdultCount = mOpts.getAdults();
        _mChildCount = mOpts.getChildren();
    }

    @Override
    public boolean checkItemStatus(int year, int month, int day) {
        // Delegates to the bound options, which return true for days before their creation day.
        return mOpts.isBeforeTargetDate(year, month, day);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_pois_hotel_date_picker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (view != null) {
            ButterKnife.bind(view);
            view.findViewById(R.id.confirm).setOnClickListener(this);
            setOnBookingCalendarClickListener(this);

            String[] adultsNum = new String[8];
            for (int i = 1; i <= 8; i++) {
                adultsNum[i - 1] = String.valueOf(i);
            }

            ArrayAdapter<String> adultsAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, adultsNum);
            mAdultSpinner.setAdapter(adultsAdapter);
            // Offset by one because row 0 is 1 adult. A count outside 1 to 8 has no matching row.
            mAdultSpinner.setSelection(_mAdultCount - 1);

            String[] childrenNum = new String[9];
            for (int i = 0; i <= 8; i++) {
                childrenNum[i] = String.valueOf(i);
            }

            ArrayAdapter<String> childrenAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, childrenNum);
            mChildSpinner.setAdapter(childrenAdapter);
            mChildSpinner.setSelection(_mChildCount);
        }
        return view;
    }

    @Override
    public void onBookingDateClicked(BookingDatePicker picker, MonthBall monthBall, int year, int month, int dayOfMonth) {
        // With no range end, the end is the clicked day plus 2; with one, it is the day after the
        // range end. A lone click on the 10th gives the 12th, and a range from the 10th to the
        // 14th gives the 15th.
        _mDateStart = getDateString(monthBall, 0);
        MonthBall endBall = monthBall.getDuration();
        _mDateEnd = getDateString(endBall != null ? endBall : monthBall, endBall != null ? 1 : 2);
    }

    /**
     * Starts from a UTC calendar at the current time of day and sets year, month and day from the
     * ball. Year and month fall back to 0 when the ball has no month. Adds difference days and
     * returns whole epoch seconds; a null ball gives null.
     */
    public String getDateString(MonthBall monthBall, int difference) {
        String dateString = null;
        if (null != monthBall) {
            CalendarMonthAdapter.Month month = monthBall.getMonth();
            Calendar calendar = Calendar.getInstance(Util.UTC, Locale.US);

            calendar.set(Calendar.YEAR, null == month ? 0 : month.getYear());
            calendar.set(Calendar.MONTH, null == month ? 0 : month.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, monthBall.getDay());

            calendar.add(Calendar.DATE, difference);

            dateString = String.valueOf(calendar.getTimeInMillis() / 1000);
        }
        return dateString;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnDatePickedListener != null) {
            // Reports mResult and mIsModified as the last confirm left them, before the base
            // dismissal runs.
            mOnDatePickedListener.onDatePicked(mResult, mIsModified);
        }
        super.onDismiss(dialog);
    }
}
