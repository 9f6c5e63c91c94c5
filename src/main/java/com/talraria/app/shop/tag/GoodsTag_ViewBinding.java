/*
 * Fills the resource fields of a GoodsTag from a Context. The parent binding runs first, then the
 * spinner offset is resolved to whole pixels and the remarks string is loaded into the target.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class GoodsTag_ViewBinding extends Tag_ViewBinding {
    /**
     * Uses only the context of source; no views are looked up from it here.
     */
    @Deprecated
    public GoodsTag_ViewBinding(GoodsTag target, View source) {
        this(target, source.getContext());
    }

    public GoodsTag_ViewBinding(GoodsTag target, Context context) {
        super(target, context);

        Resources res = context.getResources();
        target._OFFSET_SPINNER = res.getDimensionPixelSize(R.dimen.booking_offset_spinner);
        target.REMARKS = res.getString(R.string.remarks);
    }
}
