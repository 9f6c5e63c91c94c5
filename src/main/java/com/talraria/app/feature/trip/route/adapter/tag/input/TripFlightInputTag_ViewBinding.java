/*
 * Binds the optional title and value views of a TripFlightInputTag from the row's source view.
 * unbind nulls them again and throws if the binding was already cleared.
 */
package com.talraria.app.feature.trip.route.adapter.tag.input;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class TripFlightInputTag_ViewBinding extends Tag_ViewBinding {

    private TripFlightInputTag target;

    public TripFlightInputTag_ViewBinding(TripFlightInputTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Optional lookups yield null instead of failing when the id is absent, which is why the
        // tag and its subclasses null-check mTitle and mEdit.
        target.mTitle = Utils.findOptionalViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mEdit = Utils.findOptionalViewAsType(source, R.id.value, "field 'mEdit'", TextView.class);
    }

    @Override
    public void unbind() {
        TripFlightInputTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mEdit = null;
    }
}
