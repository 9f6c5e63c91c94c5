/*
 * Binds the admission tag's single title view from the inflated layout and fails at construction
 * if that view is missing. unbind clears it and throws if called a second time.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsAdmissionTag_ViewBinding extends GoodsTag_ViewBinding {
    private GoodsAdmissionTag target;

    public GoodsAdmissionTag_ViewBinding(GoodsAdmissionTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    public final void unbind() {
        GoodsAdmissionTag goodsAdmissionTag = target;
        if (goodsAdmissionTag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the field is what makes a repeated unbind detectable.
        target = null;

        goodsAdmissionTag.mTitle = null;
    }
}
