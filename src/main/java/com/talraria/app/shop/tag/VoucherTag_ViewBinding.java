/*
 * After the base binding, fills the shared EMPTY_REDEEM_CODE string from the context's resources;
 * the View overload just forwards the view's context.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class VoucherTag_ViewBinding extends Tag_ViewBinding {

    @Deprecated
    public VoucherTag_ViewBinding(VoucherTag target, View view) {
        this(target, view.getContext());
    }

    public VoucherTag_ViewBinding(VoucherTag target, Context context) {
        super(target, context);
        Resources res = context.getResources();
        target.EMPTY_REDEEM_CODE = res.getString(R.string._redeem_code__processing);
    }
}
