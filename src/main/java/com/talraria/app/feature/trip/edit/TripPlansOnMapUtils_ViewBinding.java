package com.talraria.app.feature.trip.edit;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

/**
 * Binds TripPlansOnMapUtils' @BindView and @BindDimen fields from the activity's views
 * (ButterKnife.bind(this, activity) finds this class by name).
 */
public class TripPlansOnMapUtils_ViewBinding implements Unbinder {
    private TripPlansOnMapUtils target;

    public TripPlansOnMapUtils_ViewBinding(TripPlansOnMapUtils target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mapItems, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

        Resources res = source.getContext().getResources();
        target.boundsPadding = res.getDimensionPixelSize(R.dimen.t48);
        target.verticalInset = res.getDimensionPixelSize(R.dimen.t56);
    }

    @Override
    public void unbind() {
        TripPlansOnMapUtils target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
