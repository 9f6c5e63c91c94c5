/*
 * Finds the create-trip screen's views under a root view and stores them in the activity's fields.
 * It also gives six of those views debouncing click listeners that all call the activity's
 * onClick, and unbind reverses all of this. Every lookup is required, so the constructor must run
 * after the layout holding all of these ids is inflated, or ButterKnife throws. The binding keeps
 * its own references to the clickable views, so unbind can detach their listeners after the
 * activity's fields are cleared.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.circularreveal.coordinatorlayout.CircularRevealCoordinatorLayout;

/**
 * Binds the create-trip views and sends clicks on cancel, destination, date, confirm, days and name
 * to the activity's single onClick.
 */
public class CreateAnNewTripActivity_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind; a null here means the binding has already been released.
     */
    private CreateAnNewTripActivity target;

    /**
     * These views are kept only so that unbind can remove their listeners. Of them, only
     * destination also fills an activity field.
     */
    private View destinationView;
    private View dateView;
    private View confirmView;
    private View daysView;
    private View nameView;
    private View cancelView;

    public CreateAnNewTripActivity_ViewBinding(final CreateAnNewTripActivity target, View source)
    {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", CircularRevealCoordinatorLayout.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubtitle'", TextView.class);
        target.mTripDays = Utils.findRequiredViewAsType(source, R.id.tripDays, "field 'mTripDays'",  EditText.class);
        target.mTripName = Utils.findRequiredViewAsType(source, R.id.tripName, "field 'mTripName'",  TextView.class);
        // The view is looked up once as a plain View, so the same object can take the listener and
        // also be cast into mDestination. castView throws if the view is not a TextView.
        View destination = Utils.findRequiredView(source, R.id.destination, "field 'mDestination' and method 'onClick'");
        target.mDestination = Utils.castView(destination, R.id.destination, "field 'mDestination'", TextView.class);
        destinationView = destination;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled
        // on the main thread, so a rapid double tap calls onClick only once.
        destination.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                // Every bound view routes to the same onClick, which must tell the views apart by
                // their ids.
                target.onClick(source);
            }
        });

        (dateView = Utils.findRequiredView(source, R.id.date, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });

        (confirmView = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });

        (daysView = Utils.findRequiredView(source, R.id.days, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });

        (nameView = Utils.findRequiredView(source, R.id.name, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });

        (cancelView = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View source)
            {
                target.onClick(source);
            }
        });
    }

    @Override
    public final void unbind()
    {
        // The target is copied to a local first, because the field is set to null before the views
        // are cleared.
        CreateAnNewTripActivity target = this.target;
        // A second call to unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields stops the activity from using views that may now be detached.
        target.mSwipeRefreshLayout = null;
        target.mRoot = null;
        target.mSubtitle = null;
        target.mTripDays = null;
        target.mTripName = null;
        target.mDestination = null;

        // Removing the listeners drops the anonymous classes, which capture the activity, so the
        // views no longer hold a reference to it.
        destinationView.setOnClickListener(null);
        destinationView = null;
        dateView.setOnClickListener(null);
        dateView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

        daysView.setOnClickListener(null);
        daysView = null;
        nameView.setOnClickListener(null);
        nameView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
