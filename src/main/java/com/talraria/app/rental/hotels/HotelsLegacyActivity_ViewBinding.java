/*
 * Connects HotelsLegacyActivity to its layout. It looks up each view by id into the activity's
 * fields, reads dimension t16 as a whole pixel size into ELEV, and sends clicks on the search
 * field to onClick through a debouncing listener. unbind clears the fields and removes that
 * listener, and a second call throws.
 */
package com.talraria.app.rental.hotels;

import android.content.Context;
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

public class HotelsLegacyActivity_ViewBinding implements Unbinder
{
    private HotelsLegacyActivity target;

    private View viewSearchHotels;

    public HotelsLegacyActivity_ViewBinding(final HotelsLegacyActivity target, View source)
    {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or the view has a
        // different type, so binding fails at once rather than leaving a null field.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", TalrariaImageView.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
        // The search field is both stored and clickable, so it is fetched once as a plain View and
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.searchHotels, "field 'mSearchHotels' and method 'onClick'");
        target.mSearchHotels = Utils.castView(view, R.id.searchHotels, "field 'mSearchHotels'", TextView.class);
        // Kept here because unbind has to remove the listener after the activity's field is
        // already nulled.
        viewSearchHotels = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.onClick(v);
            }
        });
        target.mBar = Utils.findRequiredView(source, R.id.bar, "field 'mBar'");
        Context context = source.getContext();
        target.ELEV = context.getResources().getDimensionPixelSize(R.dimen.t16);
    }

    @Override
    public final void unbind()
    {
        HotelsLegacyActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind fails the null check above.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mAppBarLayout = null;
        target.mBg = null;
        target.mToolBar = null;
        target.mSearchHotels = null;
        target.mBar = null;

        viewSearchHotels.setOnClickListener(null);
        viewSearchHotels = null;
    }
}
