package com.talraria.app.feature.trip.demo.adapter.tag;

import ColorResolver.ContextColors;

import android.content.Context;
import android.view.View;

import com.talraria.app.R;

public class TripDemoPlanEditCoachMarkTag2_ViewBinding extends TripDemoPlanEditCoachMarkTag_ViewBinding {

    public TripDemoPlanEditCoachMarkTag2_ViewBinding(TripDemoPlanEditCoachMarkTag2 target, View source) {
        super(target, source);

        final Context context = source.getContext();

        target.ARROW3 = ContextColors.getDrawable(context, R.drawable.ic_coach_mark_arrow_3);
        target.ARROW5 = ContextColors.getDrawable(context, R.drawable.ic_coach_mark_arrow_5);
        target.ARROW8 = ContextColors.getDrawable(context, R.drawable.ic_coach_mark_arrow_8);
        target.ARROW10 = ContextColors.getDrawable(context, R.drawable.ic_coach_mark_arrow_10);
        target.ARROW11 = ContextColors.getDrawable(context, R.drawable.ic_coach_mark_arrow_11);
        target.DRAWABLE_CIRCLE = ContextColors.getDrawable(context, R.drawable.ic_coach_mark_circle_1);
    }
}
