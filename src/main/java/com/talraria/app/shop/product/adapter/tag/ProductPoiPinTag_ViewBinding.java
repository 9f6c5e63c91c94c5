/*
 * Binds ProductPoiPinTag's map pin and two text views, and releases all three on unbind.
 */
package com.talraria.app.shop.product.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.MapItemView;

public class ProductPoiPinTag_ViewBinding extends Tag_ViewBinding {
    private ProductPoiPinTag target;

    public ProductPoiPinTag_ViewBinding(ProductPoiPinTag target, View source) {
        super(target, source.getContext());
        this.target = target;
        // The tag's constructor styles the pin straight after binding, so a missing id or a view
        // of another type fails here first.
        target.mPoiPin = Utils.findRequiredViewAsType(source, R.id.poiPin, "field 'mPoiPin'", MapItemView.class);
        target.mPoiName = Utils.findRequiredViewAsType(source, R.id.poiName, "field 'mPoiName'", TextView.class);
        target.mSubPoiName = Utils.findRequiredViewAsType(source, R.id.subPoiName, "field 'mSubPoiName'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductPoiPinTag target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mPoiPin = null;
        target.mPoiName = null;
        target.mSubPoiName = null;
    }
}
