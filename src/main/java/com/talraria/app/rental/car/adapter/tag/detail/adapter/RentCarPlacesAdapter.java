/*
 * Turns a list of Rent.RentPlace entries into RentCarPlaceTag rows. Every created row gets the one
 * click listener passed in by the owner, and binding hands the place at that position to the row's
 * updateView.
 */
package com.talraria.app.rental.car.adapter.tag.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.shop.Rent;

import java.util.List;

public class RentCarPlacesAdapter extends RecyclerView.Adapter {

    /**
     * Holds the raw List from the constructor. Each element must be a Rent.RentPlace for the typed
     * get in onBindViewHolder to succeed.
     */
    private List<? extends Rent.RentPlace> mPois;
    private Context mContext;
    private View.OnClickListener mOnClickListener;

    public RentCarPlacesAdapter(Context context, List list, View.OnClickListener onClickListener) {
        mContext = context;
        mPois = list;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks to bind a row from it.
        return null == mPois ? 0 : mPois.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a RentCarPlaceTag, so the cast to Tag
        // holds.
        Tag tag = (Tag) holder;
        Rent.RentPlace place = mPois.get(position);
        tag.updateView(position, place);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        RentCarPlaceTag tag = new RentCarPlaceTag(R.layout.adapter_item_car_rental_place_item, mContext, viewGroup);
        View view = tag.itemView;
        view.setOnClickListener(mOnClickListener);
        return tag;
    }
}
