/*
 * Binds a GoodsCustomersServiceTag by looking up its required customer-service TextView into
 * mContent; unbind nulls that field and throws IllegalStateException if the binding was already
 * cleared.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsCustomersServiceTag_ViewBinding extends GoodsTag_ViewBinding {
    private GoodsCustomersServiceTag target;

    public GoodsCustomersServiceTag_ViewBinding(GoodsCustomersServiceTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mContent = Utils.findRequiredViewAsType(source, R.id.customersService, "field 'mContent'", TextView.class);
    }

    @Override
    public final void unbind() {
        GoodsCustomersServiceTag target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Dropping the target before clearing the field makes a second unbind reach the exception
        // above.
        this.target = null;

        target.mContent = null;
    }
}
