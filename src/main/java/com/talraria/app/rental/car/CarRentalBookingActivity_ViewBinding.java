/*
 * Wires CarRentalBookingActivity's fields with ButterKnife helpers: the constructor finds three
 * required views in source and binds one string, and unbind later clears the view fields.
 */
package com.talraria.app.rental.car;

import common.ResourceStringBinder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class CarRentalBookingActivity_ViewBinding implements Unbinder {
  private CarRentalBookingActivity target;

  public CarRentalBookingActivity_ViewBinding(CarRentalBookingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so all three views must exist.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    target._TXT_OPTIONS = ResourceStringBinder.bindString(source, R.string.prod_optional);
  }

  @Override
  public final void unbind() {
    CarRentalBookingActivity target = this.target;
    // A second unbind throws rather than clearing twice. _TXT_OPTIONS is left as it is because it
    // holds a string, not a view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mContent = null;
  }
}
