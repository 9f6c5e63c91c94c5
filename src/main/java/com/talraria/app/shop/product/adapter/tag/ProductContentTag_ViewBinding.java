/*
 * Binds ProductContentTag's grid and text views from the inflated layout when the holder is built,
 * and releases them on unbind.
 */
package com.talraria.app.shop.product.adapter.tag;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class ProductContentTag_ViewBinding extends Tag_ViewBinding {
    private ProductContentTag target;

    public ProductContentTag_ViewBinding(ProductContentTag target, View source) {
        super(target, source.getContext());
        this.target = target;
        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // the layout must hold a RecyclerView and a TextView under these ids.
        target.mPhotos = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mPhotos'", RecyclerView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductContentTag target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mPhotos = null;
        target.mText = null;
    }
}
