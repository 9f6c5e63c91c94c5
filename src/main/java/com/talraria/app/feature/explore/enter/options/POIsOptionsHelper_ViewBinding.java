/*
 * Connects POIsOptionsHelper's view fields to views found under a source view and routes taps on
 * the date and guest texts to the helper's click method. The constructor does every lookup at once
 * and throws if a required view is missing or has the wrong type. unbind reverses all of it and
 * may be called only once.
 */
package com.talraria.app.feature.explore.enter.options;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.tabs.TabLayout;

public class POIsOptionsHelper_ViewBinding implements Unbinder {

    private POIsOptionsHelper target;

    private View dateHotelsOptionsView;
    private View peopleHotelsOptionsView;

    /**
     * The date and guest views are each looked up once and used both for the field and for the
     * click listener.
     */
    public POIsOptionsHelper_ViewBinding(POIsOptionsHelper target, View source) {
        this.target = target;

        target.mOptions = Utils.findRequiredView(source, R.id.options, "field 'mOptions'");
        target.mTabHost = Utils.findRequiredViewAsType(source, R.id.optionsTabHost, "field 'mTabHost'", TabLayout.class);
        target.mHotelsOptions = Utils.findRequiredViewAsType(source, R.id.hotelsOptions, "field 'mHotelsOptions'", LinearLayout.class);

        View view = Utils.findRequiredView(source, R.id.dateHotelsOptions, "field 'mDateHotelsOptions' and method 'click'");
        target.mDateHotelsOptions = Utils.castView(view, R.id.dateHotelsOptions, "field 'mDateHotelsOptions'", TextView.class);

        // Kept so unbind can still detach the listener after the helper's field has been cleared.
        dateHotelsOptionsView = view;

        // The debouncing listener filters rapid repeated taps before forwarding to the helper.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.peopleHotelsOptions, "field 'mPeopleHotelsOptions' and method 'click'");
        target.mPeopleHotelsOptions = Utils.castView(view, R.id.peopleHotelsOptions, "field 'mPeopleHotelsOptions'", TextView.class);

        peopleHotelsOptionsView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        target.mSearchQueryPanel = Utils.findRequiredView(source, R.id.searchQueryPanel, "field 'mSearchQueryPanel'");
    }

    @Override
    public void unbind() {
        POIsOptionsHelper target = this.target;
        // A second call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOptions = null;
        target.mTabHost = null;
        target.mHotelsOptions = null;
        target.mDateHotelsOptions = null;
        target.mPeopleHotelsOptions = null;
        target.mSearchQueryPanel = null;

        // Removing the listeners drops the views' references to the helper.
        dateHotelsOptionsView.setOnClickListener(null);
        dateHotelsOptionsView = null;

        peopleHotelsOptionsView.setOnClickListener(null);
        peopleHotelsOptionsView = null;
    }
}
