/*
 * Binds a GoodsCrumbsTitleTag. The constructor looks up the required title TextView and loads the
 * two step labels from string resources into the tag, and unbind clears the view field, throwing
 * if the binding was already cleared.
 */
package com.talraria.app.shop.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsCrumbsTitleTag_ViewBinding extends GoodsTag_ViewBinding {
    private GoodsCrumbsTitleTag target;

    public GoodsCrumbsTitleTag_ViewBinding(GoodsCrumbsTitleTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        Resources res = source.getContext().getResources();

        target._SELECT_DATE = res.getString(R.string.prod_choose_a_date);
        target._PAYMENT = res.getString(R.string._make_a_payment);
    }

    @Override
    public final void unbind() {
        GoodsCrumbsTitleTag target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing the target first makes a repeated unbind throw instead of passing silently.
        this.target = null;

        target.mTitle = null;
    }
}
