/*
 * A RecyclerView row for one Rent.RentPlace. It shows the place's name and address on two lines
 * and keeps the place so click handling can read it back through getData().
 */
package com.talraria.app.rental.car.adapter.tag.detail.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.app.core.Tag;
import com.talraria.app.shop.Rent;

public class RentCarPlaceTag extends Tag {

    Rent.RentPlace mData;

    public final Rent.RentPlace getData() {
        return mData;
    }

    public RentCarPlaceTag(int resId, Context context, ViewGroup root) {
        super(resId, context, root);
    }

    @Override
    public final void updateView(int position, Object data) {
        // itemView is cast to TextView, so the row layout's root must be a TextView. Other data
        // leaves mData and the text unchanged.
        if (data instanceof Rent.RentPlace) {
            mData = (Rent.RentPlace) data;

            ((TextView) itemView).setText(mData.name() + "\n" + mData.address());
        }
    }
}
