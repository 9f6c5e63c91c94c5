package com.talraria.app.feature.trip.demo.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;

import com.talraria.app.R;

public class TripDemoPlanEditCoachMarkTag3_ViewBinding extends TripDemoPlanEditCoachMarkTag_ViewBinding {

    public TripDemoPlanEditCoachMarkTag3_ViewBinding(TripDemoPlanEditCoachMarkTag3 target, View source) {
        super(target, source);

        final Context context = source.getContext();

        target.ARROW7 = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_arrow_7);
        target.ARROW8 = ContextCompat.getDrawable(context, R.drawable.ic_coach_mark_arrow_8);
    }
}
