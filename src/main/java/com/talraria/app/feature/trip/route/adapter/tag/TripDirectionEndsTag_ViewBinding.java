/*
 * Fills TripDirectionEndsTag's marker and text views and its three departure format strings from
 * the inflated row, and clears the views again on unbind.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.MapItemView;

public class TripDirectionEndsTag_ViewBinding extends Tag_ViewBinding {
  private TripDirectionEndsTag target;

  public TripDirectionEndsTag_ViewBinding(TripDirectionEndsTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // A missing id or a wrong view type throws at bind time.
    target.mMapItemView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mMapItemView'", MapItemView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);

    // The format strings are read straight from the context's resources when the binding is
    // created.
    Resources res = source.getContext().getResources();
    target.FORMAT_DEPART = res.getString(R.string.format_route_header_description);
    target.FORMAT_DEPART_HOURS = res.getString(R.string.format_route_header_description_hours);
    target.FORMAT_DEPART_MINS = res.getString(R.string.format_route_header_description_mins);
  }

  @Override
  public final void unbind() {
    TripDirectionEndsTag target = this.target;
    // Unbinding is allowed only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are cleared; the format strings stay on the target.
    target.mMapItemView = null;
    target.mText = null;
  }
}
