/*
 * Fills TripDirectionContentTransitTag's five view fields from the inflated transit row, and
 * clears them again on unbind.
 */
package com.talraria.app.feature.trip.route.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.DirectionView;
import com.talraria.app.view.MetroLineView;

public class TripDirectionContentTransitTag_ViewBinding extends Tag_ViewBinding {
  private TripDirectionContentTransitTag target;

  public TripDirectionContentTransitTag_ViewBinding(TripDirectionContentTransitTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each view is looked up by id and cast; a missing id or a wrong view type throws at bind
    // time.
    target.mStartPoi = Utils.findRequiredViewAsType(source, R.id.start_poi, "field 'mStartPoi'", TextView.class);
    target.mEndPoi = Utils.findRequiredViewAsType(source, R.id.end_poi, "field 'mEndPoi'", TextView.class);
    target.mInstructions = Utils.findRequiredViewAsType(source, R.id.instructions, "field 'mInstructions'", TextView.class);
    target.mMetroLineView = Utils.findRequiredViewAsType(source, R.id.metroLine, "field 'mMetroLineView'", MetroLineView.class);
    // The direction view uses the id directView here, not the directionView id used by the other
    // content rows.
    target.mDirectionView = Utils.findRequiredViewAsType(source, R.id.directView, "field 'mDirectionView'", DirectionView.class);
  }

  @Override
  public final void unbind() {
    TripDirectionContentTransitTag target = this.target;
    // Unbinding is allowed only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All five view references are cleared so the target no longer holds the row's views.
    target.mStartPoi = null;
    target.mEndPoi = null;
    target.mInstructions = null;
    target.mMetroLineView = null;
    target.mDirectionView = null;
  }
}
