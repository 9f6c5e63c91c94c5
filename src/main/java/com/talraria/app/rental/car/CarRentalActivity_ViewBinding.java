/*
 * Binds CarRentalActivity's views and one dimension to its fields in the ButterKnife view-binding
 * form, and clears them again on unbind.
 */
package com.talraria.app.rental.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class CarRentalActivity_ViewBinding implements Unbinder {
    private CarRentalActivity target;

    public CarRentalActivity_ViewBinding(CarRentalActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type makes the lookup throw
        // instead of leaving the field null.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mOptional = Utils.findRequiredViewAsType(source, R.id.optional, "field 'mOptional'", ViewGroup.class);
        target.mOptional1 = Utils.findRequiredViewAsType(source, R.id.optional1, "field 'mOptional1'", ViewGroup.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", TalrariaImageView.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
        target.mBar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'mBar'", TextView.class);
        target.mBar1 = Utils.findRequiredViewAsType(source, R.id.bar1, "field 'mBar1'", TextView.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabItems, "field 'mTabs'", TabLayout.class);

        Context context = source.getContext();
        // ELEV gets the t16 dimension converted to whole pixels.
        target.ELEV = context.getResources().getDimensionPixelSize(R.dimen.t16);
    }

    @Override
    public final void unbind() {
        CarRentalActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields stops the activity from keeping its old views after unbinding.
        // ELEV is a plain int and is left as it is.
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mOptional = null;
        target.mOptional1 = null;
        target.mAppBarLayout = null;
        target.mBg = null;
        target.mToolBar = null;
        target.mBar = null;
        target.mBar1 = null;
        target.mTabs = null;
    }
}
