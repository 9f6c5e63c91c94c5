/*
 * Wires a HeatMapDateTag to its layout. The two date text views are looked up into the tag, and
 * the two date items are stored on the tag and given debounced listeners that call click. unbind
 * clears all four fields and both listeners. The binding keeps its own references to the item
 * views so it can remove their listeners after the tag's fields are set to null.
 */
package com.talraria.app.feature.explore.heatmap;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class HeatMapDateTag_ViewBinding extends Tag_ViewBinding
{
    private HeatMapDateTag target;

    private View endDateItemView;
    private View startDateItemView;

    public HeatMapDateTag_ViewBinding(HeatMapDateTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        target.mEndDate = Utils.findRequiredViewAsType(source, R.id.endDate, "field 'mEndDate'", TextView.class);
        target.mStartDate = Utils.findRequiredViewAsType(source, R.id.startDate, "field 'mStartDate'", TextView.class);

        View view;
        // The message names both the field and the method because this one view serves both; a
        // missing id throws.
        view = Utils.findRequiredView(source, R.id.endDateItem, "field 'mEndDateItem' and method 'click'");
        target.mEndDateItem = view;
        // Debouncing lets only one of several rapid taps through, so a quick double tap calls
        // click once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        endDateItemView = view;

        view = Utils.findRequiredView(source, R.id.startDateItem, "field 'mStartDateItem' and method 'click'");
        target.mStartDateItem = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
        startDateItemView = view;
    }

    @Override
    public final void unbind()
    {
        HeatMapDateTag target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEndDate = null;
        target.mStartDate = null;
        target.mEndDateItem = null;
        target.mStartDateItem = null;

        endDateItemView.setOnClickListener(null);
        endDateItemView = null;

        startDateItemView.setOnClickListener(null);
        startDateItemView = null;
    }
}
