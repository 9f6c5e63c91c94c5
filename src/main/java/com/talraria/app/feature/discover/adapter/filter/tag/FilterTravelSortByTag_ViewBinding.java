/*
 * Connects a FilterTravelSortByTag to its view by finding the radio group and routing only the
 * background view to click. unbind clears them and throws if it is called a second time.
 */
package com.talraria.app.feature.discover.adapter.filter.tag;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class FilterTravelSortByTag_ViewBinding extends Tag_ViewBinding {
    private FilterTravelSortByTag target;

    private View discoverFilterBgView;

    public FilterTravelSortByTag_ViewBinding(FilterTravelSortByTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mGroup = Utils.findRequiredViewAsType(source, R.id.discoverFilterSortByGroup, "field 'mGroup'", RadioGroup.class);

        discoverFilterBgView = Utils.findRequiredView(source, R.id.discoverFilterBg, "method 'click'");
        discoverFilterBgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {

        FilterTravelSortByTag target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // The holder's group reference is cleared, while the checked-change listener set in
        // updateView stays on the group.
        target.mGroup = null;

        discoverFilterBgView.setOnClickListener(null);
        discoverFilterBgView = null;
    }
}
