/*
 * A placeholder row that inflates the empty-result layout with no click listener and shows nothing
 * specific to an item.
 */
package com.talraria.app.rental.hotels.adapter.list;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.rental.RentalTag;

public class HotelEmptyTag extends RentalTag {

    public HotelEmptyTag(Context context, ViewGroup parent) {
        super(R.layout.adapter_item_car_rental_item_empty, context, null, parent);
    }

    /**
     * There is nothing to bind here; the row's look comes entirely from its layout.
     */
    @Override
    public final void updateView(int position, Object object) {}
}
