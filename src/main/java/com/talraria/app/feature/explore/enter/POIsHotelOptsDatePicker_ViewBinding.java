/*
 * Binds the picker's two guest-count spinners on top of the views the base binding handles, and
 * clears them again on unbind.
 */
package com.talraria.app.feature.explore.enter;

import android.view.View;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.BookingDatePicker_ViewBinding;

public class POIsHotelOptsDatePicker_ViewBinding extends BookingDatePicker_ViewBinding {
    private POIsHotelOptsDatePicker target;

    public POIsHotelOptsDatePicker_ViewBinding(POIsHotelOptsDatePicker target, View source) {
        // The base binding runs first, then each spinner is looked up. A missing view, or one of
        // the wrong type, throws.
        super(target, source);

        this.target = target;

        target.mAdultSpinner = Utils.findRequiredViewAsType(source, R.id.adultChoose, "field 'mAdultSpinner'", Spinner.class);
        target.mChildSpinner = Utils.findRequiredViewAsType(source, R.id.childChoose, "field 'mChildSpinner'", Spinner.class);
    }

    @Override
    public void unbind() {
        POIsHotelOptsDatePicker target = this.target;
        // A second unbind throws. The fields are nulled before the base class clears its own.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdultSpinner = null;
        target.mChildSpinner = null;

        super.unbind();
    }
}
