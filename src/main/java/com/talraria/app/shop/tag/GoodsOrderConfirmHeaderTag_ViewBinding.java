/*
 * Wires a GoodsOrderConfirmHeaderTag to its layout. It finds the required header and subtitle
 * TextViews and resolves the default subtitle string through ResourceStringBinder. unbind clears
 * both view fields but not the string, and a repeat call throws because target is already null.
 */
package com.talraria.app.shop.tag;

import binding.ResourceStringBinder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsOrderConfirmHeaderTag_ViewBinding extends GoodsTag_ViewBinding
{
    private GoodsOrderConfirmHeaderTag target;

    public GoodsOrderConfirmHeaderTag_ViewBinding(
            GoodsOrderConfirmHeaderTag target, View view)
    {
        super(target, view.getContext());
        this.target = target;
        target.mHeader = Utils.findRequiredViewAsType(
                view, R.id.confirm_header, "field 'mHeader'", TextView.class);
        target.mSubText = Utils.findRequiredViewAsType(
                view, R.id.subTitle, "field 'mSubText'", TextView.class);
        // The string is resolved at bind time, so updateView needs no resource lookup for the
        // fallback.
        target._SUBTEXT = ResourceStringBinder.bindString(
                view, R.string._your_booking_is_still_being_confirmed_in_order_to_ensure_the_safety_of_passengers_the_itinerary_will_be_covered_by_travel_insurance_please_provide_the_passenger_information_below);
    }

    @Override
    public final void unbind()
    {
        GoodsOrderConfirmHeaderTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mHeader = null;
        target.mSubText = null;
    }
}
