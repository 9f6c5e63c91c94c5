/*
 * Fills PoiSeqItem's four duration label strings (hour, hours, min, mins) from string resources,
 * after the Tag_ViewBinding superclass has done its own setup. Only resources are read here, so no
 * views are looked up and there is nothing extra to clear later.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PoiSeqItem_ViewBinding extends Tag_ViewBinding {
    /**
     * Lets callers that hold a View take only its Context and defer to the Context constructor, so
     * both paths load the same four strings.
     */
    @Deprecated
    public PoiSeqItem_ViewBinding(PoiSeqItem target, View view) {
        this(target, view.getContext());
    }

    public PoiSeqItem_ViewBinding(PoiSeqItem target, Context context) {
        super(target, context);
        Resources res = context.getResources();
        target.HOUR = res.getString(R.string.format_my_trips_estimated_duration_hour);
        target.HOURS = res.getString(R.string.format_my_trips_estimated_duration_hours);
        target.MIN = res.getString(R.string.format_my_trips_estimated_duration_min);
        target.MINS = res.getString(R.string.format_my_trips_estimated_duration_mins);
    }
}
