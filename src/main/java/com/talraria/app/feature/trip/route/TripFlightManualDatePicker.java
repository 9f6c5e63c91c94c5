/*
 * Dialog fragment that picks the date and time of one leg of a flight: the departure part when
 * mType is 4, the arrival part otherwise. The caller sets opts, type and listener, then calls
 * initDateRange, which builds the calendar's start date and selectable range from the part's
 * stored time. A tapped day and the time dialog each rewrite that part's time as a "dd-MMM-yyyy
 * HH:mm" UTC string and keep the other component. Confirm hands the edited FalconPart to the
 * listener and dismisses. Cancelling hands it null.
 */
package com.talraria.app.feature.trip.route;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.journals.DelegatingCallback;
import com.talraria.app.feature.trip.edit.TripTimePicker;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.shop.BookingDatePicker;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.util.Util;
import com.talraria.app.view.calendar.data.MonthBall;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TripFlightManualDatePicker extends BookingDatePicker implements View.OnClickListener, TimePickerDialog.OnTimeSetListener, BookingDatePicker.OnBookingCalendarClickListener {

    /**
     * Receives mOpts on confirm or null on cancel. onClick calls it with no null check, so it must
     * be set before the user can confirm.
     */
    private OnDatePickedListener mOnDatePickedListener;
    /**
     * Flight whose part time is edited in place. Most methods do nothing while it is null, but
     * getPart and getPartTimeMillis dereference it directly.
     */
    private FalconRequest.FalconPart mOpts;
    /**
     * The value 4 selects the departure part and the departure-time title. Any other value selects
     * the arrival part.
     */
    private int mType;

    /**
     * This UTC calendar is shared by every callback, and each use overwrites it. checkItemStatus
     * resets it to the minimum date before setting year, month and day, so each day is compared
     * at that date's time of day.
     */
    private final Calendar mCalendar = Calendar.getInstance(Util.UTC);

    @BindView(R.id.time)
    TextView mPickUpTime;

    @BindView(R.id.timeTitle)
    TextView mTimeTitle;

    @Override
    public final int getLayoutId() {
        return R.layout.frag_trip_flight_manual_date_time_picker;
    }

    /**
     * Replaces only the date. The hour and minute come from the stored time, or from now if none
     * parses, so tapping a day on a part stored at 14:30 yields that day at 14:30 UTC.
     */
    @Override
    public final void onBookingDateClicked(BookingDatePicker calendar, MonthBall mb, int year, int month, int day) {
        if (mOpts != null) {
            mCalendar.setTimeInMillis(getPartTimeMillis());
            final int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            final int minute = mCalendar.get(Calendar.MINUTE);

            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, month);
            mCalendar.set(Calendar.DAY_OF_MONTH, day);
            mCalendar.set(Calendar.HOUR_OF_DAY, hour);
            mCalendar.set(Calendar.MINUTE, minute);

            final FalconRequest.Part part = getPart();
            final DateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);
            format.setTimeZone(Util.UTC);
            // Written in the same pattern and zone that getPartTimeMillis parses, so the value
            // round-trips. Locale.US keeps the month abbreviation in English whatever the device
            // locale is.
            part.setTime(format.format(mCalendar.getTime()));
        }
    }

    /**
     * Confirm passes mOpts as it stands, even if neither date nor time was touched.
     */
    @OnClick({R.id.confirm, R.id.time})
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.confirm:
                mOnDatePickedListener.onDatePicked(mOpts);
                dismiss();
                break;
            case R.id.time:
                final long time = getPartTimeMillis();
                final Calendar calendar = Calendar.getInstance(Util.UTC);
                // An empty stored time opens the picker at 08:00 UTC.
                if (TextUtils.isEmpty(getPart().time())) {
                    calendar.set(Calendar.HOUR_OF_DAY, 8);
                    calendar.set(Calendar.MINUTE, 0);
                } else {
                    calendar.setTimeInMillis(time);
                }
                final int hour = calendar.get(Calendar.HOUR_OF_DAY);
                final int minute = calendar.get(Calendar.MINUTE);

                final TripTimePicker tripTimePicker = new TripTimePicker();

                // The chosen hour and minute come back through onTimeSet, because this fragment
                // implements OnTimeSetListener.
                tripTimePicker.initialize(this, hour, minute, 0, false);

                tripTimePicker.setTitleRes(mType == 4 ? R.string._flight_departure_time : R.string._flight_arrival_time);

                tripTimePicker.show(getParentFragmentManager(), null);
                break;
        }
    }

    /**
     * Binds views and registers for day taps only when the base class returns a view. It then
     * shows the stored time and a title matching mType.
     */
    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        if (null != view) {
            ButterKnife.bind(view);
            setOnBookingCalendarClickListener(this);
            updatePickUpTime();
            mTimeTitle.setText(mType == 4 ? R.string._flight_departure_time : R.string._flight_arrival_time);
        }
        return view;
    }

    /**
     * Needs mOpts and does nothing without it. The range runs from the earlier of the stored time
     * and now, up to 365 days after now (365 × 86,400 × 1000 = 31,536,000,000 ms).
     */
    public final void initDateRange() {
        if (mOpts != null) {
            final long minDate = System.currentTimeMillis();
            final long yearMills = 31536000000L;
            final long maxDate = minDate + yearMills;

            final long pickupDate = getPartTimeMillis();
            final long pickupStart = pickupDate == 0 ? Calendar.getInstance().getTimeInMillis() : pickupDate;

            // Reduced to whole seconds, because the start value is handed to ShopHelper as a
            // string of seconds.
            final long startTime = pickupStart / 1000L;
            final long finalStartTime = startTime;

            Goods.DateValue value = new Goods.DateValue() {
                @Override
                public long startLong() {
                    return ShopHelper.parseSecondsToMillis(String.valueOf(finalStartTime));
                }

                @Override
                public long endLong() {
                    return ShopHelper.parseSecondsToMillis(null);
                }
            };
            setDate(new Goods.Date() {
                @Override
                public int id() {
                    throw null;
                }

                @Override
                public long endLong() {
                    return ShopHelper.getEndTime(this);
                }

                @Override
                public long startLong() {
                    return ShopHelper.getStartTime(this);
                }

                @Override
                public String date() {
                    return ShopHelper.formatDateRange(this);
                }

                @Override
                public Goods.DateValue value() {
                    return value;
                }

                @Override
                public String type() {
                    return null;
                }

                @Override
                public int[] startYYYYMMdd() {
                    return ShopHelper.toYearMonthDay(ShopHelper.getStartTime(this));
                }

                @Override
                public int[] yyyyMMdd(long time) {
                    return ShopHelper.toYearMonthDay(time);
                }

                @Override
                public String keyFormatted() {
                    return Goods.formatDate(startLong());
                }
            });
            setDateRange(new Goods.DateRange() {
                @Override
                public long rangeMinDate() {
                    // A stored time in the past stays selectable. If the part was stored two days
                    // ago, the range begins then; otherwise it begins now.
                    return Math.min(startTime * 1000L, minDate);
                }

                @Override
                public long rangeMaxDate() {
                    return maxDate;
                }
            });
        }
    }

    /**
     * Returns true for a day outside the range. With min at 15:00 today, today's cell is computed
     * as today 15:00, which equals min and so stays in range. The day 365 days ahead at 15:00
     * equals max when min is now, so it also stays in range.
     */
    @Override public final boolean checkItemStatus(int year, int month, int day) {
        mCalendar.setTimeInMillis(getMinDate());
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);

        final long date = mCalendar.getTimeInMillis();

        return getMinDate() > date || date > getMaxDate();
    }

    /**
     * Keeps the stored date, or today if none parses, and replaces hour and minute. The label is
     * refreshed even when mOpts is null, because updatePickUpTime checks mOpts itself.
     */
    @Override public final void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        if (mOpts != null) {
            mCalendar.setTimeInMillis(getPartTimeMillis());
            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendar.set(Calendar.MINUTE, minute);

            final FalconRequest.Part part = getPart();
            final DateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);
            format.setTimeZone(Util.UTC);
            part.setTime(format.format(mCalendar.getTime()));
        }
        updatePickUpTime();
    }

    /**
     * mOpts must be set before this is called.
     */
    public final FalconRequest.Part getPart() {
        return mType == 4 ? mOpts.departure() : mOpts.arrival();
    }

    /**
     * Parses the stored UTC string. An empty or unparsable value falls back to the current time,
     * and a ParseException is only printed, so callers always get a usable instant.
     */
    public final long getPartTimeMillis() {
        final FalconRequest.Part part = getPart();
        long millis = System.currentTimeMillis();

        final String value = part.time();
        if (!TextUtils.isEmpty(value)) {
            try {
                final DateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);
                format.setTimeZone(Util.UTC);
                Date date = format.parse(value);

                if (date != null) {
                    millis = date.getTime();
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return millis;
    }


    /**
     * A null argument tells the listener that no date was chosen. Unlike confirm, this path
     * tolerates a missing listener.
     */
    @Override public final void onCancel(DialogInterface dialog) {
        if(null != mOnDatePickedListener) {
            mOnDatePickedListener.onDatePicked(null);
        }
    }

    public final void setOnDatePickedListener(DelegatingCallback listener) {
        mOnDatePickedListener = listener;
    }

    public final void setOpts(FalconRequest.FalconPart opts) {
        mOpts = opts;
    }

    public interface OnDatePickedListener {
        public void onDatePicked(FalconRequest.FalconPart date);
    }

    public final void setType(int type) {
        mType = type;
    }

    /**
     * Shows a 12-hour time with an AM/PM marker in the device locale but in UTC. A part stored at
     * 14:30 shows as "PM 02:30" in English.
     */
    public final void updatePickUpTime() {
        if (mOpts != null) {
            mCalendar.setTimeInMillis(getPartTimeMillis());

            final DateFormat format = new SimpleDateFormat("a hh:mm", Locale.getDefault());
            format.setTimeZone(mCalendar.getTimeZone());
            mPickUpTime.setText(format.format(mCalendar.getTime()));
        }
    }
}
