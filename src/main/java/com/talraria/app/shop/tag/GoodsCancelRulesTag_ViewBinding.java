/*
 * Binds GoodsCancelRulesTag's single text view after the superclass binding and clears it again in
 * unbind.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsCancelRulesTag_ViewBinding extends GoodsTag_ViewBinding {

    private GoodsCancelRulesTag target;

    public GoodsCancelRulesTag_ViewBinding(GoodsCancelRulesTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        View view;
        // Required: a layout without cancelRules makes this throw, naming mContent.
        view = Utils.findRequiredView(source, R.id.cancelRules, "field 'mContent'");
        target.mContent = Utils.castView(view, R.id.cancelRules, "field 'mContent'", TextView.class);
    }

    @Override
    public void unbind() {
        GoodsCancelRulesTag target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
    }
}
