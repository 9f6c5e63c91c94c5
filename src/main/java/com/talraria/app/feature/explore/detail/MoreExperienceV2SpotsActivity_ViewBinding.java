/*
 * Looks up the recycler view and the swipe-refresh layout and assigns them to the activity's
 * fields. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type. unbind
 * nulls both fields, and because it clears target first, a second call throws.
 */
package com.talraria.app.feature.explore.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class MoreExperienceV2SpotsActivity_ViewBinding implements Unbinder {

    private MoreExperienceV2SpotsActivity target;

    public MoreExperienceV2SpotsActivity_ViewBinding(MoreExperienceV2SpotsActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public final void unbind() {
        MoreExperienceV2SpotsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
