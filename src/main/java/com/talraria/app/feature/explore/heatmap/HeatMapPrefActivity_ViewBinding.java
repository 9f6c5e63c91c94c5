/*
 * Binds the activity's RecyclerView field from its layout and clears it on unbind. Unlike the tag
 * bindings, it implements Unbinder directly. Unbinding twice throws.
 */
package com.talraria.app.feature.explore.heatmap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class HeatMapPrefActivity_ViewBinding implements Unbinder
{
    private HeatMapPrefActivity target;

    public HeatMapPrefActivity_ViewBinding(HeatMapPrefActivity target, View source)
    {
        this.target = target;

        // Throws an exception naming the field if recyclerView is missing or is not a
        // RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind()
    {
        HeatMapPrefActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
