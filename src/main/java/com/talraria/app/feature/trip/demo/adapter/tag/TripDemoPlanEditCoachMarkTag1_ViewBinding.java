/*
 * Fills the three arrow drawable fields of TripDemoPlanEditCoachMarkTag1 from resources, after the
 * superclass constructor has run with the same target and source.
 */
package com.talraria.app.feature.trip.demo.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;

import com.talraria.app.R;

public class TripDemoPlanEditCoachMarkTag1_ViewBinding extends TripDemoPlanEditCoachMarkTag_ViewBinding {
  public TripDemoPlanEditCoachMarkTag1_ViewBinding(TripDemoPlanEditCoachMarkTag1 target, View source) {
    super(target, source);

    // Drawables are loaded through the source view's context, so they resolve against its theme.
    Context context = source.getContext();
    target.ARROW3 = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_arrow_3);
    target.ARROW4 = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_arrow_4);
    target.ARROW5 = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_arrow_5);
  }
}
