/*
 * Drives the SIM/WiFi search options row: destination, product and rental-day spinners plus a
 * start-date label, all backed by one SimWiFiOptions object that every setter mutates. The
 * data-taking constructor fills the spinners from that object and shows its stored date, while
 * applyOptions merges a later set of options into it without moving the date backwards.
 * readOptions copies the spinner positions and the parsed date label back into the same object and
 * returns it. Tapping the date label opens a date picker limited to the duration range, whose
 * result comes back through applyCalendarDate.
 */
package com.talraria.app.rental.network.adapter.tag;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.gcm.MultiCallback;
import com.talraria.app.rental.RentalTag;
import com.talraria.app.rental.car.CarRentalDatePicker;
import com.talraria.app.rental.network.SimWiFiActivity;
import com.talraria.app.rental.network.SimWiFiOptionalPicker;
import com.talraria.app.rental.network.SimWiFiOptions;
import com.talraria.app.rental.network.request.SimWiFiFilterRequest;
import com.talraria.app.shop.DatePickerRange;
import com.talraria.app.shop.DayPickerRange;
import com.talraria.app.shop.Goods;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.Country;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SimWiFiOptsTag extends RentalTag {

    @BindView(R.id.rentLuggage)
    Spinner mCarRentalLuggage;

    @BindView(R.id.rentSeat)
    Spinner mCarRentalSeat;

    @BindView(R.id.rentDays)
    Spinner mRentalDays;

    @BindView(R.id.destinationSpinner)
    Spinner mDestination;

    @BindView(R.id.productSpinner)
    Spinner mProduct;

    @BindView(R.id.startDatePickerDate)
    TextView mDateTime;

    @BindView(R.id.simWiFiSearch)
    View mSimWiFilSearchBtn;

    /**
     * Shared, mutable options instance; readOptions returns this same object rather than a new
     * one.
     */
    private final SimWiFiOptions mSimWiFiOptions;

    private List<SimWiFiFilterRequest.SimWiFiFilterType> mSimWiFiTypes;

    private DayPickerRange mSimWiFiDays;

    private DatePickerRange mSimWiFiDurationRange;

    private List<Country> mSimWiFiCountries;

    @Override
    public final void updateView(int position, Object tag) {

    }

    /**
     * Static entry used for a picked date: stores it in the options, then rewrites the label from
     * the stored value so label and options stay in step.
     */
    public static void applyCalendarDate(SimWiFiOptsTag tag, Calendar calendar) {
        SimWiFiOptions simWiFiOptions = tag.mSimWiFiOptions;
        simWiFiOptions.setDate(calendar);

        String[] result = Goods.formatDateTimePair(Util.getSlashDateFormat(), null, simWiFiOptions.toCalendar().getTimeInMillis());
        tag.mDateTime.setText(result[0]);
    }

    public final void setSearchEnabled(boolean value) {
        mSimWiFilSearchBtn.setEnabled(value);
    }

    public final SimWiFiOptions readOptions() {

        // getSelectedItemPosition returns -1 when nothing is selected, so each position is raised
        // to 0 before being stored.
        int destinationPos = Math.max(0, mDestination.getSelectedItemPosition());
        int productPos = Math.max(0, mProduct.getSelectedItemPosition());
        int rentDays = Math.max(0, mRentalDays.getSelectedItemPosition());

        String text = mDateTime.getText().toString();
        // The label is read back as year, month and day parts; anything that does not split into
        // exactly three parts leaves the stored date unchanged.
        String[] result = TextUtils.isEmpty(text) ? null : text.split("/");
        if (result != null && result.length == 3) {
            try {
                mSimWiFiOptions.setYear(Integer.parseInt(result[0]));
                // Calendar months are zero-based, so the displayed month number is reduced by one.
                mSimWiFiOptions.setMonth(Integer.parseInt(result[1]) - 1);
                mSimWiFiOptions.setDay(Integer.parseInt(result[2]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Lists and ranges are written back as well, so the returned options carry everything the
        // spinners were built from.
        mSimWiFiOptions.setCountries(mSimWiFiCountries);
        mSimWiFiOptions.setDays(mSimWiFiDays);
        mSimWiFiOptions.setDuration(mSimWiFiDurationRange);
        mSimWiFiOptions.setTypes(mSimWiFiTypes);
        mSimWiFiOptions.setRentalDays(rentDays);
        mSimWiFiOptions.setRentalCountry(destinationPos);
        mSimWiFiOptions.setRentType(productPos);

        return mSimWiFiOptions;
    }

    /**
     * Labels come from each Country's name(); the selection is restored from the stored country
     * index without animation.
     */
    public final void setCountries(List countries) {
        mSimWiFiCountries = countries;

        int size = mSimWiFiCountries.size();
        String[] items = new String[size];
        for (int i = 0; i < size; i++) {
            items[i] = mSimWiFiCountries.get(i).name();
        }
        mDestination.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, items));
        mDestination.setSelection(mSimWiFiOptions.getRentalCountry(), false);
    }

    public final void setDays(DayPickerRange range) {
        // The range is stored both here and in the options before the spinner is rebuilt from it.
        mSimWiFiOptions.setDayRange(mSimWiFiDays = range);

        final int rentalDayMax = mSimWiFiDays.max();
        final int rentalDayMin = mSimWiFiDays.min();

        // One entry per day from min to max inclusive, so min 1 and max 7 give seven items, "1" to
        // "7".
        String[] items = new String[rentalDayMax - rentalDayMin + 1];
        for (int i = 0, n = items.length; i < n; i++) {
            items[i] = String.valueOf(rentalDayMin + i);
        }
        mRentalDays.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, items));

        selectRentalDays(mSimWiFiDays.rentDuration());
    }

    /**
     * With checkDate the stored date is reset to the range start, or to today when the range is
     * null; without it the stored date is kept and only the label is refreshed.
     */
    public final void setDurationRange(DatePickerRange range, boolean checkDate) {
        mSimWiFiDurationRange = range;

        if (checkDate) {
            try {
                Calendar c = range == null ? Calendar.getInstance() : range.toCalendar();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DATE);

                mSimWiFiOptions.setYear(year);
                mSimWiFiOptions.setMonth(month);
                mSimWiFiOptions.setDay(day);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        String[] result = Goods.formatDateTimePair(Util.getSlashDateFormat(), null, mSimWiFiOptions.toCalendar().getTimeInMillis());
        mDateTime.setText(result[0]);
    }

    /**
     * Does nothing until a day range is set; otherwise the position is clamped to no more than max
     * - 1, no less than min - 1 and never below 0, so with min 1 and max 10 a request of 20
     * selects position 9 and a request of -5 selects 0.
     */
    public final void selectRentalDays(int days) {
        if (mSimWiFiDays != null) {
            int rentDaySelectedPos = mSimWiFiDays.max() - 1;

            rentDaySelectedPos = Math.min(rentDaySelectedPos, days);
            rentDaySelectedPos = Math.max(rentDaySelectedPos, mSimWiFiDays.min() - 1);
            rentDaySelectedPos = Math.max(0, rentDaySelectedPos);

            mRentalDays.setSelection(rentDaySelectedPos, false);
        }
    }

    public final void setTypes(List types) {
        mSimWiFiTypes = types;

        int size = mSimWiFiTypes.size();
        String[] items = new String[size];
        for (int i = 0; i < size; i++) {
            items[i] = mSimWiFiTypes.get(i).name();
        }

        mProduct.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, items));
        mProduct.setSelection(mSimWiFiOptions.getRentType(), false);
    }

    /**
     * Null input is ignored; if the incoming date is earlier than the current one, the current
     * year, month and day are kept.
     */
    public final void applyOptions(SimWiFiOptions options) {
        if (options != null) {
            boolean isPast = options.toCalendar().before(mSimWiFiOptions.toCalendar());

            int year = isPast ? mSimWiFiOptions.getYear() : options.getYear();
            int month = isPast ? mSimWiFiOptions.getMonth() : options.getMonth();
            int day = isPast ? mSimWiFiOptions.getDay() : options.getDay();

            mSimWiFiOptions.setYear(year);
            mSimWiFiOptions.setMonth(month);
            mSimWiFiOptions.setDay(day);

            mSimWiFiOptions.setRentalDays(options.rentDuration());

            List incoming = options.getCountries();
            List current = mSimWiFiOptions.getCountries();
            // Countries are merged only when both lists exist; removeAll on a copy of the current
            // list shrinks it only if the two share a country.
            if (incoming != null && current != null) {
                incoming = new ArrayList(incoming);
                List remaining = new ArrayList(current);
                int size = remaining.size();
                remaining.removeAll(incoming);
                if (remaining.size() != size) {
                    // at least one country in common
                    remaining = new ArrayList(current);
                    // Selects the lowest current-list index among shared countries, so current A,
                    // B, C with incoming C, B gives indices 2 and 1 and selects B.
                    int min = Integer.MAX_VALUE;
                    for (int i = 0; i < incoming.size(); i++) {
                        int pos = remaining.indexOf(incoming.get(i));
                        if (pos > -1) {
                            min = Math.min(min, pos);
                        }
                    }
                    if (min != Integer.MAX_VALUE) {
                        mDestination.setSelection(min, false);
                    }
                }
            }

            // The rental-day spinner and date label are refreshed last so they show the values
            // just written above.
            selectRentalDays(options.rentDuration());

            String[] result = Goods.formatDateTimePair(Util.getSlashDateFormat(), null, mSimWiFiOptions.toCalendar().getTimeInMillis());
            mDateTime.setText(result[0]);
        }
    }

    /**
     * Order matters: the spinners are filled from the options first, and setDurationRange is
     * called without checkDate so the stored date is shown rather than replaced.
     */
    public SimWiFiOptsTag(Context context, View itemView, SimWiFiOptions simWiFiOptions, SimWiFiOptionalPicker callback) {
        super(context, itemView, callback);
        mSimWiFiOptions = simWiFiOptions;

        setCountries(mSimWiFiOptions.getCountries());
        setDays(mSimWiFiOptions.getDays());
        setTypes(mSimWiFiOptions.getTypes());
        setDurationRange(mSimWiFiOptions.getDuration(), false);

        setSearchEnabled(true);
    }

    /**
     * Inflates the row layout and starts from a fresh options object; the spinners stay empty
     * until the setters are called.
     */
    public SimWiFiOptsTag(SimWiFiActivity context, ViewGroup parent, SimWiFiActivity callback) {
        super(R.layout.adapter_item_sim_wifi_item_opts, context, callback, parent);
        mSimWiFiOptions = new SimWiFiOptions();
    }

    @Override
    @OnClick({R.id.startDatePickerDate, R.id.simWiFiSearch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startDatePickerDate:
                // The picker opens only while search is enabled and a duration range has been set.
                if(mSimWiFilSearchBtn.isEnabled() && mSimWiFiDurationRange != null) {
                    final long minDate = mSimWiFiDurationRange.getStartMillis(); // rangeMinDate
                    // One day is added to the end so that days up to a full day past the range end
                    // still pass both the picker range and the filter.
                    final long maxDate = mSimWiFiDurationRange.getEndMillis() + DateUtils.DAY_IN_MILLIS; // rangeMaxDate
                    Calendar calendar = Calendar.getInstance();

                    CarRentalDatePicker datePicker = new CarRentalDatePicker();
                    datePicker.disablePickUpTime();
                    // The picker starts on the currently stored date with the pick-up time turned
                    // off.
                    datePicker.setPickUpDate(mSimWiFiOptions.toCalendar());
                    datePicker.updateDateRange();
                    datePicker.setOnDatePickedListener(new MultiCallback(this, 12));
                    datePicker.setDateRange(new Goods.DateRange() {
                        @Override
                        public final long rangeMaxDate() {
                            return maxDate;
                        }

                        @Override
                        public final long rangeMinDate() {
                            return minDate;
                        }
                    });
                    // Days outside the same min and max bounds are flagged through the filter,
                    // which reuses this one Calendar.
                    datePicker.setOnCalendarItemStatusListener(new OutOfRangeDayFilter(calendar, minDate, maxDate));
                    datePicker.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "");
                }
                break;
            default:
                super.onClick(v);
        }
    }
}
