/*
 * Shows the list from product.pois() in a RecyclerView on a rental detail screen. The tag's own
 * click listener is passed down through RentCarPlacesAdapter to every row.
 */
package com.talraria.app.rental.car.adapter.tag.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.rental.car.adapter.tag.detail.adapter.RentCarPlacesAdapter;
import com.talraria.app.shop.Rent;
import com.talraria.app.shop.tag.GoodsTag;

import java.util.List;

public class RentCarPlacesTag extends GoodsTag {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    public RentCarPlacesTag(int resId, Context context, View.OnClickListener onClickListener, ViewGroup root) {
        super(resId, context, onClickListener, root);
    }

    @Override
    public final void updateView(int position, Object data) {
        if (data instanceof Rent.RentProduct) {
            Rent.RentProduct product = (Rent.RentProduct) data;

            List places = product.pois();

            // A new adapter is built on every bind, so the rows always match the current product.
            // A null list gives zero rows, because the adapter's getItemCount checks for null.
            mRecyclerView.setAdapter(new RentCarPlacesAdapter(getContext(), places, mOnClickListener));
        }
    }
}
