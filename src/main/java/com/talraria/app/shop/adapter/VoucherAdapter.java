/*
 * Lists vouchers, choosing a PDF row for type 1 and an image row for any other type. setVouchers
 * swaps the whole list at once, and each bound VoucherTag row is told the total count before it is
 * filled.
 */
package com.talraria.app.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.shop.request.Voucher;
import com.talraria.app.shop.tag.VoucherImageTag;
import com.talraria.app.shop.tag.VoucherPDFTag;
import com.talraria.app.shop.tag.VoucherTag;

import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter
{
    private Context mContext;
    private List<? extends Voucher> mVouchers;
    private View.OnClickListener mOnClickListener;

    public VoucherAdapter(Context context, View.OnClickListener onClickListener)
    {
        mContext = context;
        mOnClickListener = onClickListener;
    }


    public final void setVouchers(List vouchers)
    {
        // The removal must be sent before the swap because getItemCount reads mVouchers; with 3
        // old and 5 new vouchers, rows 0 to 2 are removed and rows 0 to 4 inserted.
        notifyItemRangeRemoved(0, getItemCount());
        mVouchers = vouchers;
        notifyItemRangeInserted(0,getItemCount());
    }

    @Override
    public final int getItemCount()
    {
        return mVouchers == null ? 0 : mVouchers.size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        // Only reached for positions below getItemCount, so mVouchers is non-null here.
        return mVouchers.get(position).type();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // 1 is a PDF voucher, anything else an image
        return viewType != 1 ? new VoucherImageTag(mContext, parent, mOnClickListener)
                : new VoucherPDFTag(mContext, parent, mOnClickListener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        Tag tag = (Tag) holder;
        // Rows that are VoucherTag instances get the total count before updateView fills them.
        if(tag instanceof VoucherTag)
        {
            ((VoucherTag) tag).setSize(getItemCount());
        }

        tag.updateView(position, mVouchers.get(position));
    }
}
