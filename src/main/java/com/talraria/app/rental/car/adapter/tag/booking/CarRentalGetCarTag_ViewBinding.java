/*
 * Binds the pick-up place row's label, address and spinner, and routes taps on the place label to
 * the tag's click method. unbind clears the fields and detaches that listener; a second call
 * throws.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class CarRentalGetCarTag_ViewBinding extends GoodsTag_ViewBinding {
    private CarRentalGetCarTag target;
    private View getCarPlaceView;

    public CarRentalGetCarTag_ViewBinding(CarRentalGetCarTag target, View source) {
        super(target,source.getContext());

        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, and throws if the id is absent.
        view = Utils.findRequiredView(source, R.id.getCarPlace, "field 'mGetCarPlace' and method 'click'");
        target.mGetCarPlace = Utils.castView(view, R.id.getCarPlace, "field 'mGetCarPlace'", TextView.class);
        getCarPlaceView = view;
        // Butter Knife's debouncing listener suppresses rapid repeat taps before calling the tag's
        // click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickView) {
                target.click(clickView);
            }
        });
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
        target.mGetCarPlaceSpinner = Utils.findRequiredViewAsType(source, R.id.getCarPlaceSpinner, "field 'mGetCarPlaceSpinner'", Spinner.class);
    }

    @Override
    public final void unbind() {
        CarRentalGetCarTag target = this.target;
        // target is nulled on the first unbind, so calling it again fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mGetCarPlace = null;
        target.mAddress = null;
        target.mGetCarPlaceSpinner = null;

        // Removing the listener stops taps from reaching a tag whose view fields are now null.
        getCarPlaceView.setOnClickListener(null);
        getCarPlaceView = null;
    }
}
