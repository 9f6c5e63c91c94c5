package com.talraria.app.feature.trip.route.customize.actionMode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binds the callback's switch, time text and time row by their ids inside the given source view,
 * and casts the switch and text to their types. unbind() clears the three fields and throws if it
 * is called a second time.
 */
public class TripRouteCustomizeActionModeCallback_ViewBinding implements Unbinder {
    private TripRouteCustomizeActionModeCallback target;

    public TripRouteCustomizeActionModeCallback_ViewBinding(TripRouteCustomizeActionModeCallback target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if the id is missing from the source or the
        // view has a different type.
        target.customizeSwitch = Utils.findRequiredViewAsType(source, R.id.customizeSwitch, "field 'customizeSwitch'", SwitchMaterial.class);
        target.customizeTime = Utils.findRequiredViewAsType(source, R.id.customizeTime, "field 'customizeTime'", TextView.class);
        // The time row needs no cast because the field is a plain View.
        target.customizeTimeYouNeed = Utils.findRequiredView(source, R.id.customizeTimeYouNeed, "field 'customizeTimeYouNeed'");
    }

    @Override
    public final void unbind() {
        TripRouteCustomizeActionModeCallback target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields, so a repeat call hits the check above.
        this.target = null;

        target.customizeSwitch = null;
        target.customizeTime = null;
        target.customizeTimeYouNeed = null;
    }
}
