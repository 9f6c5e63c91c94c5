/*
 * Binds the duration row's spinner, labels and template string, and routes taps on the duration
 * label to the tag's click method. unbind clears the fields and detaches that click listener, so a
 * second unbind throws.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import binding.ResourceStringBinder;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class CarRentalDurationTag_ViewBinding extends GoodsTag_ViewBinding {
    private CarRentalDurationTag target;
    private View rentDurationView;

    public CarRentalDurationTag_ViewBinding(CarRentalDurationTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mRentDurationSpinner = Utils.findRequiredViewAsType(source, R.id.rentDurationSpinner, "field 'mRentDurationSpinner'", Spinner.class);
        View view;
        // One lookup serves both the field and the click handler; the message names both in case
        // the view is missing.
        view = Utils.findRequiredView(source, R.id.rentDuration, "field 'mRentDuration' and method 'click'");
        target.mRentDuration = Utils.castView(view, R.id.rentDuration, "field 'mRentDuration'", TextView.class);
        // The view is kept so unbind can remove the click listener it sets below.
        rentDurationView = view;
        // Butter Knife's debouncing listener suppresses rapid repeat taps before calling click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickView) {
                target.click(clickView);
            }
        });
        target.mReturnCarDate = Utils.findRequiredViewAsType(source, R.id.returnCarDate, "field 'mReturnCarDate'", TextView.class);
        // The template string is resolved once here at bind time, not on each updateView.
        target._FORMAT_RETURN_CAR_TIME = ResourceStringBinder.getString(source, R.string._dropoff_time_1sn_rent_for_up_to_15_days);
    }

    @Override
    public final void unbind() {
        CarRentalDurationTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mRentDurationSpinner = null;
        target.mRentDuration = null;
        target.mReturnCarDate = null;

        // The listener is removed so the view no longer calls back into a tag whose fields are
        // cleared.
        rentDurationView.setOnClickListener(null);
        rentDurationView = null;
    }
}
