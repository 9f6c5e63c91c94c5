/*
 * Wires every view field of CarRentalLesseeTag to its layout view by id, and clears them again on
 * unbind. None of these views gets a click listener.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class CarRentalLesseeTag_ViewBinding extends GoodsTag_ViewBinding {

    private CarRentalLesseeTag target;

    /**
     * The base binding gets the source view's context. All the lookups below are required, so a
     * layout missing any id fails here with that field's description.
     */
    public CarRentalLesseeTag_ViewBinding(CarRentalLesseeTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mBookingName = Utils.findRequiredViewAsType(source, R.id.bookingName, "field 'mBookingName'", TextView.class);
        target.mBookingEmail = Utils.findRequiredViewAsType(source, R.id.bookingEmail, "field 'mBookingEmail'", TextView.class);
        target.mBookingContactNo = Utils.findRequiredViewAsType(source, R.id.bookingContactNo, "field 'mBookingContactNo'", TextView.class);
        target.mBookingGender = Utils.findRequiredViewAsType(source, R.id.bookingGender, "field 'mBookingGender'", TextView.class);
        // Found untyped, because the field is declared as a plain View.
        target.mBookingGenderPanel = Utils.findRequiredView(source, R.id.bookingGenderPanel, "field 'mBookingGenderPanel'");
        target.mBookingPassportNumber = Utils.findRequiredViewAsType(source, R.id.bookingPassportNumber, "field 'mBookingPassportNumber'", TextView.class);
        target.mBookingBirthday = Utils.findRequiredViewAsType(source, R.id.bookingBirthday, "field 'mBookingBirthday'", TextView.class);
        target.mBookingVat = Utils.findRequiredViewAsType(source, R.id.bookingVat, "field 'mBookingVat'", LinearLayout.class);
        target.mBookingVatNumber = Utils.findRequiredViewAsType(source, R.id.bookingVatNumber, "field 'mBookingVatNumber'", TextView.class);
    }

    /**
     * Unbinding only drops the references. There are no listeners to detach.
     */
    @Override
    public final void unbind() {
        CarRentalLesseeTag target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBookingName = null;
        target.mBookingEmail = null;
        target.mBookingContactNo = null;
        target.mBookingGender = null;
        target.mBookingGenderPanel = null;
        target.mBookingPassportNumber = null;
        target.mBookingBirthday = null;
        target.mBookingVat = null;
        target.mBookingVatNumber = null;
    }
}
