/*
 * Connects a FilterTravelLabelsTag to its inflated view by routing the background, reset and
 * search views to the tag's click. There are no fields or strings to fill. unbind clears the
 * target and detaches all three listeners, and throws if it is called a second time.
 */
package com.talraria.app.feature.discover.adapter.filter.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class FilterTravelLabelsTag_ViewBinding extends Tag_ViewBinding {
    private FilterTravelLabelsTag target;

    private View discoverFilterBgView;
    private View discoverFilterResetView;
    private View discoverFilterSearchView;

    public FilterTravelLabelsTag_ViewBinding(FilterTravelLabelsTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Each lookup throws if the id is absent, so the layout must contain all three views. Each
        // debounced listener calls click, which sets the tag on the view before forwarding it.
        discoverFilterBgView = Utils.findRequiredView(source, R.id.discoverFilterBg, "method 'click'");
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
    }

    @Override
    public void unbind() {

        FilterTravelLabelsTag target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target is cleared before the listeners are detached, so the null check above catches
        // any repeat call.
        this.target = null;

        discoverFilterBgView.setOnClickListener(null);
        discoverFilterBgView = null;

        discoverFilterResetView.setOnClickListener(null);
        discoverFilterResetView = null;

        discoverFilterSearchView.setOnClickListener(null);
        discoverFilterSearchView = null;
    }
}
