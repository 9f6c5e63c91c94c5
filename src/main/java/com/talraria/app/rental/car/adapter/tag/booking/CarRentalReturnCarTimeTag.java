/*
 * Shows the return time and, when tapped, opens a CarRentalDatePicker for choosing the rental
 * dates. updateView must run first: it stores the object's rental options and its CarRentalOptions
 * product, and click does nothing while either of them is null. The picker is set up from the
 * pick-up spot's opening hours, the product's allowed range and the current pick-up and drop-off
 * dates, and it reports its result to a MultiCallback. applyDateRange writes a chosen pair of
 * dates into the options and notifies the modified listener.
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

public class CarRentalReturnCarTimeTag extends GoodsTag {

  @BindView(R.id.returnCarTime)
  TextView mReturnCarTime;

  private Goods.GetCarRentalOptions mCarRentalOptions;
  private CarRentalOptions mOpts;

  public CarRentalReturnCarTimeTag(int viewType, Context context, View.OnClickListener listener, ViewGroup parent) {
    super(viewType, context, listener, parent);
  }

  /**
   * Requires that updateView has already set mOpts, because a null mOpts throws here. The modified
   * listener is optional.
   */
  public static void applyDateRange(CarRentalReturnCarTimeTag tag, Calendar fromCalendar, Calendar toCalendar) {
    CarRentalOptions options = tag.mOpts;

    options.setFromDate(fromCalendar);
    options.setToDate(toCalendar);

    Goods.ItemModifiedListener listener = tag.mModifiedListener;

    if (listener != null) {
      listener.onItemModified(64, tag,fromCalendar,toCalendar);
    }
  }

  @Override
  @OnClick(R.id.returnCarTime)
  public void click(View view) {

    switch (view.getId()) {
      case R.id.returnCarTime:
        if (mCarRentalOptions == null) {
          break;
        }

        if (mOpts == null) {
          break;
        }

        MultiCallback callback = new MultiCallback(this, 9);
        Context context = getContext();

        // The picker is shown through a FragmentActivity's fragment manager. With any other kind
        // of context the click ends without showing anything.
        if (!(context instanceof FragmentActivity)) {
          return;
        }

        List<CarRental.ProductCarRentalPoi> list = mOpts.getAllPois();
        // Opening hours come from the spot at the options' start index.
        CarRental.ProductCarRentalPoi poi = list == null ? null : list.get(mOpts.getStartIndex());
        List<Periods> periodList = poi == null ? null : poi.openingHoursFormatted();
        // With no opening hours there is nothing to pick from, so no dialog is shown.
        if (periodList == null || periodList.isEmpty()) {
          break;
        }

        DatePickerRange range = mOpts.getDuration();

        // Without a duration range, both bounds are 0.
        long min  = range == null ? 0 : range.getStartMillis();
        long max  = range == null ? 0 : range.getEndMillis();

        // Wraps the two bounds in the Goods.DateRange form that the picker accepts.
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

        CarRentalDatePicker pickerDialog = new CarRentalDatePicker();
        pickerDialog.setPeriods(periodList);
        pickerDialog.setOnDatePickedListener(callback);
        pickerDialog.setPickUpDate(mOpts.getFromCalendar());
        pickerDialog.setDropOffDate(mOpts.getToCalendar());
        pickerDialog.updateDateRange();
        pickerDialog.setDateRange(dateRange);
        pickerDialog.setAllowedDateKeys(mCarRentalOptions.carRentalOptions());
        pickerDialog.setSingleBoxType();
        pickerDialog.show(((FragmentActivity)context).getSupportFragmentManager(), "");
      break;
      default:
        super.click(view);
      break;
    }
  }

  @Override
  public final void updateView(int pos, Object object) {

    if (object instanceof Goods.ReturnCarTime) {
      mReturnCarTime.setText(((Goods.ReturnCarTime) object).returnCarTime());
    }

    // Both fields are reset on every bind, so a recycled tag does not keep options from an earlier
    // object.
    mCarRentalOptions = object instanceof Goods.GetCarRentalOptions ? ((Goods.GetCarRentalOptions) object) : null;

    if (object instanceof Goods.GetCarRentalOptions) {
      Goods.GetCarRentalOptions getCarRentalOptions = ((Goods.GetCarRentalOptions) object);

      ProductCarRental rental = getCarRentalOptions.productCarRental();
      mOpts = rental instanceof CarRentalOptions ? (CarRentalOptions) rental : null;
    } else {
      mOpts = null;
    }
  }
}
