/*
 * Lists buyers, one editable row per buyer. Every row is a GoodsPartnerWriteTag, whatever the view
 * type, and is filled with the buyer at its position; a null buyer list shows no rows.
 */
package com.talraria.app.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.shop.Goods;
import com.talraria.app.shop.tag.GoodsPartnerWriteTag;
import com.talraria.app.shop.tag.GoodsTag;

import java.util.List;

public class BookingBuyersAdapter extends RecyclerView.Adapter
{
    private List<? extends Goods.Buyers> mBuyers;
    private Context mContext;
    private View.OnClickListener mOnClickListener;

    public BookingBuyersAdapter(Context context, List<? extends Goods.Buyers> buyers, View.OnClickListener onClickListener)
    {
        mContext = context;
        mBuyers = buyers;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount()
    {
        return mBuyers == null ? 0 : mBuyers.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // All rows share the one click listener given to the constructor.
        return new GoodsPartnerWriteTag(mContext, parent, mOnClickListener);
    }

    /**
     * The holder is cast to GoodsTag, which every holder made in onCreateViewHolder is.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((GoodsTag) holder).updateView(position, mBuyers.get(position));
    }
}
