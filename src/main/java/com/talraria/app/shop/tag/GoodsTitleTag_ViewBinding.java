/*
 * Binds the required title view of a GoodsTitleTag after GoodsTag_ViewBinding has set its resource
 * fields, and clears it on unbind.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsTitleTag_ViewBinding extends GoodsTag_ViewBinding {
    private GoodsTitleTag target;

    public GoodsTitleTag_ViewBinding(GoodsTitleTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    public final void unbind() {
        GoodsTitleTag target = this.target;
        // A second unbind throws because the first one set target to null.
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
    }
}
