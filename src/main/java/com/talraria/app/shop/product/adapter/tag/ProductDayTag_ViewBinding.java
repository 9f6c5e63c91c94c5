/*
 * Binds ProductDayTag's text view and format string when the holder is built, and clears the view
 * on unbind.
 */
package com.talraria.app.shop.product.adapter.tag;

import binding.ResourceStringBinder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class ProductDayTag_ViewBinding extends Tag_ViewBinding {
    private ProductDayTag target;

    public ProductDayTag_ViewBinding(ProductDayTag target, View source) {
        super(target, source.getContext());
        this.target = target;
        // Throws if the layout has no TextView with the id text.
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        // The format string is read once here and kept for every later bind.
        target.FORMAT = ResourceStringBinder.getString(source, R.string.format_my_trip_days);
    }

    @Override
    public void unbind() {
        ProductDayTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Only the view reference is cleared; FORMAT stays set on the target.
        target.mText = null;
    }
}
