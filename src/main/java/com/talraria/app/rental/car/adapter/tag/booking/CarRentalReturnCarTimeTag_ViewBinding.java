/*
 * Binds the return-time label of CarRentalReturnCarTimeTag and forwards its debounced taps to the
 * tag's click method. unbind clears the field, removes the listener and then calls the parent
 * binding's unbind.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class CarRentalReturnCarTimeTag_ViewBinding extends GoodsTag_ViewBinding {

    private CarRentalReturnCarTimeTag target;

    private View returnCarTimeView;

    public CarRentalReturnCarTimeTag_ViewBinding(final CarRentalReturnCarTimeTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        View returnCarTime = Utils.findRequiredView(source, R.id.returnCarTime, "field 'mReturnCarTime' and method 'click'");
        target.mReturnCarTime = Utils.castView(returnCarTime, R.id.returnCarTime, "field 'mReturnCarTime'", TextView.class);
        returnCarTimeView = returnCarTime;

        returnCarTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

    }

    @Override
    public final void unbind() {
        CarRentalReturnCarTimeTag target = this.target;

        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Once target is null, any further unbind throws.
        this.target = null;

        target.mReturnCarTime = null;

        returnCarTimeView.setOnClickListener(null);
        returnCarTimeView = null;

        // The parent unbind runs last, after this binding's own references are released.
        super.unbind();
    }
}
