/*
 * Sets MapAdjust._T12 to the pixel size of R.dimen.t12, taken from the source view's resources; no
 * views are held, so unbind has nothing to release.
 */
package com.talraria.app.feature.explore.detail;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class MapAdjust_ViewBinding implements Unbinder {

    @Deprecated
    public MapAdjust_ViewBinding(MapAdjust mapAdjust, View source) {
        Context context = source.getContext();

        mapAdjust._T12 = context.getResources().getDimensionPixelSize(R.dimen.t12);
    }

    @Override
    public final void unbind() {
    }
}
