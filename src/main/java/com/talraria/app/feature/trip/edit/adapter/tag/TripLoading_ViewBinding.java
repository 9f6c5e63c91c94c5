/*
 * Binding that assigns the loading row's RecyclerView to TripLoading.mRecyclerView and clears it
 * on unbind. A second unbind throws because the first one nulls the target.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class TripLoading_ViewBinding extends Tag_ViewBinding {

    private TripLoading target;

    public TripLoading_ViewBinding(TripLoading target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        TripLoading target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mRecyclerView = null;
    }
}
