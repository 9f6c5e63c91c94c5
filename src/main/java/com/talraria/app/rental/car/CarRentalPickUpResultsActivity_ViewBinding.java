/*
 * Binds the pick-up results activity's views: five required views go into its fields, and taps on
 * city and place go to its onClick through debouncing listeners. unbind reverses this by clearing
 * the fields, detaching both listeners and dropping the target. A second unbind call throws.
 */
package com.talraria.app.rental.car;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class CarRentalPickUpResultsActivity_ViewBinding implements Unbinder
{
    private CarRentalPickUpResultsActivity target;

    /**
     * Kept so unbind can detach the listeners it set.
     */
    private View viewCity;
    private View viewPlace;

    public CarRentalPickUpResultsActivity_ViewBinding(CarRentalPickUpResultsActivity target, View source)
    {
        this.target = target;

        View view;
        // Each lookup is required, so a layout missing any of these ids or holding a view of the
        // wrong type fails here, and the message names the field.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mCity = Utils.findRequiredViewAsType(source, R.id.cityText, "field 'mCity'", TextView.class);
        target.mPlace = Utils.findRequiredViewAsType(source, R.id.placeText, "field 'mPlace'", TextView.class);
        target.mMainTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mMainTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.city, "method 'onClick'");
        viewCity = view;
        // The debouncing wrapper drops rapid repeat taps, which limits how fast repeated clicks
        // reach the activity's open-picker guard.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.place, "method 'onClick'");
        viewPlace = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        CarRentalPickUpResultsActivity target = this.target;
        // Clearing target first makes a second unbind call fail at this check instead of touching
        // null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mCity = null;
        target.mPlace = null;
        target.mMainTitle = null;

        // Detaching the listeners drops their references to the activity.
        viewCity.setOnClickListener(null);
        viewCity = null;
        viewPlace.setOnClickListener(null);
        viewPlace = null;
    }
}
