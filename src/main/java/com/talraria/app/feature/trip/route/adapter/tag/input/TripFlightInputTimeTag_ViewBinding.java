/*
 * Adds the click handling for a time row's value view to the base binding. Taps go through a
 * DebouncingOnClickListener to the tag's click method. unbind removes that listener before letting
 * the base binding clear the title and value fields.
 */
package com.talraria.app.feature.trip.route.adapter.tag.input;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class TripFlightInputTimeTag_ViewBinding extends TripFlightInputTag_ViewBinding {

    private TripFlightInputTimeTag target;
    private View valueView;

    public TripFlightInputTimeTag_ViewBinding(final TripFlightInputTimeTag target, View source) {
        super(target, source);

        this.target = target;

        // Unlike the optional lookup in the base binding, this one is required, so a time row
        // layout without R.id.value fails at bind time.
        valueView = Utils.findRequiredView(source, R.id.value, "method 'click'");
        valueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.click(source);
            }
        });
    }

    @Override
    public final void unbind() {
        // This class keeps its own target reference apart from the base one. Each unbind checks
        // its own reference, and the listener is dropped before super.unbind clears the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        valueView.setOnClickListener(null);
        valueView = null;

        super.unbind();
    }
}
