/*
 * An error row for the hotel search list. It inflates a fixed error layout and hands the caller's
 * click listener to RentalTag, ignoring any item data.
 */
package com.talraria.app.rental.hotels.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.rental.RentalTag;

public class HotelErrorTag extends RentalTag {

    public HotelErrorTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_search_hotels_item_error, context, onClickListener, parent);
    }

    @Override
    public final void updateView(int position, Object object) {

    }
}
