/*
 * Looks up the flight-number row's title and text box in the inflated layout, assigns them to the
 * tag's fields, and clears them again on unbind. findRequiredViewAsType fails if either id is
 * absent or the view has another type.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;
import com.talraria.app.view.PrefixTextView;

public class CRPickUpFlightNumberTag_ViewBinding extends GoodsTag_ViewBinding {
    private CRPickUpFlightNumberTag target;

    public CRPickUpFlightNumberTag_ViewBinding(CRPickUpFlightNumberTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", PrefixTextView.class);
        target.mFlightNumber = Utils.findRequiredViewAsType(source, R.id.flightNumber, "field 'mFlightNumber'", EditText.class);
    }

    @Override
    public final void unbind() {
        CRPickUpFlightNumberTag target = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of passing
        // quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mFlightNumber = null;
    }
}
