/*
 * Binds the single text view of GoodsPayWayWarningTag and clears that reference on unbind.
 */
package com.talraria.app.shop.tag.card;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;

public class GoodsPayWayWarningTag_ViewBinding extends GoodsTag_ViewBinding {
    private GoodsPayWayWarningTag target;

    public GoodsPayWayWarningTag_ViewBinding(GoodsPayWayWarningTag target, View source) {
        super(target, source.getContext());
        this.target = target;
        // Throws if the layout has no R.id.text view or if that view is not a TextView.
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    }

    @Override
    public void unbind() {
        GoodsPayWayWarningTag target = this.target;
        // A second unbind throws here, because the first one nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;
        target.mText = null;
    }
}
