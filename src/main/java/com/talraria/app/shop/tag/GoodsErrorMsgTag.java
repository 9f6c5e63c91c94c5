/*
 * Shows an HTML-formatted error message from a Goods.GoodsErrorMsg in a title TextView. The error
 * type is set beforehand through bindErrorMsg.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.adapter.BookingAdapter;

import html.HtmlFormat;

public class GoodsErrorMsgTag extends GoodsTag implements BookingAdapter.GoodsErrorType {

    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Stays 0 unless bindErrorMsg is called before updateView.
     */
    private int mType;

    public GoodsErrorMsgTag(int i, Context context, View.OnClickListener displayActivity, ViewGroup parent) {
        super(i, context, displayActivity, parent);
    }

    @Override
    public final GoodsErrorMsgTag bindErrorMsg(int type) {
        mType = type;
        // Returns this so the call can be chained.
        return this;
    }

    @Override
    public final void updateView(int type, Object object) {
        Goods.GoodsErrorMsg data = object instanceof Goods.GoodsErrorMsg ? (Goods.GoodsErrorMsg) object : null;
        // Any other object clears the title.
        mTitle.setText(data != null ? HtmlFormat.toSpanned(data.msg(getContext(), mType)) : null);
    }
}
