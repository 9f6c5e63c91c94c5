/*
 * Fills NextPoiTag's view fields from the given view tree by id. It routes clicks on both the
 * action label and the item root to click(view) through debouncing listeners. unbind undoes this,
 * clearing the fields and listeners once.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.nextpoi;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class NextPoiTag_ViewBinding extends Tag_ViewBinding {
    private NextPoiTag target;

    private View mActionView, mItemView;

    public NextPoiTag_ViewBinding(NextPoiTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        // Each lookup fails if the id is absent or the view has the wrong type, so the layout must
        // contain all listed ids.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);

        // The same view becomes the mAction field and a click source, so it is kept to remove its
        // listener later.
        View view = Utils.findRequiredView(source, R.id.nextPoiAddToItinerary, "field 'mAction' and method 'click'");
        target.mAction = Utils.castView(view, R.id.nextPoiAddToItinerary, "field 'mAction'", TextView.class);
        mActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.click(view);
            }
        });

        mItemView = Utils.findRequiredView(source, R.id.nextPoiItem, "method 'click'");
        mItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.click(view);
            }
        });
    }

    @Override
    public final void unbind() {
        NextPoiTag target = this.target;
        // A second unbind only logs an error and returns.
        if (target == null) {
            AppLogger.error("Bindings already cleared.");
            return;
        }

        // The target is cleared first, so any later unbind sees the binding as already released.
        this.target = null;

        target.mIcon = null;
        target.mName = null;
        target.mDescription = null;
        target.mAction = null;

        // The anonymous listeners capture target, so removing them drops the views' reference to
        // the holder.
        mActionView.setOnClickListener(null);
        mActionView = null;

        mItemView.setOnClickListener(null);
        mItemView = null;
    }
}
