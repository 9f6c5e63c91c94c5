/*
 * Binds the views of CarRentalReturnCarTag, routes taps on the return-place label to its click
 * method, and undoes both on unbind.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class CarRentalReturnCarTag_ViewBinding extends GoodsTag_ViewBinding {

    private CarRentalReturnCarTag target;

    private View returnCarPlaceView;

    public CarRentalReturnCarTag_ViewBinding(final CarRentalReturnCarTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // The label view is also kept in returnCarPlaceView, so unbind can still remove its click
        // listener after the target field has been cleared.
        View returnCarPlace = Utils.findRequiredView(source, R.id.returnCarPlace, "field 'mReturnCarPlace' and method 'click'");
        target.mReturnCarPlace = Utils.castView(returnCarPlace, R.id.returnCarPlace, "field 'mReturnCarPlace'", TextView.class);
        returnCarPlaceView = returnCarPlace;

        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens the spinner only once.
        returnCarPlace.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        target.mReturnCarPlaceSpinner = Utils.findRequiredViewAsType(source, R.id.returnCarPlaceSpinner, "field 'mReturnCarPlaceSpinner'", Spinner.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);

    }

    @Override
    public final void unbind() {
        CarRentalReturnCarTag target = this.target;

        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mReturnCarPlace = null;
        target.mReturnCarPlaceSpinner = null;
        target.mAddress = null;

        // Removing the listener drops the anonymous listener's reference to the tag.
        returnCarPlaceView.setOnClickListener(null);
        returnCarPlaceView = null;
    }
}
