package com.talraria.app.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.shop.tag.GoodsErrorMsgTag;

/**
 * Builds the rows of the booking lists that have no tag of their own: the error and warning rows,
 * whose view type is the message type the bound item turns into text.
 */
public class BookingErrorAdapter {

    private final Context mContext;
    private final View.OnClickListener mOnClickListener;

    public BookingErrorAdapter(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    public Tag onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsErrorMsgTag(R.layout.adapter_item_goods_error_msg, mContext, mOnClickListener, parent);
    }
}
