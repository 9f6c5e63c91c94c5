/*
 * Binds the divider's text view and loads its distance format string. unbind nulls the view and
 * releases the target, and throws if called twice.
 */
package com.talraria.app.feature.trip.route.adapter.tag.compat;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class TripDirectionDivideLineCompatTag_ViewBinding extends Tag_ViewBinding {
  private TripDirectionDivideLineCompatTag target;

  public TripDirectionDivideLineCompatTag_ViewBinding(TripDirectionDivideLineCompatTag target,
      View source) {
    super(target, source.getContext());

    this.target = target;

    // Throws at bind time if the text id is missing or is not a TextView.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.FORMAT_METERS = source.getContext().getResources().getString(R.string.format_meter);
  }

  @Override
  public final void unbind() {
    TripDirectionDivideLineCompatTag target = this.target;
    if (null == target) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.text = null;
  }
}
