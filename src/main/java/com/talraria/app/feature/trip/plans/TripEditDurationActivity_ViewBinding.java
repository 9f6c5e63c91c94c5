/*
 * Binds the activity's views by id and routes taps on the done button and date panel to its
 * onClick. The constructor looks up each required view in source and assigns it to the target's
 * field, keeping the two clickable views so their listeners can be cleared later. unbind clears
 * those fields and listeners, and works only once per binding.
 */
package com.talraria.app.feature.trip.plans;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;

public class TripEditDurationActivity_ViewBinding implements Unbinder
{
    private TripEditDurationActivity target;

    private View confirmView;
    private View datePanelView;

    public TripEditDurationActivity_ViewBinding(final TripEditDurationActivity target, View source)
    {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", CircularRevealLinearLayout.class);
        target.mTripName = Utils.findRequiredViewAsType(source, R.id.tripName, "field 'mTripName'", EditText.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
        // One lookup serves both the mConfirm field and the click handler; castView then checks it
        // is a TextView.
        View confirmView = Utils.findRequiredView(source, R.id.actionDone, "field 'mConfirm' and method 'onClick'");
        target.mConfirm = Utils.castView(confirmView, R.id.actionDone, "field 'mConfirm'", TextView.class);
        this.confirmView = confirmView;

        // DebouncingOnClickListener ignores rapid repeat taps, so a double tap on Done does not
        // start two updates.
        confirmView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View source) { target.onClick(source); }
        });

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTitle'", TextView.class);

        // The date panel is only wired for clicks, not stored in a field of the activity.
        View datePanelView = Utils.findRequiredView(source, R.id.datePanel, "method 'onClick'");
        this.datePanelView = datePanelView;

        datePanelView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View source) { target.onClick(source); }
        });
    }

    @Override
    public final void unbind()
    {
        final TripEditDurationActivity target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRoot = null;
        target.mTripName = null;
        target.mDate = null;
        target.mConfirm = null;
        target.mTitle = null;

        // Removing the listeners stops the views from holding on to the activity.
        confirmView.setOnClickListener(null);
        confirmView = null;

        datePanelView.setOnClickListener(null);
        datePanelView = null;
    }
}
