/*
 * Shows a day count, formatted with a string resource, in one text view.
 */
package com.talraria.app.shop.product.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;

public class ProductDayTag extends ProductElementTag {

    @BindView(R.id.text)
    TextView mText;

    @BindString(R.string.format_my_trip_days)
    String FORMAT;

    public ProductDayTag(int layoutResId, Context context, View.OnClickListener onClickListener, ViewGroup viewGroup) {
        super(layoutResId, context, onClickListener, viewGroup);
    }

    @Override
    public final void updateView(int position, Object data) {
        // An Integer is passed as the format's only argument; anything else, null included, clears
        // the text of the reused view.
        mText.setText(data instanceof Integer ? String.format(FORMAT, data) : null);
    }
}
