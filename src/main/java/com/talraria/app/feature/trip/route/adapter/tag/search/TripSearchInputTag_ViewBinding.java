/*
 * Binds TripSearchInputTag's text field by id and type when constructed, and nulls it again on
 * unbind. A second unbind throws.
 */
package com.talraria.app.feature.trip.route.adapter.tag.search;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class TripSearchInputTag_ViewBinding extends Tag_ViewBinding {
  private TripSearchInputTag target;

  public TripSearchInputTag_ViewBinding(TripSearchInputTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // The lookup fails at construction if the id is missing or its view is not an EditText.
    target.mFlightInput = Utils.findRequiredViewAsType(source, R.id.flightInput, "field 'mFlightInput'", EditText.class);
  }

  @Override
  public final void unbind() {
    TripSearchInputTag target = this.target;
    // target is cleared before the fields are, so any later unbind call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlightInput = null;
  }
}
