/*
 * Shows the rental's pick-up time in one text view and, when that view is tapped, opens a date
 * picker for changing it. updateView records two option objects taken from the item data, and
 * click depends on both of them: it reads the pick-up location's opening hours, the allowed date
 * range and the current pick-up and drop-off calendars from them. The picker reports its result
 * through a MultiCallback that wraps this tag. applyCarTimes writes a chosen pair of calendars
 * back into the stored CarRentalOptions and passes the change on to the item-modified listener.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.gcm.MultiCallback;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.CarRentalDatePicker;
import com.talraria.app.rental.car.CarRentalOptions;
import com.talraria.app.shop.DatePickerRange;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.product.ProductCarRental;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.core.poi.query.result.detail.Periods;

import java.util.Calendar;
import java.util.List;

public class CarRentalGetCarTimeTag extends GoodsTag {

    /**
     * Bound by the generated view binding. Its text changes only when updateView receives a
     * Goods.GetCarTime.
     */
    @BindView(R.id.getCarTime)              TextView                        mGetCarTime;

    /**
     * Non-null only when the last item's productCarRental() is a CarRentalOptions. click and
     * applyCarTimes both read it.
     */
    private CarRentalOptions mOpts;
    /**
     * Replaced on every updateView call: it is set when the item implements
     * Goods.GetCarRentalOptions and null otherwise.
     */
    private Goods.GetCarRentalOptions mCarRentalOptions;

    public CarRentalGetCarTimeTag(int layoutRes, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(layoutRes, context, onClickListener, parent);
    }

    @OnClick(R.id.getCarTime)
    @Override
    public void click(View view) {
        switch (view.getId()) {
            case R.id.getCarTime: {
                // Before the first updateView, or after an item without rental options, a tap does
                // nothing. It returns here, so super.click is not reached either.
                if (mCarRentalOptions == null || mOpts == null) {
                    return;
                }

                final Context context = getContext();
                // This callback becomes the picker's date-picked listener.
                final MultiCallback callback = new MultiCallback(this, 8);

                // The picker is shown through the support fragment manager, so only a
                // FragmentActivity context can show it. With any other context the tap falls
                // through to the return below and nothing happens.
                if (context instanceof FragmentActivity) {
                    final List<CarRental.ProductCarRentalPoi> pois = mOpts.getAllPois();
                    // Uses the location at the options' start index. Its formatted opening hours
                    // become the picker's selectable periods.
                    final CarRental.ProductCarRentalPoi productCarRentalPoi = pois == null ? null : pois.get(mOpts.getStartIndex());
                    final List<Periods> periods = productCarRentalPoi == null ? null : productCarRentalPoi.openingHoursFormatted();
                    // If the location has no opening hours, no picker is opened.
                    if (periods == null || periods.isEmpty()) {
                        return;
                    }

                    final DatePickerRange range = mOpts.getDuration();
                    // A missing duration leaves both bounds at 0.
                    final long min = range == null ? 0 : range.getStartMillis();
                    final long max = range == null ? 0 : range.getEndMillis();
                    // min and max are copied into final locals when the tap happens. A duration
                    // changed later in mOpts does not affect a picker that is already open.
                    Goods.DateRange dateRange = new Goods.DateRange() {

                        @Override
                        public long rangeMinDate() {
                            return min;
                        }

                        @Override
                        public long rangeMaxDate() {
                            return max;
                        }
                    };

                    CarRentalDatePicker datePicker = new CarRentalDatePicker();
                    datePicker.setPeriods(periods);
                    datePicker.setOnDatePickedListener(callback);
                    datePicker.setPickUpDate(mOpts.getFromCalendar());
                    datePicker.setDropOffDate(mOpts.getToCalendar());
                    // Runs after the pick-up and drop-off dates are set and before the fixed
                    // min/max range is applied.
                    datePicker.updateDateRange();
                    datePicker.setDateRange(dateRange);
                    datePicker.setAllowedDateKeys(mCarRentalOptions.carRentalOptions());
                    datePicker.setSingleBoxType();
                    datePicker.show(((FragmentActivity) context).getSupportFragmentManager(), "");
                }

                // The getCarTime tap is handled entirely here and never reaches GoodsTag.click.
                return;
            }
        }

        // Any other view id goes to the base tag's click handling.
        super.click(view);
    }

    @Override
    public final void updateView(int type, Object needsObj) {
        if (needsObj instanceof Goods.GetCarTime) {
            mGetCarTime.setText(((Goods.GetCarTime) needsObj).getCarTime());
        }

        mCarRentalOptions = (needsObj instanceof Goods.GetCarRentalOptions) ? ((Goods.GetCarRentalOptions) needsObj) : null;

        ProductCarRental productCarRental = needsObj instanceof Goods.GetCarRentalOptions ? mCarRentalOptions.productCarRental() : null;

        mOpts = productCarRental instanceof CarRentalOptions ? ((CarRentalOptions) productCarRental) : null;
    }

    /**
     * tag.mOpts must already be set by updateView, because the setters are called on it without a
     * null check. After storing both dates, the listener, if one is registered, receives event
     * code 39 with the tag and the two calendars.
     */
    public static void applyCarTimes(CarRentalGetCarTimeTag tag, Calendar fromCalendar, Calendar toCalendar) {
        CarRentalOptions opts = tag.mOpts;
        opts.setFromDate(fromCalendar);
        opts.setToDate(toCalendar);

        Goods.ItemModifiedListener l = tag.mModifiedListener;
        if (l != null) l.onItemModified(39, tag, fromCalendar, toCalendar);
    }
}
