/*
 * Binds TripContainerCellSTag's views from the source view and connects both halves to its click
 * method through debouncing listeners. The two half views are stored here as well as on the target
 * so that unbind can still detach their listeners after nulling the target's fields.
 */
package com.talraria.app.feature.trip.container.adapter.tag.container;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class TripContainerCellSTag_ViewBinding extends Tag_ViewBinding {

    private TripContainerCellSTag target;
    /**
     * Held only so unbind can remove the click listeners on both halves.
     */
    private View containerCellPart1View,
                 containerCellPart2View;

    public TripContainerCellSTag_ViewBinding(TripContainerCellSTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Each half is both a field and a click target, so it is found as a plain View and the
        // error text names both uses. findRequiredView throws if the id is absent from the source
        // view.
        View view = Utils.findRequiredView(source, R.id.containerCellPart1, "field 'mPart1' and method 'click'");
        target.mPart1 = view;
        containerCellPart1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.containerCellPart2, "field 'mPart2' and method 'click'");
        target.mPart2 = view;
        containerCellPart2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
        // mGap needs no specific type, since updateView only toggles its visibility.
        target.mGap = Utils.findRequiredView(source, R.id.gap, "field 'mGap'");
        target.mTitle1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'mTitle1'", TextView.class);
        target.mTitle2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'mTitle2'", TextView.class);
        target.mIcon1 = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'mIcon1'", TalrariaImageView.class);
        target.mIcon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'mIcon2'", TalrariaImageView.class);
        target.mCount1 = Utils.findRequiredViewAsType(source, R.id.count1, "field 'mCount1'", TextView.class);
        target.mCount2 = Utils.findRequiredViewAsType(source, R.id.count2, "field 'mCount2'", TextView.class);
        target.mBadge1 = Utils.findRequiredViewAsType(source, R.id.badge1, "field 'mBadge1'", TextView.class);
        target.mBadge2 = Utils.findRequiredViewAsType(source, R.id.badge2, "field 'mBadge2'", TextView.class);
    }

    @Override
    public final void unbind() {
        TripContainerCellSTag target = this.target;
        // A second unbind finds target already null and only logs an error.
        if (target == null) {
            AppLogger.error("Bindings already cleared.");
            return;
        }
        this.target = null;
        target.mPart1 = null;
        target.mPart2 = null;
        target.mGap = null;
        target.mTitle1 = null;
        target.mTitle2 = null;
        target.mIcon1 = null;
        target.mIcon2 = null;
        target.mCount1 = null;
        target.mCount2 = null;
        target.mBadge1 = null;
        target.mBadge2 = null;
        // Removing the listeners stops the half views from keeping the target reachable through
        // the anonymous listener objects.
        containerCellPart1View.setOnClickListener(null);
        containerCellPart1View = null;
        containerCellPart2View.setOnClickListener(null);
        containerCellPart2View = null;
    }
}
