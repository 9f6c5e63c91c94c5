/*
 * Fills TripDirectionDivideLineTag's text view, bottom line view and four distance format strings
 * from the inflated divider row, and clears the views again on unbind.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class TripDirectionDivideLineTag_ViewBinding extends Tag_ViewBinding {
  private TripDirectionDivideLineTag target;

  public TripDirectionDivideLineTag_ViewBinding(TripDirectionDivideLineTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // The line is bound as a plain View, so no type cast is checked.
    target.mLeftBottomLine = Utils.findRequiredView(source, R.id.leftBottomLine, "field 'mLeftBottomLine'");

    // The format strings are read straight from the context's resources when the binding is
    // created.
    Resources res = source.getContext().getResources();
    target.FORMAT_METER = res.getString(R.string.format_meter);
    target.FORMAT_K_METER = res.getString(R.string.format_km);
    target.FORMAT_MILE = res.getString(R.string.format_mile);
    target.FORMAT_MILES = res.getString(R.string.format_miles);
  }

  @Override
  public final void unbind() {
    TripDirectionDivideLineTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Unbinding is allowed only once; a second call throws because target is already null.
    this.target = null;

    // Only the views are cleared; the format strings stay on the target.
    target.text = null;
    target.mLeftBottomLine = null;
  }
}
