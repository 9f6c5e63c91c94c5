/*
 * Shows a hint whose content comes entirely from the layout passed to the constructor.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class GoodsInsuredHintTag extends GoodsTag {

    public GoodsInsuredHintTag(int layoutRes, Context context, View.OnClickListener clickListener, ViewGroup rootView) {
        super(layoutRes, context, clickListener, rootView);
    }

    /**
     * Left empty, so the data passed in has no effect on the view.
     */
    @Override
    public final void updateView(int position, Object data) {
    }
}
