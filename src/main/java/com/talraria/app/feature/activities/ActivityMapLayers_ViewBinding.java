/*
 * Binding used by ButterKnife.bind for ActivityMapLayers; it only resolves the primary color from
 * the source view's context into COLOR_PRIMARY.
 */
package com.talraria.app.feature.activities;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class ActivityMapLayers_ViewBinding implements Unbinder
{
    @Deprecated
    public ActivityMapLayers_ViewBinding(ActivityMapLayers target, View source)
    {
        Context context = source.getContext();

        target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
    }

    /**
     * There is nothing to release, since only an int was set.
     */
    @Override
    public final void unbind() {

    }
}
