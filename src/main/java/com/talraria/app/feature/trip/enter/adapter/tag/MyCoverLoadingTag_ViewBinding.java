/*
 * Binds a MyCoverLoadingTag to its view: it passes the view's context to the base binding and sets
 * _T16 to the width_trip_cover dimension in whole pixels.
 */
package com.talraria.app.feature.trip.enter.adapter.tag;

import android.view.View;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class MyCoverLoadingTag_ViewBinding extends Tag_ViewBinding {

    @Deprecated
    public MyCoverLoadingTag_ViewBinding(MyCoverLoadingTag target, View source) {
        super(target, source.getContext());

        target._T16 = source.getContext().getResources().getDimensionPixelSize(R.dimen.width_trip_cover);
    }
}
