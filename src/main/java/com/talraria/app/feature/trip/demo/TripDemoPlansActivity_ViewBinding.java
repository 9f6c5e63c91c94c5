/*
 * Butter Knife binder that fills the demo activity's coach mark views and its dimension, drawable
 * and string fields, after the superclass has bound the inherited plan screen fields.
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind clears only the
 * three views and then calls the superclass unbind.
 */
package com.talraria.app.feature.trip.demo;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.feature.trip.plans.TripPlansActivity_ViewBinding;
import com.talraria.app.view.CoachMarkView;

public class TripDemoPlansActivity_ViewBinding extends TripPlansActivity_ViewBinding {
  private TripDemoPlansActivity target;

  public TripDemoPlansActivity_ViewBinding(TripDemoPlansActivity target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TripDemoPlansActivity_ViewBinding(TripDemoPlansActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mCoachMarkView = Utils.findRequiredViewAsType(source, R.id.coach_mark, "field 'mCoachMarkView'", CoachMarkView.class);
    target.mCoachMarkPattern_1 = Utils.findRequiredViewAsType(source, R.id.coach_mark_pattern_text_1, "field 'mCoachMarkPattern_1'", TextView.class);
    target.mCoachMarkPattern_2 = Utils.findRequiredViewAsType(source, R.id.coach_mark_pattern_text_2, "field 'mCoachMarkPattern_2'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.T8 = res.getDimension(R.dimen.t4);
    target.DRAWABLE_CIRCLE_1 = ContextCompat.getDrawable(context, 2131231126);
    target.DRAWABLE_ARROW_1 = ContextCompat.getDrawable(context, 2131231113);
    target.DRAWABLE_ARROW_2 = ContextCompat.getDrawable(context, 2131231118);
    target.COACH_MARK_TEXT_1 = res.getString(R.string.coach_mark_text1);
    target.COACH_MARK_TEXT_2 = res.getString(R.string.coach_mark_text2);
  }

  @Override
  public void unbind() {
    TripDemoPlansActivity target = this.target;
    // A second unbind fails fast, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoachMarkView = null;
    target.mCoachMarkPattern_1 = null;
    target.mCoachMarkPattern_2 = null;

    super.unbind();
  }
}
