/*
 * Connects TripPlanTag to its inflated row. It finds the four required views by id, stores them in
 * the holder's fields, and routes clicks on the day selector and on the row itself to click
 * through debounced listeners. It also reads the day format string. unbind undoes this by nulling
 * the fields and removing both listeners, and a second call throws because the target reference is
 * cleared on the first.
 */
package com.talraria.app.feature.trip.plans.adapter.tag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class TripPlanTag_ViewBinding extends Tag_ViewBinding {
  private TripPlanTag target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View tripPlanDaySelectedView;
  private View tripPlanItemView;

  public TripPlanTag_ViewBinding(TripPlanTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mTripPlanTitle = Utils.findRequiredViewAsType(source, R.id.tripPlanTitle, "field 'mTripPlanTitle'", TextView.class);
    target.mTripPlanIcon = Utils.findRequiredViewAsType(source, R.id.tripPlanIcon, "field 'mTripPlanIcon'", TextView.class);
    View view;
    // The selector is both a field and a click target, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.tripPlanDaySelected, "field 'mTripPlanDaySelected' and method 'click'");
    target.mTripPlanDaySelected = Utils.castView(view, R.id.tripPlanDaySelected, "field 'mTripPlanDaySelected'", ImageView.class);
    tripPlanDaySelectedView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not toggle the day twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTripPlanNames = Utils.findRequiredViewAsType(source, R.id.tripPlanNames, "field 'mTripPlanNames'", TextView.class);
    // The row is bound only for clicks and has no field on the holder.
    view = Utils.findRequiredView(source, R.id.tripPlanItem, "method 'click'");
    tripPlanItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });
    target.DAY_FORMAT = source.getContext().getResources().getString(R.string.format_my_trip_days);
  }

  @Override
  public final void unbind() {
    TripPlanTag target = this.target;
    // The target is cleared below, so this guard rejects any repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTripPlanTitle = null;
    target.mTripPlanIcon = null;
    target.mTripPlanDaySelected = null;
    target.mTripPlanNames = null;

    tripPlanDaySelectedView.setOnClickListener(null);
    tripPlanDaySelectedView = null;
    tripPlanItemView.setOnClickListener(null);
    tripPlanItemView = null;
  }
}
