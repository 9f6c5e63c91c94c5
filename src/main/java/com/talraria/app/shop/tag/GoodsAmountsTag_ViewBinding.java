/*
 * Attaches a GoodsAmountsTag to its layout by looking up the description and categories views. It
 * copies one dimension in pixels and four format strings from resources into the tag. unbind
 * clears only the two views and throws if the binding was already cleared.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsAmountsTag_ViewBinding extends GoodsTag_ViewBinding {
    private GoodsAmountsTag target;

    public GoodsAmountsTag_ViewBinding(GoodsAmountsTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mCategories = Utils.findRequiredViewAsType(source, R.id.categories, "field 'mCategories'", LinearLayout.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // getDimensionPixelSize rounds to whole pixels, and any non-zero dimension gives at least
        // 1.
        target._T8 = res.getDimensionPixelSize(R.dimen.t8);
        target._FORMAT_BUY_MAX = res.getString(R.string._up_to_8_can_be_purchased_at_a_time);
        target.FORMAT_DESC_1 = res.getString(R.string._minimum_number_of_guests_required__d);
        target.FORMAT_DESC_3 = res.getString(R.string.prod_available_of_trip_2);
        target.FORMAT_DESC_4 = res.getString(R.string.prod_available_of_trip_3);
    }

    @Override
    public final void unbind() {
        GoodsAmountsTag goodsAmountsTag = target;
        if (goodsAmountsTag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Set to null before the fields so that a repeated unbind throws.
        target = null;

        goodsAmountsTag.mDescription = null;
        goodsAmountsTag.mCategories = null;
    }
}
