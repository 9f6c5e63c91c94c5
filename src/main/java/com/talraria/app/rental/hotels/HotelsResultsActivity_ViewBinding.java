/*
 * Connects HotelsResultsActivity to its layout. It looks up the list, the swipe layout and the
 * three header texts by id into the activity's fields. It gives each of the city, duration and
 * people views its own debouncing listener that calls onClick. Those three clickable views are
 * kept in this class, since no activity field holds them, so unbind can detach them after clearing
 * the fields, and a repeated unbind throws.
 */
package com.talraria.app.rental.hotels;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class HotelsResultsActivity_ViewBinding implements Unbinder {
    private HotelsResultsActivity target;

    private View viewCity;

    private View viewDuration;

    private View viewPeople;

    public HotelsResultsActivity_ViewBinding(final HotelsResultsActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is absent or the view is of another type, naming the
        // field in the message.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mDurationText = Utils.findRequiredViewAsType(source, R.id.durationText, "field 'mDurationText'", TextView.class);
        target.mPeopleText = Utils.findRequiredViewAsType(source, R.id.peopleText, "field 'mPeopleText'", TextView.class);
        target.mCityText = Utils.findRequiredViewAsType(source, R.id.cityText, "field 'mCityText'", TextView.class);
        // The description string is used only in the error message when the city view is missing.
        view = Utils.findRequiredView(source, R.id.city, "method 'onClick'");
        viewCity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.duration, "method 'onClick'");
        viewDuration = view;
        // Each view gets its own listener instance, and all of them forward the clicked view so
        // onClick can tell them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.people, "method 'onClick'");
        viewPeople = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public final void unbind() {
        HotelsResultsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second unbind hit the exception above.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mDurationText = null;
        target.mPeopleText = null;
        target.mCityText = null;

        // Removing listeners stops a late click from reaching an activity whose fields are already
        // null.
        viewCity.setOnClickListener(null);
        viewCity = null;
        viewDuration.setOnClickListener(null);
        viewDuration = null;
        viewPeople.setOnClickListener(null);
        viewPeople = null;
    }
}
