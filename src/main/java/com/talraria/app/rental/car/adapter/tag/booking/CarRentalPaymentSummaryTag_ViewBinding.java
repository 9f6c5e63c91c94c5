/*
 * Connects each view field of CarRentalPaymentSummaryTag to its view in the inflated layout, and
 * clears all of them again on unbind. The constructor must run before updateView uses the fields.
 * unbind works once, and a second call throws.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class CarRentalPaymentSummaryTag_ViewBinding extends GoodsTag_ViewBinding {
    private CarRentalPaymentSummaryTag target;

    public CarRentalPaymentSummaryTag_ViewBinding(CarRentalPaymentSummaryTag target, View source) {
        // The parent binding receives only the context, not the source view.
        super(target, source.getContext());

        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type. The quoted
        // field name appears in that error message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mGetCarPlace = Utils.findRequiredViewAsType(source, R.id.getCarPlace, "field 'mGetCarPlace'", TextView.class);
        target.mReturnCarPlace = Utils.findRequiredViewAsType(source, R.id.returnCarPlace, "field 'mReturnCarPlace'", TextView.class);
        target.mGetCarTime = Utils.findRequiredViewAsType(source, R.id.getCarTime, "field 'mGetCarTime'", TextView.class);
        target.mReturnCarTime = Utils.findRequiredViewAsType(source, R.id.returnCarTime, "field 'mReturnCarTime'", TextView.class);
        target.mRentDuration = Utils.findRequiredViewAsType(source, R.id.rentDuration, "field 'mRentDuration'", TextView.class);
        target.mOptions = Utils.findRequiredViewAsType(source, R.id.options, "field 'mOptions'", TextView.class);
        target.mOptionsPanel = Utils.findRequiredViewAsType(source, R.id.optionsPanel, "field 'mOptionsPanel'", LinearLayout.class);
        target.mOptMultiNote = Utils.findRequiredViewAsType(source, R.id.optMultiNote, "field 'mOptMultiNote'", LinearLayout.class);

    }

    @Override
    public final void unbind() {
        CarRentalPaymentSummaryTag target = this.target;

        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Nulling target first is what makes a repeated unbind fail with IllegalStateException.
        // This method does not call super.unbind().
        this.target = null;

        target.mTitle = null;
        target.mGetCarPlace = null;
        target.mReturnCarPlace = null;
        target.mGetCarTime = null;
        target.mReturnCarTime = null;
        target.mRentDuration = null;
        target.mOptions = null;
        target.mOptionsPanel = null;
        target.mOptMultiNote = null;
    }
}
