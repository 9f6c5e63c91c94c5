/*
 * Shows one buyer's detail form as a list of rows whose view types come from an integer list, with
 * one type per position. Holder creation is handed to a BookingAdapter, while binding happens
 * here. Every row receives the same buyer, GoodsTag rows also get the item-modified listener, and
 * error rows get their own view type. setTypes and setBuyer only store values and send no
 * notification to RecyclerView.
 */
package com.talraria.app.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.tag.GoodsPartnerWriteTag;
import com.talraria.app.shop.tag.GoodsTag;

import java.util.List;

public class BookingBuyerDetailWriteAdapter extends RecyclerView.Adapter
{
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private final BookingAdapter mBookingAdapter;
    /**
     * Each entry is the view type of the row at that index; null means an empty list.
     */
    private List<Integer> mTypes;
    private Goods.Buyers<? extends Goods.Category> mBuyer;
    private Goods.ItemModifiedListener mItemModifiedListener;

    public BookingBuyerDetailWriteAdapter(Context context, View.OnClickListener onClickListener)
    {
        mContext = context;
        mOnClickListener = onClickListener;
        // The BookingAdapter is built once, while mTypes is still unset, and is used here only to
        // create view holders.
        mBookingAdapter = new BookingAdapter(context, mTypes, onClickListener);
    }

    public final void setBuyer(Goods.Buyers buyer)
    {
        mBuyer = buyer;
    }

    public final void setItemModifiedListener(GoodsPartnerWriteTag itemModifiedListener)
    {
        mItemModifiedListener = itemModifiedListener;
    }

    public final List getTypes()
    {
        return mTypes;
    }

    public final void setTypes(List types)
    {
        mTypes = types;
    }

    @Override
    public final int getItemCount()
    {
        return mTypes == null ? 0 : mTypes.size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        // The -1 branch is a fallback: with null types getItemCount is 0, so no position is asked
        // for.
        return mTypes == null ? -1 : mTypes.get(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return mBookingAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        Tag tag = (Tag) holder;

        // Error rows receive their view type, which is passed to bindErrorMsg.
        if(tag instanceof BookingAdapter.GoodsErrorType)
        {
            ((BookingAdapter.GoodsErrorType) tag).bindErrorMsg(getItemViewType(position));
        }

        if(tag instanceof GoodsTag)
        {
            ((GoodsTag) tag).setModifiedListener(mItemModifiedListener);
        }

        // The listener is set before updateView so the row has it while it is filled; every
        // position is given the same buyer.
        tag.updateView(position, mBuyer);
    }
}
