/*
 * Base for the product detail tags: it passes layout, context and parent on to Tag and keeps the
 * click listener each subclass was given.
 */
package com.talraria.app.shop.product.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public abstract class ProductElementTag extends Tag {

    private View.OnClickListener mOnClickListener;

    public ProductElementTag(int layoutResId, Context context, View.OnClickListener onClickListener, ViewGroup viewGroup) {
        super(layoutResId, context, viewGroup);
        mOnClickListener = onClickListener;
    }

    /**
     * Final, so subclasses and nested adapters all read the listener given at construction.
     */
    public final View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
