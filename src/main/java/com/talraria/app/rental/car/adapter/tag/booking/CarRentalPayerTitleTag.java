/*
 * Shows a fixed payer title row; the layout comes from the caller, and the row needs no item data.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.shop.tag.GoodsTag;

public class CarRentalPayerTitleTag extends GoodsTag {

    public CarRentalPayerTitleTag(int layoutRes, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(layoutRes, context, onClickListener, parent);
    }

    /**
     * Left empty, because nothing in this row depends on the item.
     */
    @Override
    public final void updateView(int type, Object needsObj) {

    }
}
