/*
 * Binds the airport row's text view and spinner onto the tag's fields by id, and clears them again
 * on unbind. The base binding receives only the context, so the row's views are looked up here.
 */
package com.talraria.app.rental.car.adapter.tag.pickup;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class PickUpAirportTag_ViewBinding extends PickUpTag_ViewBinding {

    private PickUpAirportTag target;

    public PickUpAirportTag_ViewBinding(PickUpAirportTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    }

    @Override
    public final void unbind() {
        PickUpAirportTag target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mText = null;
        target.mSpinner = null;
    }
}
