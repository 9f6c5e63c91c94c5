/*
 * Finds the overview row's indicator and container views for DayOverviewTag and nulls them on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.daysGroup;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class DayOverviewTag_ViewBinding extends Tag_ViewBinding {
    private DayOverviewTag target;

    public DayOverviewTag_ViewBinding(DayOverviewTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // findRequiredView throws at bind time if the layout lacks either id, so both fields are
        // non-null after construction.
        target.mIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mDayGroupOverview = Utils.findRequiredView(source, R.id.dayGroupOverView, "field 'mDayGroupOverview'");
    }

    @Override
    public final void unbind() {
        DayOverviewTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndicator = null;
        target.mDayGroupOverview = null;
    }
}
