/*
 * Binds GoodsCautionsTag's single text view, which the layout must contain, and clears it again in
 * unbind.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsCautionsTag_ViewBinding extends GoodsTag_ViewBinding {

    private GoodsCautionsTag target;

    public GoodsCautionsTag_ViewBinding(GoodsCautionsTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        View view;
        // findRequiredView throws, naming mContent, when the cautions id is absent.
        view = Utils.findRequiredView(source, R.id.cautions, "field 'mContent'");
        target.mContent = Utils.castView(view, R.id.cautions, "field 'mContent'", TextView.class);
    }

    @Override
    public void unbind() {
        GoodsCautionsTag target = this.target;
        // Calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
    }
}
