/*
 * Connects a FilterTravelDaysTag to its inflated view. It finds the two labels and the slider,
 * routes the background, reset and search views to the tag's click, and loads the singular and
 * plural day strings from resources. unbind undoes the field and listener setup and may run only
 * once per binding.
 */
package com.talraria.app.feature.discover.adapter.filter.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.google.android.material.slider.RangeSlider;

public class FilterTravelDaysTag_ViewBinding extends Tag_ViewBinding {
    private FilterTravelDaysTag target;

    private View discoverFilterBgView;
    private View discoverFilterResetView;
    private View discoverFilterSearchView;

    public FilterTravelDaysTag_ViewBinding(FilterTravelDaysTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Each required lookup throws when the id is missing or the view has another type, so the
        // layout must contain all three views.
        target.mStart = Utils.findRequiredViewAsType(source, R.id.startDuration, "field 'mStart'", TextView.class);
        target.mEnd = Utils.findRequiredViewAsType(source, R.id.endDuration, "field 'mEnd'", TextView.class);
        target.mRange = Utils.findRequiredViewAsType(source, R.id.rangeDuration, "field 'mRange'", RangeSlider.class);

        discoverFilterBgView = Utils.findRequiredView(source, R.id.discoverFilterBg, "method 'click'");
        // A debounced listener forwards to click, which sets the tag as the view's tag before
        // passing the view on.
        discoverFilterBgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        discoverFilterResetView = Utils.findRequiredView(source, R.id.discoverFilterReset, "method 'click'");
        discoverFilterResetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        discoverFilterSearchView = Utils.findRequiredView(source, R.id.discoverFilterSearch, "method 'click'");
        discoverFilterSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        Resources resources = source.getContext().getResources();

        // The strings are filled here, so updateLabels depends on this binding having run before
        // it builds any text.
        target._DAY = resources.getString(R.string.n_day);
        target._DAYS = resources.getString(R.string.n_days);
    }

    @Override
    public void unbind() {

        FilterTravelDaysTag target = this.target;

        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mStart = null;
        target.mEnd = null;
        target.mRange = null;

        // Removing the listeners stops these views from keeping a reference to the tag.
        discoverFilterBgView.setOnClickListener(null);
        discoverFilterBgView = null;

        discoverFilterResetView.setOnClickListener(null);
        discoverFilterResetView = null;

        discoverFilterSearchView.setOnClickListener(null);
        discoverFilterSearchView = null;
    }
}
