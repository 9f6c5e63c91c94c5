/*
 * Binds SimWiFiResultsActivity's annotated views and click handlers and later releases them. The
 * constructor fills the five view fields and puts debouncing click listeners on the type and
 * country rows, both calling the activity's onClick. unbind nulls the fields and detaches those
 * listeners. It may run once per binding, because the second call finds no target.
 */
package com.talraria.app.rental.network;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class SimWiFiResultsActivity_ViewBinding implements Unbinder {
    private SimWiFiResultsActivity target;

    private View simsTypeView;
    private View simsCountryView;

    /**
     * findRequiredView throws if the layout lacks an id, so a missing view fails at bind time
     * rather than later.
     */
    public SimWiFiResultsActivity_ViewBinding(final SimWiFiResultsActivity target, View source) {
        this.target = target;

        View view;
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSimsCountry = Utils.findRequiredViewAsType(source, R.id.simsCountryText, "field 'mSimsCountry'", TextView.class);
        target.mSimsType = Utils.findRequiredViewAsType(source, R.id.simsTypeText, "field 'mSimsType'", TextView.class);
        target.mMainTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mMainTitle'", TextView.class);
        // The row view is kept in a field so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.simsType, "method 'onClick'");
        simsTypeView = view;
        // ButterKnife's debouncing listener drops a second click arriving before the first has
        // been handled, so a double tap opens one picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.simsCountry, "method 'onClick'");
        simsCountryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SimWiFiResultsActivity target = this.target;
        // Clearing target first is what makes a repeated unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // A null mSwipeRefreshLayout is what onFilterResult checks to skip late replies.
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mSimsCountry = null;
        target.mSimsType = null;
        target.mMainTitle = null;

        // Detaching the listeners stops the rows from calling back into the unbound activity.
        simsTypeView.setOnClickListener(null);
        simsTypeView = null;
        simsCountryView.setOnClickListener(null);
        simsCountryView = null;
    }
}
