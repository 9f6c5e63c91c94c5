/*
 * Connects CarRentalGetCarTimeTag to its inflated layout. It assigns the getCarTime TextView to
 * the tag's field and routes debounced taps on that view to the tag's click method. unbind
 * reverses both steps.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class CarRentalGetCarTimeTag_ViewBinding extends GoodsTag_ViewBinding {

    private CarRentalGetCarTimeTag target;

    /**
     * Kept only so that unbind can remove the click listener.
     */
    private View viewGetCarTime;

    public CarRentalGetCarTimeTag_ViewBinding(CarRentalGetCarTimeTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        View view;
        // Fails with the given description if the layout has no getCarTime view. The same view
        // serves as both the field and the click source.
        view = Utils.findRequiredView(source, R.id.getCarTime, "field 'mGetCarTime' and method 'click'");
        target.mGetCarTime = Utils.castView(view, R.id.getCarTime, "field 'mGetCarTime'", TextView.class);
        viewGetCarTime = view;
        // The debouncing listener drops rapid repeat taps before they reach click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public final void unbind() {
        CarRentalGetCarTimeTag target = this.target;
        // A second unbind throws, because the target was nulled by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGetCarTime = null;

        viewGetCarTime.setOnClickListener(null);
        viewGetCarTime = null;
    }
}
