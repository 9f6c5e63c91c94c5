/*
 * Connects FlightCell1Tag to its nine views: the arrival and departure labels, the logo image, the
 * flight number and the radio button. The constructor looks up each view by id and checks its
 * type, then stores it in the tag's package-private fields. unbind nulls all nine and can be
 * called only once. Any change to the tag's bound fields or to its layout ids has to be made here
 * too, or construction fails.
 */
package com.talraria.app.feature.trip.route.adapter.tagFalcon;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class FlightCell1Tag_ViewBinding extends Tag_ViewBinding {
  private FlightCell1Tag target;

  /**
   * source is the inflated row. Its context is passed to the base binding alongside the target.
   */
  public FlightCell1Tag_ViewBinding(FlightCell1Tag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // findRequiredViewAsType throws at construction if the id is absent or the view has a
    // different class, so layout mismatches show up when the row is created.
    target.mArrival = Utils.findRequiredViewAsType(source, R.id.arrival, "field 'mArrival'", TextView.class);
    target.mArrivalName = Utils.findRequiredViewAsType(source, R.id.arrivalName, "field 'mArrivalName'", TextView.class);
    target.mArrivalTime = Utils.findRequiredViewAsType(source, R.id.arrivalTime, "field 'mArrivalTime'", TextView.class);
    target.mDeparture = Utils.findRequiredViewAsType(source, R.id.departure, "field 'mDeparture'", TextView.class);
    target.mDepartureName = Utils.findRequiredViewAsType(source, R.id.departureName, "field 'mDepartureName'", TextView.class);
    target.mDepartureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'mDepartureTime'", TextView.class);
    // The logo must be a TalrariaImageView, because updateView calls setImageWithListener on it.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.companyIcon, "field 'mIcon'", TalrariaImageView.class);
    target.mFlightNo = Utils.findRequiredViewAsType(source, R.id.flightNo, "field 'mFlightNo'", TextView.class);
    target.mRadioButton = Utils.findRequiredViewAsType(source, R.id.radioBtn, "field 'mRadioButton'", RadioButton.class);
  }

  @Override
  public final void unbind() {
    FlightCell1Tag target = this.target;
    // Reaching this with target already null means unbind ran before, and it throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the tag no longer holds its views once unbinding finishes.
    target.mArrival = null;
    target.mArrivalName = null;
    target.mArrivalTime = null;
    target.mDeparture = null;
    target.mDepartureName = null;
    target.mDepartureTime = null;
    target.mIcon = null;
    target.mFlightNo = null;
    target.mRadioButton = null;
  }
}
