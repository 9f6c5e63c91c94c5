/*
 * Fills the tag's RecyclerView field from the inflated layout and clears it again on unbind, which
 * may run only once.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class CityGuideLocalInfoTag_ViewBinding extends Tag_ViewBinding
{
    private CityGuideLocalInfoTag target;

    public CityGuideLocalInfoTag_ViewBinding(CityGuideLocalInfoTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        // Throws an exception naming the field if the layout has no recyclerView of type
        // RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind()
    {
        CityGuideLocalInfoTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
