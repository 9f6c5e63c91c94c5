/*
 * Binds ProductTitle22Tag's text view and releases it on unbind.
 */
package com.talraria.app.shop.product.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class ProductTitle22Tag_ViewBinding extends Tag_ViewBinding {
    private ProductTitle22Tag target;

    public ProductTitle22Tag_ViewBinding(ProductTitle22Tag target, View source) {
        super(target, source.getContext());
        this.target = target;
        // Throws if the layout lacks a TextView with the id text.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductTitle22Tag target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitle = null;
    }
}
