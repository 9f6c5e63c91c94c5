/*
 * Binds the search form of CarRentalOptsTag to its layout: six spinners for places, areas, luggage
 * and seats, the four date and time TextViews, group views and a checkbox. Five clickable views
 * all call target.onClick through debouncing listeners: search, both date pickers and both
 * map-place buttons. The tag tells them apart by the view it receives. The binding keeps its own
 * references to these five views, so unbind can remove their listeners as well as set the tag's
 * fields to null.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.rental.RentalTag_ViewBinding;

public class CarRentalOptsTag_ViewBinding extends RentalTag_ViewBinding {

  private CarRentalOptsTag target;

  /**
   * The five click sources. The date-picker and map-place views are not fields on the tag, so
   * these references are the only way unbind can reach them to clear their listeners.
   */
  private View carRentalSearchView;
  private View carRentalDatePickerView;
  private View carRentalDatePicker1View;
  private View returnMapPoiView;
  private View getMapPoiView;

  public CarRentalOptsTag_ViewBinding(CarRentalOptsTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mCarRentalLuggage = Utils.findRequiredViewAsType(source, R.id.rentLuggage, "field 'mCarRentalLuggage'", Spinner.class);
    target.mCarRentalSeat = Utils.findRequiredViewAsType(source, R.id.rentSeat, "field 'mCarRentalSeat'", Spinner.class);
    // findRequiredView returns a plain View for fields typed as View. Like the typed lookup, it
    // fails if the id is missing.
    target.mTitle1 = Utils.findRequiredView(source, R.id.title1, "field 'mTitle1'");
    target.mGetCarPlaces = Utils.findRequiredViewAsType(source, R.id.selectGetCarPlace, "field 'mGetCarPlaces'", Spinner.class);
    target.mReturnCarPlaces = Utils.findRequiredViewAsType(source, R.id.selectReturnCarPlace, "field 'mReturnCarPlaces'", Spinner.class);
    target.mGetCarPlacesArea = Utils.findRequiredViewAsType(source, R.id.selectGetCarPlaceArea, "field 'mGetCarPlacesArea'", Spinner.class);
    target.mReturnCarPlacesArea = Utils.findRequiredViewAsType(source, R.id.selectReturnCarPlaceArea, "field 'mReturnCarPlacesArea'", Spinner.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.carRentalDatePickerDate, "field 'mDate'", TextView.class);
    target.mDate1 = Utils.findRequiredViewAsType(source, R.id.carRentalDatePickerDate1, "field 'mDate1'", TextView.class);
    target.mDateTime = Utils.findRequiredViewAsType(source, R.id.carRentalDatePickerTime, "field 'mDateTime'", TextView.class);
    target.mDateTime1 = Utils.findRequiredViewAsType(source, R.id.carRentalDatePickerTime1, "field 'mDateTime1'", TextView.class);
    target.mCarRentalMoreOpts = Utils.findRequiredView(source, R.id.carRentalMoreOpts, "field 'mCarRentalMoreOpts'");
    target.mReturnCarGroup = Utils.findRequiredView(source, R.id.returnCar, "field 'mReturnCarGroup'");
    // The search view fills both a tag field and an onClick binding, which is why its description
    // names both.
    View view = Utils.findRequiredView(source, R.id.carRentalSearch, "field 'mCarRentalSearchBtn' and method 'onClick'");
    target.mCarRentalSearchBtn = view;
    carRentalSearchView = view;
    // DebouncingOnClickListener ignores a second click that arrives before it re-enables itself,
    // so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGetCarGroup = Utils.findRequiredView(source, R.id.getCar, "field 'mGetCarGroup'");
    target.mIfDifferentGetCarPlace = Utils.findRequiredViewAsType(source, R.id.ifDifferentGetCarPlace, "field 'mIfDifferentGetCarPlace'", CheckBox.class);
    // The local view is reused for each onClick-only binding. Each value is stored in its matching
    // field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.carRentalDatePicker, "method 'onClick'");
    carRentalDatePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.carRentalDatePicker1, "method 'onClick'");
    carRentalDatePicker1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.returnMapPOI, "method 'onClick'");
    returnMapPoiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getMapPOI, "method 'onClick'");
    getMapPoiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    CarRentalOptsTag target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, any tag code that reads these fields sees null until the tag is bound again.
    target.mCarRentalLuggage = null;
    target.mCarRentalSeat = null;
    target.mTitle1 = null;
    target.mGetCarPlaces = null;
    target.mReturnCarPlaces = null;
    target.mGetCarPlacesArea = null;
    target.mReturnCarPlacesArea = null;
    target.mDate = null;
    target.mDate1 = null;
    target.mDateTime = null;
    target.mDateTime1 = null;
    target.mCarRentalMoreOpts = null;
    target.mReturnCarGroup = null;
    target.mCarRentalSearchBtn = null;
    target.mGetCarGroup = null;
    target.mIfDifferentGetCarPlace = null;

    // Listeners are removed so these views stop calling into the cleared target. The binding's own
    // references are then dropped too.
    carRentalSearchView.setOnClickListener(null);
    carRentalSearchView = null;
    carRentalDatePickerView.setOnClickListener(null);
    carRentalDatePickerView = null;
    carRentalDatePicker1View.setOnClickListener(null);
    carRentalDatePicker1View = null;
    returnMapPoiView.setOnClickListener(null);
    returnMapPoiView = null;
    getMapPoiView.setOnClickListener(null);
    getMapPoiView = null;
  }
}
