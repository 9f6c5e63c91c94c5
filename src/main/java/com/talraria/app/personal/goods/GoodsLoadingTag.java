/*
 * Placeholder holder for the loading row: the caller picks the layout, and updateView does nothing
 * because the row shows no data.
 */
package com.talraria.app.personal.goods;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;
import com.talraria.app.view.RouteLoadingView;

public class GoodsLoadingTag extends Tag {

    RouteLoadingView mProgress;

    public GoodsLoadingTag(int layout, Context context, ViewGroup parent) {
        super(layout, context, parent);
    }

    @Override
    public final void updateView(int position, Object result) {
    }
}
