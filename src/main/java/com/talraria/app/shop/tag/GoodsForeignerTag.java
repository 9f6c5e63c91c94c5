/*
 * Shows a Goods.BuyerForeigner flag in a CheckBox and attaches a GoodsCheckedListener for that
 * object, so user toggles go through that listener.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class GoodsForeignerTag extends GoodsTag {

    public static final int DEFAULT_CHECK = 0;

    @BindView(R.id.foreigner)
    CheckBox mForeigner;

    public GoodsForeignerTag(int i, Context context, View.OnClickListener displayActivity, ViewGroup parent) {
        super(i, context, displayActivity, parent);
    }

    @Override
    public final void updateView(int type, Object object) {
        if (object instanceof Goods.BuyerForeigner) {
            // Detaching the listener first keeps the programmatic setChecked from reaching a
            // listener bound to the previous object.
            mForeigner.setOnCheckedChangeListener(null);
            mForeigner.setChecked(((Goods.BuyerForeigner) object).isBuyerForeigner());
            // A fresh listener per update carries the current object, with 0 as its extra
            // argument.
            mForeigner.setOnCheckedChangeListener(new GoodsCheckedListener(this, object, 0));
        }
    }
}
