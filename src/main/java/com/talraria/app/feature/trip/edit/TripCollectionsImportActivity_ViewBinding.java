/*
 * Binds the activity's four layout views by id and releases them again, following ButterKnife's
 * Unbinder contract. The constructor fills the fields; unbind clears them and works only once.
 */
package com.talraria.app.feature.trip.edit;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

@SuppressWarnings("UnusedDeclaration")
public class TripCollectionsImportActivity_ViewBinding implements Unbinder {
    private TripCollectionsImportActivity target;

    @UiThread
    public TripCollectionsImportActivity_ViewBinding(TripCollectionsImportActivity target, View source) {
        this.target = target;

        // findRequiredView throws if an id is missing from the layout, so a bad layout fails at
        // bind time instead of causing a later null dereference.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mPanel = Utils.findRequiredViewAsType(source, R.id.panel, "field 'mPanel'", ViewGroup.class);
        target.mStick = Utils.findRequiredView(source, R.id.stick, "field 'mStick'");
    }

    @Override
    public final void unbind() {
        TripCollectionsImportActivity target = this.target;
        // A second unbind fails fast, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mPanel = null;
        target.mStick = null;
    }
}
