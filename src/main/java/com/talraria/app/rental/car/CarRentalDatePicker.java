/*
 * Lets the user pick a car-rental pick-up day and drop-off day on the inherited booking calendar.
 * A time-picker dialog then sets the time for each day, within the opening hours of that day.
 * setPickUpDate and setDropOffDate supply calendars that later calendar taps and time choices
 * change in place. The setters also keep copies, so confirm can tell whether anything changed.
 * updateDateRange turns the two calendars into the calendar's selected range, and opening hours
 * from setPeriods are recomputed on view creation and on day taps. Confirm passes both calendars
 * to the listener only when one of them moved, then dismisses.
 */
package com.talraria.app.rental.car;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.edit.TripTimePicker;
import com.talraria.app.shop.BookingDatePicker;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.util.Util;
import com.talraria.app.view.calendar.CalendarMonthAdapter;
import com.talraria.app.view.calendar.CalendarSaleDayTag;
import com.talraria.app.view.calendar.CalendarUtil;
import com.talraria.app.view.calendar.data.MonthBall;
import com.talraria.core.poi.query.result.detail.Close;
import com.talraria.core.poi.query.result.detail.DayTimeUtils;
import com.talraria.core.poi.query.result.detail.Open;
import com.talraria.core.poi.query.result.detail.Periods;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CarRentalDatePicker extends BookingDatePicker implements View.OnClickListener, TimePickerDialog.OnTimeSetListener, BookingDatePicker.OnBookingCalendarClickListener {

    /**
     * Two back-and-forth cycles, so the rejected-day shake in onItemLongClick wiggles twice within
     * its 180 ms.
     */
    private final CycleInterpolator mCycleInterpolator = new CycleInterpolator(2);

    @BindView(R.id.time)
    TextView mPickUpTime;
    @BindView(R.id.dropOffTime)
    TextView mDropOffTime;
    @BindView(R.id.pickUpTimePanel)
    View mPickUpTimePanel;
    @BindView(R.id.dropOffTimePanel)
    View mDropOffTimePanel;

    /**
     * Bounds of the bookable range as compact date strings, set in setDateRange. checkItemStatus
     * compares them as strings against toDateKey keys, so both must use the same digit layout.
     */
    private String mRangeMin, mRangeMax;

    /**
     * Opening periods of the pick-up day and of the drop-off day, picked from mPeriods by
     * getOpeningHours. The time dialog bounds its choices by the first entry.
     */
    private List<Periods> mOpeningHours, mDropOffOpeningHours;
    private List<Periods> mPeriods;

    private OnDatePickedListener mOnDatePickedListener;

    /**
     * The first two are the caller's calendars, changed in place by day taps and time choices. The
     * legacy pair are snapshots taken in the setters, which confirm compares against.
     */
    private Calendar mPickUpDate, mDropOffDate, mLegacyFromDate, mLegacyToDate;

    /**
     * mIsOnlyFromDate is set when the last tapped range has no end. mIsDropOffTime records which
     * time field opened the dialog, so onTimeSet updates that calendar.
     */
    private boolean mIsOnlyFromDate, mIsDropOffTime, mIsDisabledPickUpTime;

    public interface OnDatePickedListener {
        void onDatePicked(Calendar from, Calendar to);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.frag_car_rental_date_picker;
    }

    /**
     * Builds the year followed by a two-digit month and day, so month index 2 and day 5 give a key
     * ending in 0305. A null calendar gives an empty string. Keys with four-digit years sort in
     * date order as plain strings.
     */
    public static String toDateKey(Calendar cd) {
        String dateKey = "";

        if (cd != null) {
            int year = cd.get(Calendar.YEAR);
            int month = cd.get(Calendar.MONTH) + 1;
            int day = cd.get(Calendar.DAY_OF_MONTH);

            dateKey = TextUtils.join("", new Object[]{year, Util.formatTwoDigits(month), Util.formatTwoDigits(day)});
        }

        return dateKey;
    }

    /**
     * Must be called before the view is created, because onCreateView hides both time panels from
     * this flag. While it is set, the time dialog always uses the drop-off day's hours.
     */
    public final void disablePickUpTime() {
        mIsDisabledPickUpTime = true;
    }

    /**
     * Returns without change until a pick-up date is set. A missing drop-off date falls back to
     * the pick-up date.
     */
    public final void updateDateRange() {
        final Calendar[] fromRange = {mPickUpDate};
        final Calendar[] toRange = {mDropOffDate == null ? fromRange[0] : mDropOffDate};

        if (fromRange[0] == null) {
            return;
        }

        Calendar fromRange1 = fromRange[0];

        Calendar fromRange2 = Calendar.getInstance(fromRange1.getTimeZone());

        fromRange2.setTimeInMillis(fromRange1.getTimeInMillis());
        // Truncates to local midnight in the pick-up calendar's own zone. It works on a copy, so
        // the caller's time of day stays.
        fromRange2.set(Calendar.HOUR_OF_DAY, 0);
        fromRange2.set(Calendar.MINUTE, 0);
        fromRange2.set(Calendar.SECOND, 0);
        fromRange2.set(Calendar.MILLISECOND, 0);
        final String startSeconds = String.valueOf(fromRange2.getTimeInMillis() / 1000L);

        Calendar toRange1 = toRange[0];

        Calendar toRange2 = Calendar.getInstance(toRange1.getTimeZone());

        toRange2.setTimeInMillis(toRange1.getTimeInMillis());
        toRange2.set(Calendar.HOUR_OF_DAY, 0);
        toRange2.set(Calendar.MINUTE, 0);
        toRange2.set(Calendar.SECOND, 0);
        toRange2.set(Calendar.MILLISECOND, 0);
        // The end is midnight after the drop-off day, so a same-day rental spans exactly one day:
        // 86400 seconds when no clock change falls inside it.
        toRange2.add(Calendar.DATE, 1);
        final String endSeconds = String.valueOf(toRange2.getTimeInMillis() / 1000L);

        // Both bounds are held as second strings and turned back into milliseconds by ShopHelper
        // on each read.
        final Goods.DateValue dateValue = new Goods.DateValue() {
            @Override
            public long startLong() {
                return ShopHelper.parseSecondsToMillis(startSeconds);
            }

            @Override
            public long endLong() {
                return ShopHelper.parseSecondsToMillis(endSeconds);
            }
        };

        final Goods.Date DATE = new Goods.Date() {
            @Override
            public long startLong() {
                return ShopHelper.getStartTime(this);
            }

            @Override
            public int[] startYYYYMMdd() {
                return ShopHelper.toYearMonthDay(startLong());
            }

            @Override
            public long endLong() {
                return ShopHelper.getEndTime(this);
            }

            @Override
            public int[] yyyyMMdd(long seconds) {
                return ShopHelper.toYearMonthDay(seconds);
            }

            @Override
            public Goods.DateValue value() {
                return dateValue;
            }

            @Override
            public String keyFormatted() {
                return Goods.formatDate(startLong());
            }

            @Override
            public String date() {
                return ShopHelper.formatDateRange(this);
            }

            @Override
            public int id() {
                throw new NullPointerException();
            }

            @Override
            public String type() {
                return null;
            }
        };

        setDate(DATE);

        // Replaces the day and month drawing: month tags are left empty and each day cell hides
        // its price.
        setCalendarUtil(new CalendarUtil() {
            @Override
            public void bindMonthTag(Tag tag, CalendarMonthAdapter.Month data, int dayType) {
            }

            @Override
            public CalendarSaleDayTag createSaleDayTag(Context context, ViewGroup parent, View.OnClickListener onItemClicked, CalendarMonthAdapter.OnCalendarItemStatusListener onItemStatusListener, CalendarMonthAdapter.SelectedBox selectedBox) {
                CalendarSaleDayTag dayTag = new CalendarSaleDayTag(context, parent, onItemClicked, onItemStatusListener);

                dayTag.mPrice.setVisibility(View.GONE);
                dayTag.setSelectedBox(selectedBox);

                return dayTag;
            }
        });
    }

    /**
     * Keeps the given calendar itself, so later taps and time choices change the caller's object,
     * and stores a copy as the baseline for confirm. A null calendar throws at getTimeZone.
     */
    public final void setPickUpDate(Calendar pickUpDate) {
        mPickUpDate = pickUpDate;
        Calendar cd = Calendar.getInstance(pickUpDate.getTimeZone());
        cd.setTime(pickUpDate.getTime());
        mLegacyFromDate = cd;
    }

    /**
     * Mirrors setPickUpDate for the drop-off side; its copy is what confirm compares against.
     */
    public final void setDropOffDate(Calendar dropOffDate) {
        mDropOffDate = dropOffDate;
        Calendar cd = Calendar.getInstance(dropOffDate.getTimeZone());
        cd.setTime(dropOffDate.getTime());
        mLegacyToDate = cd;
    }

    // Works on a copy of the calendar unless the caller allows using it directly.
    public final List getOpeningHours(Calendar calendar, boolean safe) {
        if (calendar != null && !safe) {
            Calendar cd = Calendar.getInstance(calendar.getTimeZone());
            cd.setTimeInMillis(calendar.getTimeInMillis());
            calendar = cd;
        }

        // A null calendar is passed on as it is, without copying.
        return CarRental.ProductCarRentalPoi.targetOpeningHours(calendar, mPeriods);
    }

    /**
     * Source of every opening-hours lookup. Set it before the view is created, since onCreateView
     * computes the first hours from it.
     */
    public final void setPeriods(List periods) {
        mPeriods = periods;
    }

    public final void setOnDatePickedListener(OnDatePickedListener onDatePickedListener) {
        mOnDatePickedListener = onDatePickedListener;
    }

    @Override
    public final boolean onItemLongClick(MonthBall month, int year, int mon, int dateIndex) {
        boolean allow = true;

        if (getBoxType() != 1) {
            return allow;
        }

        if (month.getDuration() == null) {
            allow = !checkItemStatus(year, mon, dateIndex);
        } else {
            allow = !super.checkItemStatus(year, mon, dateIndex);
        }

        if (!allow) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(getView(), "translationX", Util.dpToPx(8.0F));
            animator.setInterpolator(mCycleInterpolator);
            animator.setDuration(180);
            animator.start();

            Toast.makeText(getContext(), R.string.snack_it_can_not_operate, Toast.LENGTH_SHORT).show();
        }

        return allow;
    }

    @Override
    public final boolean checkItemStatus(int year, int month, int day) {
        // True means blocked. Days the base check allows are returned as they are, so the steps
        // below can only lift a block, never add one.
        boolean isDeadLine = super.checkItemStatus(year, month, day);

        if (!isDeadLine || day < 1 || day > 31 || getBoxType() != 1) {
            return isDeadLine;
        }

        // month is zero-based here, hence the +1 to match the toDateKey layout.
        String dateKey = TextUtils.join("", new Object[]{year, Util.formatTwoDigits(month + 1), Util.formatTwoDigits(day)});

        // With only a pick-up day chosen, a later day is freed when it lies within mRangeMin to
        // mRangeMax inclusive. Example: with pick-up ending 0310 and max ending 0320, a day ending
        // 0315 is freed, while one ending 0325 stays blocked.
        if (mIsOnlyFromDate) {
            if (dateKey.compareTo(toDateKey(mPickUpDate)) > 0) {
                boolean allowFrom = dateKey.compareTo(mRangeMin) >= 0;
                boolean allowTo = dateKey.compareTo(mRangeMax) <= 0;

                isDeadLine = !allowFrom || !allowTo;
            }
        } else if (mPickUpDate != null && mDropOffDate != null) {
            boolean allowFrom = dateKey.compareTo(toDateKey(mPickUpDate)) >= 0;
            boolean allowTo = dateKey.compareTo(toDateKey(mDropOffDate)) <= 0;

            isDeadLine = !allowFrom || !allowTo;
        }

        return isDeadLine;
    }

    @Override
    @OnClick({R.id.confirm, R.id.time, R.id.dropOffTime})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time:
            case R.id.dropOffTime: {
                // Remembered for onTimeSet, which runs after the dialog returns.
                mIsDropOffTime = view.getId() == R.id.dropOffTime;

                // No dialog opens when that side has no calendar.
                Calendar calendar = mIsDropOffTime ? mDropOffDate : mPickUpDate;

                if (calendar == null) {
                    break;
                }

                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);

                TripTimePicker pickUpTimePickerDialog = new TripTimePicker();
                // The dialog starts at the calendar's current hour and minute.
                pickUpTimePickerDialog.initialize(this, hour, min, 0, false);

                // With pick-up time disabled, or for the drop-off field, the drop-off day's hours
                // apply. Otherwise the pick-up day's hours apply.
                List openingHours = mIsDisabledPickUpTime || mIsDropOffTime ? mDropOffOpeningHours : mOpeningHours;

                boolean isStepMinute = false;
                int stepMinute = 30;

                // Without opening hours the dialog gets no bounds and keeps 30-minute steps.
                if (openingHours != null && !openingHours.isEmpty()) {

                    Periods firstPeriod = (Periods) openingHours.get(0);

                    Open open = firstPeriod.open();
                    Close close = firstPeriod.close();

                    int openHour = DayTimeUtils.parseHours(open);
                    int openMin = DayTimeUtils.parseMinutes(open);

                    // Example: hours of 09:00 to 18:00 within one day give a 09:00 minimum, an
                    // 18:00 maximum and 30-minute steps.
                    pickUpTimePickerDialog.setMinTime(openHour, openMin, 0);

                    // Overnight or unknown closing: allow the whole rest of the day in 5-minute steps.
                    isStepMinute = close == null || open.day() - close.day() > 0;
                    stepMinute = isStepMinute ? 5 : 30;

                    int closeHour = isStepMinute ? 23 : DayTimeUtils.parseHours(close);
                    int closeMin = isStepMinute ? 59 : DayTimeUtils.parseMinutes(close);

                    // No maximum is set when the closing hour is not after the opening hour, as
                    // with opening at 20:00 and closing at 20:30.
                    if (openHour < closeHour) {
                        pickUpTimePickerDialog.setMaxTime(closeHour, closeMin, 0);
                    }
                }

                pickUpTimePickerDialog.setTimeInterval(1, stepMinute);
                pickUpTimePickerDialog.setTitleRes(mIsDropOffTime ? R.string._dropoff_time : R.string._pickup_time);
                pickUpTimePickerDialog.show(getParentFragmentManager(), null);
            }
            break;

            case R.id.confirm:

                // A side counts as changed only when its instant differs from the copy taken in
                // its setter. A side with no calendar counts as unchanged.
                boolean pickUpChanged = mPickUpDate != null && mLegacyFromDate != null && mPickUpDate.getTimeInMillis() != mLegacyFromDate.getTimeInMillis();
                boolean dropOffChanged = mDropOffDate != null && mLegacyToDate != null && mDropOffDate.getTimeInMillis() != mLegacyToDate.getTimeInMillis();

                if (mOnDatePickedListener != null && (pickUpChanged || dropOffChanged)) {
                    mOnDatePickedListener.onDatePicked(mPickUpDate, mDropOffDate);
                }
                // Dismisses whether or not the listener was told.
                dismiss();
                break;
        }
    }

    @Override
    public final void onBookingDateClicked(BookingDatePicker f, MonthBall m, int index, int mon, int dateIndex) {
        if (mPickUpDate == null) {
            return;
        }
        // updateTimeInMillis is called before getTimeInMillis is read, here and for the end ball
        // below.
        m.updateTimeInMillis();
        // Writes into the existing pick-up calendar instead of replacing it, so its time zone and
        // the caller's reference stay.
        mPickUpDate.setTimeInMillis(m.getTimeInMillis());

        // Passes safe as true, so getOpeningHours reads mPickUpDate directly without a copy.
        mOpeningHours = getOpeningHours(mPickUpDate, true);

        MonthBall to = m.getDuration();

        // A ball with no end means only the start of a range was tapped. The drop-off then takes
        // the pick-up instant.
        mIsOnlyFromDate = to == null;

        if (mDropOffDate != null) {
            long _time;

            if (mIsOnlyFromDate) {
                _time = mPickUpDate.getTimeInMillis();
            } else {
                to.updateTimeInMillis();
                _time = to.getTimeInMillis();
            }

            mDropOffDate.setTimeInMillis(_time);

            mDropOffOpeningHours = getOpeningHours(mDropOffDate, true);
        }

        updateTimeTexts();
    }

    @Override
    public final void onTimeSet(TimePickerDialog view, int hour, int min, int sec) {
        // Seconds from the dialog are ignored, so the calendar keeps its existing seconds.
        if (mIsDropOffTime && mDropOffDate != null) {
            mDropOffDate.set(Calendar.HOUR_OF_DAY, hour);
            mDropOffDate.set(Calendar.MINUTE, min);
        } else if (mPickUpDate != null) {
            mPickUpDate.set(Calendar.HOUR_OF_DAY, hour);
            mPickUpDate.set(Calendar.MINUTE, min);
        }

        updateTimeTexts();
    }

    /**
     * Either view or either calendar may be null; a missing calendar clears its text.
     */
    public final void updateTimeTexts() {
        if (mDropOffTime != null) {
            String dropOffText = null;
            if (mDropOffDate != null) {
                // The pattern puts the AM/PM marker before a 12-hour time, such as PM 02:30, shown
                // in the calendar's own zone.
                DateFormat format = new SimpleDateFormat("a hh:mm", Locale.getDefault());
                format.setTimeZone(mDropOffDate.getTimeZone());
                dropOffText = format.format(mDropOffDate.getTime());
            }
            mDropOffTime.setText(dropOffText);
        }
        if (mPickUpTime != null) {
            String pickUpText = null;
            if (mPickUpDate != null) {
                DateFormat format = new SimpleDateFormat("a hh:mm", Locale.getDefault());
                format.setTimeZone(mPickUpDate.getTimeZone());
                pickUpText = format.format(mPickUpDate.getTime());
            }
            mPickUpTime.setText(pickUpText);
        }
    }

    @Override
    public final void setDateRange(Goods.DateRange dateRange) {
        super.setDateRange(dateRange);

        // Min and max are formatted as UTC days, while toDateKey uses each calendar's own zone.
        final Calendar calendar = Calendar.getInstance(Util.UTC);

        calendar.setTimeInMillis(getMinDate());
        mRangeMin = Util.getCompactDateFormat().format(calendar.getTime());

        calendar.setTimeInMillis(getMaxDate());
        mRangeMax = Util.getCompactDateFormat().format(calendar.getTime());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When the base creates no view, nothing is bound or computed.
        if (view == null) {
            return null;
        }
        ButterKnife.bind(view);

        setOnBookingCalendarClickListener(this);

        // Passes safe as false, so the lookups read copies; null calendars pass through.
        mOpeningHours = getOpeningHours(mPickUpDate, false);
        mDropOffOpeningHours = getOpeningHours(mDropOffDate, false);

        updateTimeTexts();

        mPickUpTimePanel.setVisibility(mIsDisabledPickUpTime ? View.GONE : View.VISIBLE);
        // The drop-off panel copies the pick-up panel's visibility, so both show or both hide.
        mDropOffTimePanel.setVisibility(mPickUpTimePanel.getVisibility());

        return view;
    }
}
