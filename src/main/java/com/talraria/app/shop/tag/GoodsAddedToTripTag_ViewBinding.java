/*
 * Connects a GoodsAddedToTripTag to its inflated layout. The constructor looks up each required
 * view by id and stores it in the tag's fields. It also attaches a debounced click listener to the
 * add-to-trip view that calls the tag's click, and loads the six format strings from resources.
 * unbind reverses the view part and may run only once per binding.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;

public class GoodsAddedToTripTag_ViewBinding extends GoodsTag_ViewBinding {
    private GoodsAddedToTripTag target;

    private View viewAddToTrip;

    public GoodsAddedToTripTag_ViewBinding(final GoodsAddedToTripTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        View view;
        // Each lookup fails with the quoted field description if the id is missing or has another
        // type, so a layout mismatch shows up at bind time.
        target.mDes1 = Utils.findRequiredViewAsType(source, R.id.description1, "field 'mDes1'", TextView.class);
        target.mDes2 = Utils.findRequiredViewAsType(source, R.id.description2, "field 'mDes2'", TextView.class);
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", TalrariaImageView.class);
        target.mProvider = Utils.findRequiredViewAsType(source, R.id.provider, "field 'mProvider'", TextView.class);
        view = Utils.findRequiredView(source, R.id.addToTrip, "field 'mAddProductToTrip' and method 'click'");
        target.mAddProductToTrip = view;
        // Kept separately so unbind can detach the listener after the tag's own field has been
        // cleared.
        viewAddToTrip = view;
        // The debouncing listener drops rapid repeat taps before they reach the tag's click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();

        // The strings are read once here, so the tag formats them later without touching
        // Resources.
        target.FORMAT_DESC_1 = res.getString(R.string._minimum_number_of_guests_required__d);
        target.FORMAT_DESC_11 = res.getString(R.string._in_stock_more_than);
        target.FORMAT_DESC_2 = res.getString(R.string._availability__);
        target.FORMAT_DESC_3 = res.getString(R.string.prod_available_of_trip_4);
        target.FORMAT_DESC_4 = res.getString(R.string.prod_available_of_trip_5);
        target.FORMAT_PROVIDER = res.getString(R.string._this_tour_is_provided_by_1s_2s_);
    }

    @Override
    public final void unbind() {
        GoodsAddedToTripTag goodsAddedToTripTag = target;
        if (goodsAddedToTripTag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of running twice.
        target = null;

        goodsAddedToTripTag.mDes1 = null;
        goodsAddedToTripTag.mDes2 = null;
        goodsAddedToTripTag.mLogo = null;
        goodsAddedToTripTag.mProvider = null;
        goodsAddedToTripTag.mAddProductToTrip = null;

        // The format strings stay on the tag; only the views and the listener are released.
        viewAddToTrip.setOnClickListener(null);
        viewAddToTrip = null;
    }
}
