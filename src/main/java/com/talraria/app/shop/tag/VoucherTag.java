/*
 * Base for voucher list items. It keeps the click listener given at construction, the processing
 * text shown for missing codes, and the voucher count from setSize. updateWidth reads that count,
 * so setSize must be called first for the width to reflect the current count.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;

public abstract class VoucherTag extends Tag {

    /**
     * Computed once at class load from the system display width minus 44dp. For example, a
     * 1080-pixel screen where 44dp is 132 pixels gives 948.
     */
    protected static final int sWidthPixels = (int) (Resources.getSystem().getDisplayMetrics().widthPixels - Util.dpToPx(44F));

    @BindString(R.string._redeem_code__processing)
    protected String EMPTY_REDEEM_CODE;

    /**
     * Stays 0 until setSize is called, which makes updateWidth fill the parent.
     */
    private int mSize;

    protected View.OnClickListener mOnClickListener;

    public VoucherTag(int res, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(res, context, parent);
        mOnClickListener = onClickListener;
    }

    // With more than one voucher the item is narrower than the screen; otherwise it fills the parent.
    public final void updateWidth() {
        itemView.getLayoutParams().width = mSize > 1 ? sWidthPixels : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public final void setSize(int size) {
        mSize = size;
    }
}
