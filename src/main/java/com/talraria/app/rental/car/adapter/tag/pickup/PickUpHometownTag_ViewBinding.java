/*
 * Binds the hometown row's title, text and spinner onto the tag's fields by id, and on unbind sets
 * all three to null so the tag no longer holds the views. No click listener is set here; the tag
 * wires the spinner itself in updateView.
 */
package com.talraria.app.rental.car.adapter.tag.pickup;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class PickUpHometownTag_ViewBinding extends PickUpTag_ViewBinding {

    private PickUpHometownTag target;

    public PickUpHometownTag_ViewBinding(PickUpHometownTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    }

    @Override
    public final void unbind() {
        PickUpHometownTag target = this.target;
        // Throws on a second unbind, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTitle = null;
        target.mText = null;
        target.mSpinner = null;
    }
}
