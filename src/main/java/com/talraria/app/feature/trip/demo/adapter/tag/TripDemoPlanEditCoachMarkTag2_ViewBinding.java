/*
 * Fills the arrow and circle drawables of a TripDemoPlanEditCoachMarkTag2, after the parent
 * binding has bound the shared fields, loading each one through ContextCompat from the source
 * view's context.
 */
package com.talraria.app.feature.trip.demo.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;

import com.talraria.app.R;

public class TripDemoPlanEditCoachMarkTag2_ViewBinding extends TripDemoPlanEditCoachMarkTag_ViewBinding {

    public TripDemoPlanEditCoachMarkTag2_ViewBinding(TripDemoPlanEditCoachMarkTag2 target, View source) {
        super(target, source);

        final Context context = source.getContext();

        // Each drawable id matches the @BindDrawable id on the field it is assigned to.
        target.ARROW3 = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_arrow_3);
        target.ARROW5 = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_arrow_5);
        target.ARROW8 = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_arrow_8);
        target.ARROW10 = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_arrow_10);
        target.ARROW11 = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_arrow_11);
        target.DRAWABLE_CIRCLE = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_circle_1);
    }
}
