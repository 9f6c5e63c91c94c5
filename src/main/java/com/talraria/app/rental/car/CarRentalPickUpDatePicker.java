/*
 * Keeps the pick-up time in a shared CarRentalPickUpOptions object up to date as the user picks a
 * date and a time for a car rental pick-up. initDatePicker gives the base picker the current
 * pick-up time and the selectable range. A calendar day click replaces the date but keeps the hour
 * and minute. The time dialog replaces the hour and minute but keeps the date. Confirm hands the
 * options to the OnDatePickedListener and dismisses, while cancelling reports null. setOptions
 * must come first, because initDatePicker, the day and time callbacks and updatePickUpTimeText do
 * nothing without options.
 */
package com.talraria.app.rental.car;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.TripTimePicker;
import com.talraria.app.shop.BookingDatePicker;
import com.talraria.app.shop.DatePickerRange;
import com.talraria.app.util.Util;
import com.talraria.app.view.calendar.data.MonthBall;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CarRentalPickUpDatePicker extends BookingDatePicker implements View.OnClickListener, TimePickerDialog.OnTimeSetListener, BookingDatePicker.OnBookingCalendarClickListener {

    @BindView(R.id.time)        TextView mPickUpTime;

    /**
     * Scratch calendar in UTC that every method shares; each use resets it fully, by
     * setTimeInMillis or by setting date, time and millisecond, before reading it, so no method
     * depends on values another left behind.
     */
    private final Calendar mCalendar = Calendar.getInstance(Util.UTC);
    /**
     * Edited in place: day and time picks write the new pick-up time straight into this object,
     * and confirm passes the same object to the listener.
     */
    private CarRentalPickUpOptions mOpts;
    private OnDatePickedListener mOnDatePickedListener;

    @Override
    public final int getLayoutId() {
        return R.layout.frag_car_rental_pick_up_date_picker;
    }

    public final void initDatePicker() {

        if (mOpts==null) {
            return;
        }

        DatePickerRange datePickerRange = mOpts.getDayPickerRange();
        long minDate = datePickerRange.getStartMillis();
        long maxDate = datePickerRange.getEndMillis();

        long pickUpDate = mOpts.getPickUpTime();

        // A pick-up time of 0 means none has been chosen, so the calendar opens at the current
        // instant; the options themselves are not changed here.
        if (pickUpDate == 0) {
            pickUpDate = Calendar.getInstance().getTimeInMillis();
        }

        // The date value is handed over in seconds
        pickUpDate = pickUpDate / 1000;

        // The integer division drops sub-second precision, e.g. 1,700,000,000,123 ms becomes
        // 1,700,000,000; PickUpDateValue passes this seconds value to
        // ShopHelper.parseSecondsToMillis.
        PickUpDateValue dateValue = new PickUpDateValue(this, pickUpDate);
        // PickUpDateRange takes the end before the start, hence max before min.
        PickUpDateRange dateRange = new PickUpDateRange(this, maxDate, minDate);

        setDate(new PickUpDate(this, dateValue));
        setDateRange(dateRange);
    }

    @Override
    public final void onBookingDateClicked(BookingDatePicker datePicker, MonthBall ball, int year, int month, int day) {
        if(mOpts !=null){

            // Only the date is swapped; the hour, minute, second and millisecond come from the
            // stored time, so a stored 0 gives 00:00 UTC on the clicked day.
            mCalendar.setTimeInMillis(mOpts.getPickUpTime());
            int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = mCalendar.get(Calendar.MINUTE);

            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, month);
            mCalendar.set(Calendar.DAY_OF_MONTH, day);
            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendar.set(Calendar.MINUTE, minute);

            mOpts.setPickUpTime(mCalendar.getTimeInMillis());
        }
    }

    @Override
    public final void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

        if (mOpts !=null){
            long pickUpTime = mOpts.getPickUpTime();
            // With no stored time the fallback is now, so picking a time first gives today's UTC
            // date at the chosen hour and minute; the second argument is ignored.
            mCalendar.setTimeInMillis(pickUpTime == 0 ? System.currentTimeMillis() : pickUpTime);
            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendar.set(Calendar.MINUTE, minute);
            mOpts.setPickUpTime(mCalendar.getTimeInMillis());
        }

        // Runs even without options, in which case updatePickUpTimeText returns at once.
        updatePickUpTimeText();
    }

    // Returns true when the day lies outside the selectable range
    @Override
    public final boolean checkItemStatus(int year, int month, int day) {
        // The whole UTC day is compared, from its start to its last millisecond.
        mCalendar.set(year, month, day, 0, 0, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        long time = mCalendar.getTimeInMillis();
        long minDate = getMinDate();
        long maxDate = getMaxDate();
        // A day is disabled when the minimum lies after its last millisecond or the day starts
        // after the maximum; e.g. with minDate at noon that day, start plus 86,399,999 passes
        // noon, so the day stays selectable.
        return minDate > time + TimeUnit.DAYS.toMillis(1) - 1 || time > maxDate;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (mOnDatePickedListener!=null){
            // null lets the listener tell a cancel from a confirm, which passes the options.
            mOnDatePickedListener.onDatePicked(null);
        }
    }

    @Override
    @OnClick({R.id.time, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.confirm:
                mOnDatePickedListener.onDatePicked(mOpts);
                dismiss();
                break;
            case R.id.time:
                // With no stored time the dialog opens at 08:00 UTC; otherwise it opens at the
                // stored hour and minute.
                final long pickUpTime = mOpts.getPickUpTime();
                final Calendar cal = Calendar.getInstance(Util.UTC);
                if (pickUpTime == 0){
                    cal.set(Calendar.HOUR_OF_DAY, 8);
                    cal.set(Calendar.MINUTE, 0);
                }else {
                    cal.setTimeInMillis(pickUpTime);
                }

                final int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
                final int minute = cal.get(Calendar.MINUTE);

                TripTimePicker picker = new TripTimePicker();
                // This fragment, which implements TimePickerDialog.OnTimeSetListener, is handed to
                // the picker as its first argument.
                picker.initialize(this, hourOfDay, minute, 0,false);
                picker.show(getParentFragmentManager(), null);
                break;
        }
    }

    public final void setOptions(CarRentalPickUpOptions opts){
        // Stores the reference as given; the pickers write into this same object.
        mOpts = opts;
    }

    public final void updatePickUpTimeText(){

        if (mOpts ==null){
            return;
        }

        long pickUpTime = mOpts.getPickUpTime();
        mCalendar.setTimeInMillis(pickUpTime);
        // Formatted in the calendar's UTC zone to match how the time was built, e.g. 14:05 UTC
        // shows as PM 02:05 in an English locale, with the marker first.
        DateFormat format = new SimpleDateFormat("a hh:mm", Locale.getDefault());
        format.setTimeZone(mCalendar.getTimeZone());
        mPickUpTime.setText(format.format(mCalendar.getTime()));
    }

    public final void setOnDatePickedListener(OnDatePickedListener onDatePickedListener) {
        mOnDatePickedListener = onDatePickedListener;
    }

    public interface OnDatePickedListener{
        void onDatePicked(CarRentalPickUpOptions opts);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view!=null){
            // Binding, listener registration and the time text happen only when the base class
            // produced a view.
            ButterKnife.bind(view);
            setOnBookingCalendarClickListener(this);
            updatePickUpTimeText();
        }
        return view;
    }

}
