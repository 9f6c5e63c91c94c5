/*
 * Butter Knife-style binding that looks up the hint row's text and icon views in the inflated
 * layout by id. unbind clears those fields and its own target reference, so a second unbind
 * throws.
 */
package com.talraria.app.rental.car.adapter.hint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class CarRentalHintAddressTag_ViewBinding extends Tag_ViewBinding {
    private CarRentalHintAddressTag target;

    public CarRentalHintAddressTag_ViewBinding(CarRentalHintAddressTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another class, so
        // layout errors surface at construction.
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    }

    @Override
    public final void unbind() {
        CarRentalHintAddressTag target = this.target;
        // target is nulled after the first unbind, so this guards against clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mText = null;
        target.mIcon = null;
    }
}
