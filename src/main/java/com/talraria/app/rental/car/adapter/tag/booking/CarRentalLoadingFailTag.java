/*
 * Shows a loading-failure row whose retry view hands taps to the base tag. It displays no item
 * data.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag;

public class CarRentalLoadingFailTag extends GoodsTag {

    public CarRentalLoadingFailTag(int layoutRes, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(layoutRes, context, onClickListener, parent);
    }

    /**
     * Left empty, because the row has nothing that depends on the item.
     */
    @Override
    public final void updateView(int type, Object needsObj) {

    }

    /**
     * Taps on the retry view are passed to GoodsTag.click unchanged.
     */
    @OnClick(R.id.carRentalLoadingFailRetry)
    @Override
    public void click(View view) {
        super.click(view);
    }
}
