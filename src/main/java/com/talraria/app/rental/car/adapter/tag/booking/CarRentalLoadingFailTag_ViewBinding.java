/*
 * Attaches a debounced click listener on the retry view that calls CarRentalLoadingFailTag.click,
 * and removes it on unbind.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class CarRentalLoadingFailTag_ViewBinding extends GoodsTag_ViewBinding {

    private CarRentalLoadingFailTag target;

    /**
     * Held only so that unbind can detach its listener.
     */
    private View viewRetry;

    public CarRentalLoadingFailTag_ViewBinding(CarRentalLoadingFailTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        View view;
        // The description names only the method: this view is used for clicks and is not stored on
        // the tag.
        view = Utils.findRequiredView(source, R.id.carRentalLoadingFailRetry, "method 'click'");
        viewRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public final void unbind() {
        // Uses the field directly and clears it before detaching, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewRetry.setOnClickListener(null);
        viewRetry = null;
    }
}
