/*
 * Fills a rental car detail row from a Rent.RentProduct with a seat count, a luggage count and a
 * text description, each in its own TextView. Each view is set to GONE when its value is absent,
 * so the row collapses instead of showing an empty label.
 */
package com.talraria.app.rental.car.adapter.tag.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Rent;
import com.talraria.app.shop.tag.GoodsTag;

public class RentCarDescriptionTag extends GoodsTag {

    @BindView(R.id.seat)
    TextView mSeat;

    @BindView(R.id.luggage)
    TextView mLuggage;

    @BindView(R.id.text)
    TextView mText;

    public RentCarDescriptionTag(int resId, Context context, View.OnClickListener onClickListener, ViewGroup root) {
        super(resId, context, onClickListener, root);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Any other data type leaves the views as the previous bind set them.
        if (data instanceof Rent.RentProduct) {
            Rent.RentProduct product = (Rent.RentProduct) data;

            Rent.RentItems items = product.carRental();

            mSeat.setText(items.seatText(getContext()));
            // The seat text is set before the check, but a count of 0 or less hides it.
            mSeat.setVisibility(items.seat() > 0 ? View.VISIBLE : View.GONE);

            mLuggage.setText(items.luggageText(getContext()));
            mLuggage.setVisibility(items.luggage() > 0 ? View.VISIBLE : View.GONE);

            mText.setText(items.rentDescription());
            // TextUtils.isEmpty treats both null and "" as empty, so either hides the description.
            mText.setVisibility(!TextUtils.isEmpty(items.rentDescription()) ? View.VISIBLE : View.GONE);
        }
    }
}
