/*
 * Looks up the fragment's views in the inflated layout and assigns them to the fragment's fields.
 * It sends clicks on the search place and AI copilot views to the fragment's single onClick
 * method. It also reads one colour, four pixel sizes and one hint string into fields. unbind
 * undoes this: it clears the view fields and removes both click listeners. The constructor must
 * run before unbind, and a second unbind throws.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class DiscoverFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Setting it to null is how a second unbind call is
     * detected.
     */
    private DiscoverFragment target;

    /**
     * Kept only so unbind can remove the listener. The fragment's own mSearchPlace field is
     * cleared separately.
     */
    private View viewSearchPlace;

    /**
     * aiCopilot has no field on the fragment, so this is the only reference to it and is needed to
     * detach its listener.
     */
    private View viewAiCopilot;

    public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class. The quoted text names the field in that error.
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolBarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mOptsRecyclerView = Utils.findRequiredViewAsType(source, R.id.optsRecyclerView, "field 'mOptsRecyclerView'", ViewPager2.class);
        target.mTabHost = Utils.findRequiredViewAsType(source, R.id.tabHost, "field 'mTabHost'", TabLayout.class);
        target.mOptsTabHost = Utils.findRequiredViewAsType(source, R.id.optsTabHost, "field 'mOptsTabHost'", TabLayout.class);
        target.mPlaceGroup = Utils.findRequiredViewAsType(source, R.id.placeGroup, "field 'mPlaceGroup'", CardView.class);
        target.mSearchItems = Utils.findRequiredViewAsType(source, R.id.searchItems, "field 'mSearchItems'", RecyclerView.class);
        target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
        // One lookup serves both the cast field and the click listener. The description names both
        // so a missing view is reported for both uses.
        view = Utils.findRequiredView(source, R.id.searchPlace, "field 'mSearchPlace' and method 'onClick'");
        target.mSearchPlace = Utils.castView(view, R.id.searchPlace, "field 'mSearchPlace'", TextView.class);
        viewSearchPlace = view;
        // The debouncing listener drops rapid repeated taps before forwarding to target.onClick.
        // Both clickable views share that method, so the fragment must tell them apart by the view
        // passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mToolBar = Utils.findRequiredView(source, R.id.toolBar, "field 'mToolBar'");
        // Only a listener is bound here, so the view is kept only in viewAiCopilot.
        view = Utils.findRequiredView(source, R.id.aiCopilot, "method 'onClick'");
        viewAiCopilot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Resources are read once at bind time, so these values reflect the configuration current
        // when the view was bound.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.COLOR_TEXT_HINT = androidx.core.content.ContextCompat.getColor(context, R.color.cffafc9);
        // getDimensionPixelSize rounds to whole pixels, so these DIMEN fields are ints.
        target.DIMEN_6 = res.getDimensionPixelSize(R.dimen.t6);
        target.DIMEN_8 = res.getDimensionPixelSize(R.dimen.t8);
        target.DIMEN_40 = res.getDimensionPixelSize(R.dimen.t40);
        target.DIMEN_48 = res.getDimensionPixelSize(R.dimen.t48);
        target.DESTINATION = res.getString(R.string.hint_type_to_search);
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled first and the rest of the method still
        // reaches the fragment.
        DiscoverFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mAppBarLayout = null;
        target.mCollapsingToolbarLayout = null;
        target.mCoordinatorLayout = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mOptsRecyclerView = null;
        target.mTabHost = null;
        target.mOptsTabHost = null;
        target.mPlaceGroup = null;
        target.mSearchItems = null;
        target.mMask = null;
        target.mSearchPlace = null;
        target.mToolBar = null;
        // Removing the listeners stops the views from calling back into a fragment whose bindings
        // are gone.
        viewSearchPlace.setOnClickListener(null);
        viewSearchPlace = null;
        viewAiCopilot.setOnClickListener(null);
        viewAiCopilot = null;
    }

}
