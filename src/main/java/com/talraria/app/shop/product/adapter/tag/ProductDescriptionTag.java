/*
 * Shows the description of a Common object in a single text view.
 */
package com.talraria.app.shop.product.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Common;

public class ProductDescriptionTag extends ProductElementTag {

    @BindView(R.id.text)
    TextView mTitle;

    public ProductDescriptionTag(int layoutResId, Context context, View.OnClickListener onClickListener, ViewGroup viewGroup) {
        super(layoutResId, context, onClickListener, viewGroup);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Anything that is not a Common, null included, sets null text, so a reused holder never
        // keeps an older description.
        mTitle.setText(data instanceof Common ? ((Common) data).description() : null);
    }
}
