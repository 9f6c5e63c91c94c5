/*
 * Butter Knife binding that assigns swipeRefreshLayout, group1, group2 and mConfirm on the
 * activity and forwards debounced actionDone clicks to its onClick. unbind nulls those fields and
 * the listener, and throws IllegalStateException if the bindings were already cleared.
 */
package com.talraria.app.feature.trip.route.options;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class TripRouteOptionsActivity_ViewBinding implements Unbinder
{
    private TripRouteOptionsActivity target;

    private View mConfirmView;

    public TripRouteOptionsActivity_ViewBinding(final TripRouteOptionsActivity target, View source)
    {
        this.target = target;

        // Each lookup throws when its id is absent from source or the view has another type; the
        // quoted text names the field in that error.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.group1 = Utils.findRequiredViewAsType(source, R.id.group1, "field 'group1'", LinearLayout.class);
        target.group2 = Utils.findRequiredViewAsType(source, R.id.group2, "field 'group2'", LinearLayout.class);

        View mConfirmView = Utils.findRequiredView(source, R.id.actionDone, "field 'mConfirm' and method 'onClick'");

        target.mConfirm = mConfirmView;
        this.mConfirmView = mConfirmView;
        // DebouncingOnClickListener drops clicks that follow in quick succession, so a rapid
        // double tap reaches onClick once.
        mConfirmView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind()
    {
        TripRouteOptionsActivity target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.swipeRefreshLayout = null;
        target.group1 = null;
        target.group2 = null;
        target.mConfirm = null;

        // The listener is removed through the kept reference because target.mConfirm has already
        // been nulled.
        mConfirmView.setOnClickListener(null);
        this.mConfirmView = null;
    }
}
