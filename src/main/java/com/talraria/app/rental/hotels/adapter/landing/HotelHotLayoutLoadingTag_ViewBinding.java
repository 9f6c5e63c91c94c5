/*
 * Attaches the loading hot-hotels row's list to its field, and clears it when unbind is called.
 */
package com.talraria.app.rental.hotels.adapter.landing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class HotelHotLayoutLoadingTag_ViewBinding extends Tag_ViewBinding {
    private HotelHotLayoutLoadingTag target;

    public HotelHotLayoutLoadingTag_ViewBinding(HotelHotLayoutLoadingTag target, View source) {
        super(target, source.getContext());

        this.target = target;
        // This throws at bind time if the layout has no RecyclerView under this id.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        HotelHotLayoutLoadingTag target = this.target;

        // The guard makes a second unbind throw instead of clearing twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mRecyclerView = null;
    }
}
