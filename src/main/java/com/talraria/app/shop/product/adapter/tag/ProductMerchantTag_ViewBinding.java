/*
 * Binds ProductMerchantTag's text view, image view and format string when the holder is built, and
 * releases the two views on unbind.
 */
package com.talraria.app.shop.product.adapter.tag;

import binding.ResourceStringBinder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class ProductMerchantTag_ViewBinding extends Tag_ViewBinding {
    private ProductMerchantTag target;

    public ProductMerchantTag_ViewBinding(ProductMerchantTag target, View source) {
        super(target, source.getContext());
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTitle'", TextView.class);
        // The icon must be a TalrariaImageView in the layout, or this lookup throws.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
        // The format string is read once per holder here, not on each bind.
        target.FORMAT = ResourceStringBinder.getString(source, R.string._this_product_is_provided_by_1s_2s_);
    }

    @Override
    public void unbind() {
        ProductMerchantTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // The view fields are nulled; FORMAT is left on the target.
        target.mTitle = null;
        target.mIcon = null;
    }
}
