/*
 * Shows a list of hotel agents as price rows built from one layout, with the click listener
 * attached both inside the row and on its whole item view. setAgencies swaps the whole list and
 * reports it as removal of every old row followed by insertion of every new one.
 */
package com.talraria.app.rental.hotels.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.hotels.adapter.price.HotelPriceTag;

import java.util.List;

public class HotelPriceAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private List<CarRental.HotelAgent> mAgencies;

    public HotelPriceAdapter(Context context, View.OnClickListener onClickListener) {
        super();

        mContext = context;
        mOnClickListener = onClickListener;
    }

    public final void setAgencies(List agencies) {
        // The old count must be read before mAgencies is replaced, since getItemCount depends on
        // it; example: 3 old and 5 new agents announce removal of rows 0 to 2, then insertion of
        // rows 0 to 4.
        notifyItemRangeRemoved(0, getItemCount());

        mAgencies = agencies;

        if (agencies == null || agencies.isEmpty()) return;

        notifyItemRangeInserted(0, agencies.size());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, mAgencies.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = new HotelPriceTag(R.layout.adapter_item_search_hotel_item_v2_brand, mContext, mOnClickListener, parent);
        holder.itemView.setOnClickListener(mOnClickListener);

        return holder;
    }

    @Override
    public final int getItemCount() {
        return mAgencies == null ? 0 : mAgencies.size();
    }
}
