package com.talraria.app.feature.trip.container.adapter.tag.container;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

/**
 * Binds TripContainerCellLTag's views from the source view and routes clicks on R.id.add and
 * R.id.containerCellPart to its click method. It keeps its own references to both clickable views
 * so that unbind can detach their listeners. containerCellPart has no field on the target, so this
 * class holds the only reference to it.
 */
public class TripContainerCellLTag_ViewBinding extends Tag_ViewBinding {

    private TripContainerCellLTag target;
    /**
     * Held only so unbind can remove the click listeners set in the constructor.
     */
    private View addView;
    private View containerCellPartView;

    public TripContainerCellLTag_ViewBinding(TripContainerCellLTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mPart1 = Utils.findRequiredViewAsType(source, R.id.containerCellPart1, "field 'mPart1'", ViewGroup.class);
        target.mPart2 = Utils.findRequiredViewAsType(source, R.id.containerCellPart2, "field 'mPart2'", ViewGroup.class);
        target.mTitle2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'mTitle2'", TextView.class);
        target.mIcon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'mIcon2'", TalrariaImageView.class);
        target.mIcon1 = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'mIcon1'", TalrariaImageView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        target.mCount2 = Utils.findRequiredViewAsType(source, R.id.count2, "field 'mCount2'", TextView.class);
        // mAdd is both a field and a click target, so it is found as a plain View and the error
        // text names both uses.
        View view = Utils.findRequiredView(source, R.id.add, "field 'mAdd' and method 'click'");
        target.mAdd = view;
        addView = view;
        // ButterKnife's DebouncingOnClickListener ignores taps that arrive in quick succession
        // before forwarding to click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
        target.mBadge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'mBadge'", TextView.class);
        // containerCellPart is bound only for its click handler, and no field on the target
        // receives it.
        view = Utils.findRequiredView(source, R.id.containerCellPart, "method 'click'");
        containerCellPartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public final void unbind() {
        TripContainerCellLTag target = this.target;
        // target is nulled by the first unbind, so a repeated call logs an error and returns
        // before touching the views.
        if (target == null) {
            AppLogger.error("Bindings already cleared.");
            return;
        }
        this.target = null;
        target.mPart1 = null;
        target.mPart2 = null;
        target.mTitle2 = null;
        target.mIcon2 = null;
        target.mIcon1 = null;
        target.mCover = null;
        target.mCount2 = null;
        target.mAdd = null;
        target.mBadge = null;
        // Clearing the listeners stops the views from keeping the target alive through the
        // anonymous listener objects.
        addView.setOnClickListener(null);
        addView = null;
        containerCellPartView.setOnClickListener(null);
        containerCellPartView = null;
    }
}
