/*
 * Binds the transit row's two line views, two stop labels and two time labels from the inflated
 * view. unbind nulls all six and releases the target.
 */
package com.talraria.app.feature.trip.route.adapter.tag.compat;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class TripDirectionContentTransitCompatTag_ViewBinding extends Tag_ViewBinding {
  private TripDirectionContentTransitCompatTag target;

  public TripDirectionContentTransitCompatTag_ViewBinding(
      TripDirectionContentTransitCompatTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // The two line views are bound as plain View, which is enough for the background color calls
    // made on them.
    target.mStartLine = Utils.findRequiredView(source, R.id.start_line, "field 'mStartLine'");
    target.mEndLine = Utils.findRequiredView(source, R.id.end_line, "field 'mEndLine'");
    target.mStartPoi = Utils.findRequiredViewAsType(source, R.id.start_poi, "field 'mStartPoi'", TextView.class);
    target.mEndPoi = Utils.findRequiredViewAsType(source, R.id.end_poi, "field 'mEndPoi'", TextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'mStartTime'", TextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'mEndTime'", TextView.class);
  }

  @Override
  public final void unbind() {
    TripDirectionContentTransitCompatTag target = this.target;
    // Calling unbind twice throws, because the target is cleared before the fields.
    if (null == target) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mStartLine = null;
    target.mEndLine = null;
    target.mStartPoi = null;
    target.mEndPoi = null;
    target.mStartTime = null;
    target.mEndTime = null;
  }
}
