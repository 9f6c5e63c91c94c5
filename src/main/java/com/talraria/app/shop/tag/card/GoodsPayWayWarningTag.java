/*
 * Row that shows the unsupported-card message taken from a Goods.CreditCardTypes value.
 */
package com.talraria.app.shop.tag.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.tag.GoodsTag;

public class GoodsPayWayWarningTag extends GoodsTag
{
    @BindView(R.id.text)
    TextView mText;

    @Override
    public void updateView(int type, Object t)
    {
        // Any other object, or null, gives null text, which empties the TextView instead of
        // leaving an earlier message in place.
        CharSequence text = t instanceof Goods.CreditCardTypes ? ((Goods.CreditCardTypes) t).unsupportedText(getContext()) : null;
        mText.setText(text);
    }

    public GoodsPayWayWarningTag(int layoutId, Context context, View.OnClickListener onClickListener, ViewGroup parent)
    {
        super(layoutId, context, onClickListener, parent);
    }
}
