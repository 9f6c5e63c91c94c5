/*
 * Binds the amount row's spinner and count label from the inflated layout and clears them again on
 * unbind. The superclass gets the target and the source's context before these fields are set.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class CarRentalAmountTag_ViewBinding extends GoodsTag_ViewBinding {
    private CarRentalAmountTag target;

    public CarRentalAmountTag_ViewBinding(CarRentalAmountTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Both lookups throw if the id is missing or has the wrong view class, so the constructor
        // fails instead of leaving null fields.
        target.mCarRentalAmountSpinner = Utils.findRequiredViewAsType(source, R.id.carRentalAmountSpinner, "field 'mCarRentalAmountSpinner'", Spinner.class);
        target.mCarRentalAmount = Utils.findRequiredViewAsType(source, R.id.carRentalAmount, "field 'mCarRentalAmount'", TextView.class);
    }

    @Override
    public final void unbind() {
        CarRentalAmountTag target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mCarRentalAmountSpinner = null;
        target.mCarRentalAmount = null;
    }
}
