/*
 * Binds the city-and-address tag's six views from an inflated layout and releases them. The
 * constructor finds each required view, casting where a concrete type is needed. It attaches a
 * debounced click listener to the place label that calls CRPickUpCityXAddressTag.click, and keeps
 * that label in getCityPlaceView. unbind nulls the target, the six fields and the listener, and
 * throws IllegalStateException if the bindings were already cleared.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;

public class CRPickUpCityXAddressTag_ViewBinding extends GoodsTag_ViewBinding {

  private CRPickUpCityXAddressTag target;

  /**
   * Held so unbind can remove the click listener from the place label after the field is cleared.
   */
  private View getCityPlaceView;

  public CRPickUpCityXAddressTag_ViewBinding(final CRPickUpCityXAddressTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    View view;
    // No cast is needed because mPanel is declared as a plain View.
    target.mPanel = Utils.findRequiredView(source, R.id.getCityPanel, "field 'mPanel'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // One lookup serves both the mGetCityPlace field and the click binding, so the same view gets
    // the field and the listener.
    view = Utils.findRequiredView(source, R.id.getCityPlace, "field 'mGetCityPlace' and method 'click'");
    target.mGetCityPlace = Utils.castView(view, R.id.getCityPlace, "field 'mGetCityPlace'", TextView.class);
    getCityPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", EditText.class);
    target.mGetCityPlaceSpinner = Utils.findRequiredViewAsType(source, R.id.getCityPlaceSpinner, "field 'mGetCityPlaceSpinner'", Spinner.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", RouteLoadingView.class);
  }

  @Override
  public void unbind() {
    CRPickUpCityXAddressTag target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means a repeated unbind hits the exception above instead of touching
    // already-nulled fields.
    this.target = null;

    target.mPanel = null;
    target.mTitle = null;
    target.mGetCityPlace = null;
    target.mAddress = null;
    target.mGetCityPlaceSpinner = null;
    target.mLoading = null;

    getCityPlaceView.setOnClickListener(null);
    getCityPlaceView = null;

  }
}
