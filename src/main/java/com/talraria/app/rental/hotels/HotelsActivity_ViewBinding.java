/*
 * Butter Knife view binding for HotelsActivity: the constructor looks up each required view in
 * source, casts it and stores it in the activity, and wires the search bar's clicks to onClick;
 * unbind clears all of it again.
 */
package com.talraria.app.rental.hotels;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.google.android.material.appbar.AppBarLayout;

public class HotelsActivity_ViewBinding implements Unbinder {
    private HotelsActivity target;

    private View viewSearchHotels;

    public HotelsActivity_ViewBinding(final HotelsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type, naming the field
        // in the message.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source,  R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView       = Utils.findRequiredViewAsType(source,  R.id.recyclerView,       "field 'mRecyclerView'",       RecyclerView.class);
        target.mAppBarLayout       = Utils.findRequiredViewAsType(source,  R.id.appBarLayout,       "field 'mAppBarLayout'",       AppBarLayout.class);
        target.mBg                 = Utils.findRequiredViewAsType(source,  R.id.bg,                 "field 'mBg'",                 TalrariaImageView.class);
        target.mToolBar            = Utils.findRequiredViewAsType(source,  R.id.toolBar,            "field 'mToolBar'",            Toolbar.class);
        view = Utils.findRequiredView(source,  R.id.searchHotels, "field 'mSearchHotels' and method 'onClick'");
        target.mSearchHotels = Utils.castView(view, R.id.searchHotels, "field 'mSearchHotels'", TextView.class);
        // The view is kept so unbind can remove the listener after the target's fields are
        // cleared.
        viewSearchHotels = view;
        // The listener forwards to the activity's onClick, the same method that handles the other
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mBar =                                                                              Utils.findRequiredView(source, R.id.bar, "field 'mBar'");

        // Mirrors @BindDimen: the dimension is read in whole pixels from the source view's
        // resources.
        target.ELEV = source.getContext().getResources().getDimensionPixelSize(R.dimen.t16);
    }

    @Override
    public void unbind( ) {
        HotelsActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView       = null;
        target.mAppBarLayout       = null;
        target.mBg                 = null;
        target.mToolBar            = null;
        target.mSearchHotels       = null;
        target.mBar                = null;

        // The view stops holding the listener, which captured the activity.
        viewSearchHotels.setOnClickListener(null);
        viewSearchHotels = null;

    }
}
