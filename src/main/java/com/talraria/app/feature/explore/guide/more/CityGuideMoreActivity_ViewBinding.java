/*
 * Fills the activity's swipe-refresh layout, recycler view and divider drawable from the given
 * root view. unbind later clears the two view fields. A second unbind call fails, because the
 * target reference is cleared on the first one.
 */
package com.talraria.app.feature.explore.guide.more;

import androidx.core.content.ContextCompat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class CityGuideMoreActivity_ViewBinding implements Unbinder {
    private CityGuideMoreActivity target;

    public CityGuideMoreActivity_ViewBinding(CityGuideMoreActivity target, View source) {
        this.target = target;

        // Both views are required: each lookup names its field so that a missing or wrongly typed
        // view can be reported.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        target._DIVIDE_LINE = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_cd7d7d7_padding_16);
    }

    /**
     * The drawable field is left set, and only the two view references are cleared.
     */
    @Override
    public final void unbind() {
        CityGuideMoreActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
