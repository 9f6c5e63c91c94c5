/*
 * Attaches the cities block's chip group and list to their fields, and clears them again when
 * unbind is called. The lookups check each view's type.
 */
package com.talraria.app.rental.hotels.adapter.landing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.google.android.material.chip.ChipGroup;

public class HotelCitiesTag_ViewBinding extends Tag_ViewBinding
{
    private HotelCitiesTag target;

    public HotelCitiesTag_ViewBinding(HotelCitiesTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;
        // These throw if either view is missing or of the wrong type.
        target.mChips = Utils.findRequiredViewAsType(source, R.id.chips, "field 'mChips'", ChipGroup.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind()
    {
        HotelCitiesTag target = this.target;

        // unbind works only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mChips = null;
        target.mRecyclerView = null;
    }
}
