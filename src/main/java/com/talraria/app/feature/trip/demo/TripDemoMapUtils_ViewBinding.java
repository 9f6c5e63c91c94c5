/*
 * Wires TripDemoMapUtils to an activity's views and resources. The constructor looks up the coach
 * mark view and the text view, routes clicks on the coach mark to click(), and loads the gap
 * dimension and the three drawables. unbind() clears the two view fields and the click listener,
 * and a second call to unbind() throws.
 */
package com.talraria.app.feature.trip.demo;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.CoachMarkView;

public class TripDemoMapUtils_ViewBinding implements Unbinder {
  private TripDemoMapUtils target;

  private View clickableView;

  public TripDemoMapUtils_ViewBinding(final TripDemoMapUtils target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout without map_coach_mark
    // fails here instead of later with a null field.
    view = Utils.findRequiredView(source, R.id.map_coach_mark, "field 'mCoachMarkView' and method 'click'");
    target.mCoachMarkView = Utils.castView(view, R.id.map_coach_mark, "field 'mCoachMarkView'", CoachMarkView.class);
    clickableView = view;
    // DebouncingOnClickListener drops clicks that repeat too quickly, so a fast double tap calls
    // target.click at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.map_coach_mark_pattern_text_1, "field 'mText1'", TextView.class);

    Context context = source.getContext();
    // The dimension is resolved to pixels once, at bind time.
    target.T8 = context.getResources().getDimension(R.dimen.t8);
    target.DRAWABLE_CIRCLE = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_circle_1);
    target.ARROW12 = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_arrow_12);
    target.ARROW13 = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_arrow_13);
  }

  @Override
  public void unbind() {
    TripDemoMapUtils target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the two view fields and the listener are released. The drawables and T8 stay set on the
    // target.
    target.mCoachMarkView = null;
    target.mText1 = null;

    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
