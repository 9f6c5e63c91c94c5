/*
 * Binds the sub-header tag's two text views and two map markers from the inflated view, and loads
 * the from-format string from resources. unbind clears the view fields and the target reference.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.MapItemView;

public class TripDirectionSubHeadTag_ViewBinding extends Tag_ViewBinding {
  private TripDirectionSubHeadTag target;

  public TripDirectionSubHeadTag_ViewBinding(TripDirectionSubHeadTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mFrom = Utils.findRequiredViewAsType(source, R.id.from, "field 'mFrom'", TextView.class);
    target.mTo = Utils.findRequiredViewAsType(source, R.id.to, "field 'mTo'", TextView.class);
    target.mapItemFrom = Utils.findRequiredViewAsType(source, R.id.mapItemFrom, "field 'mapItemFrom'", MapItemView.class);
    target.mapItemTo = Utils.findRequiredViewAsType(source, R.id.mapItemTo, "field 'mapItemTo'", MapItemView.class);
    target.TEXT_FROM = source.getContext().getResources().getString(R.string._empty_poi_from);
  }

  @Override
  public final void unbind() {
    TripDirectionSubHeadTag target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (null == target) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // TEXT_FROM is a plain string and keeps its value, so only the view fields are cleared.
    target.mFrom = null;
    target.mTo = null;
    target.mapItemFrom = null;
    target.mapItemTo = null;
  }
}
