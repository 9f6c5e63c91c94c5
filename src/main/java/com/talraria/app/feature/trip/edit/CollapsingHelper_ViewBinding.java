/*
 * Loads the two color state lists for CollapsingHelper from the source view's context.
 */
package com.talraria.app.feature.trip.edit;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class CollapsingHelper_ViewBinding implements Unbinder {

    @Deprecated
    public CollapsingHelper_ViewBinding(CollapsingHelper target, View source) {
        Context context = source.getContext();

        target.COLOR_STATE_LIST = androidx.core.content.ContextCompat.getColorStateList(context, R.color.color_states_list_trip_edit_profile);
        target.COLOR_STATE_LIST_1 = androidx.core.content.ContextCompat.getColorStateList(context, R.color.color_states_list_trip_edit_profile_1);
    }

    /**
     * Nothing needs releasing, since only color values were bound.
     */
    @Override
    public final void unbind() {}
}
