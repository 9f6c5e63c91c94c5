package com.talraria.app.feature.trip.demo.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;

import com.talraria.app.R;

public class TripDemoPlanEditCoachMarkTag4_ViewBinding extends TripDemoPlanEditCoachMarkTag_ViewBinding {

    public TripDemoPlanEditCoachMarkTag4_ViewBinding(TripDemoPlanEditCoachMarkTag4 target, View source) {
        super(target, source);

        final Context context = source.getContext();

        target.HAND = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_hand);
        target.ARROW6 = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_arrow_6);
        target.ARROW7 = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_arrow_7);
    }
}
