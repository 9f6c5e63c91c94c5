/*
 * Binds CreateJournalsActivity. The constructor looks up each required view in source and stores
 * it in the activity's field, then loads the header string array, three colours and one dimension
 * from resources. unbind drops the target and nulls only the view fields, and a second call
 * throws.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.TripRadioGroup;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.circularreveal.coordinatorlayout.CircularRevealCoordinatorLayout;

public class CreateJournalsActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private CreateJournalsActivity target;

    public CreateJournalsActivity_ViewBinding(CreateJournalsActivity target, View source) {
        this.target = target;

        // ButterKnife's required lookups fail when the id is missing or the view has another type,
        // and the quoted field name goes into the error message.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", CircularRevealCoordinatorLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTitle = Utils.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);
        target.mRadioGroupPanel = Utils.findRequiredView(source, R.id.radioGroupPanel, "field 'mRadioGroupPanel'");
        target.mCover = Utils.findRequiredView(source, R.id.cover, "field 'mCover'");
        target.mBGPanel = Utils.findRequiredView(source, R.id.bgPanel, "field 'mBGPanel'");
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mGroup = Utils.findRequiredViewAsType(source, R.id.segmentedTrip, "field 'mGroup'", TripRadioGroup.class);

        Context context = source.getContext();
        Resources res = context.getResources();

        target.HEADERS = res.getStringArray(R.array.tripHeadersSelector1);
        // ContextCompat resolves each colour through the context, so themed colours work on every
        // API level.
        target.COLOR_PRIMARY = androidx.core.content.ContextCompat.getColor(context, R.color.primary);
        target.COLOR_OFFLINE = androidx.core.content.ContextCompat.getColor(context, R.color.offline);
        target.COLOR_BG = androidx.core.content.ContextCompat.getColor(context, R.color.windowBackground);
        // getDimension returns the dimension converted to pixels, as a float.
        target._T16 = res.getDimension(R.dimen.t16);
    }

    @Override
    public final void unbind() {
        CreateJournalsActivity target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // After this, onTripsLoaded sees a null mSwipeRefreshLayout and drops late results; the
        // resource values stay set.
        target.mRoot = null;
        target.mSwipeRefreshLayout = null;
        target.mTitle = null;
        target.mRecyclerView = null;
        target.mRadioGroupPanel = null;
        target.mCover = null;
        target.mBGPanel = null;
        target.mAppBarLayout = null;
        target.mGroup = null;
    }
}
