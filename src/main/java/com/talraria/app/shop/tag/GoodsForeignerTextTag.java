/*
 * A row that shows a fixed layout passed in by id and ignores all data given to updateView.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class GoodsForeignerTextTag extends GoodsTag {

    public GoodsForeignerTextTag(int i, Context context, View.OnClickListener displayActivity, ViewGroup parent) {
        super(i, context, displayActivity, parent);
    }

    @Override
    public final void updateView(int type, Object object) {
    }
}
