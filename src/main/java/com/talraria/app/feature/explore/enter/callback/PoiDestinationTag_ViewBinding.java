/*
 * Copies the row's checkbox and hot-label views into PoiDestinationTag's fields after the base
 * binding, and clears them on unbind.
 */
package com.talraria.app.feature.explore.enter.callback;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.google.android.material.checkbox.MaterialCheckBox;

import logging.AppLogger;

public class PoiDestinationTag_ViewBinding extends Tag_ViewBinding {
    private PoiDestinationTag target;

    public PoiDestinationTag_ViewBinding(PoiDestinationTag target, View source) {
        // Only the context of the source view goes to the base binding.
        super(target, source.getContext());

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name goes into that error message.
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", MaterialCheckBox.class);
        target.mHot = Utils.findRequiredViewAsType(source, R.id.hot, "field 'mHot'", TextView.class);
    }

    @Override
    public final void unbind() {
        PoiDestinationTag target = this.target;
        // The fields are nulled so the holder stops holding the views; a second unbind goes to
        // AppLogger.fail and does not clear again.
        if (target != null) {
            this.target = null;
            target.mText = null;
            target.mHot = null;
        } else {
            AppLogger.fail("Bindings already cleared.");
        }
    }
}
