/*
 * Binds TripInfoTag's name, duration and icon fields to views in the row layout and routes row
 * taps, debounced, to its OnClick method; unbind reverses both. Every lookup is required, so a
 * layout missing any of these ids fails at construction. The error then names the field or method
 * given in the description string.
 */
package com.talraria.app.feature.journals;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class TripInfoTag_ViewBinding extends Tag_ViewBinding {
    private TripInfoTag target;

    private View tripInfoItemView;

    public TripInfoTag_ViewBinding(final TripInfoTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);

        tripInfoItemView = Utils.findRequiredView(source, R.id.tripInfoItem, "method 'OnClick'");
        tripInfoItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the holder's fields can still be cleared after this.target is
        // nulled.
        TripInfoTag target = this.target;

        // A second unbind reaches this check with target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mName = null;
        target.mDuration = null;
        target.mIcon = null;

        // Detaching the listener means later taps on a reused view no longer reach the old holder.
        tripInfoItemView.setOnClickListener(null);
        tripInfoItemView = null;
    }
}
