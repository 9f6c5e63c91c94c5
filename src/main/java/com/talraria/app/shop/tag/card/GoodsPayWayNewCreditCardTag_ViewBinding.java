/*
 * Binds the radio button, the card-input panel and two dimensions of GoodsPayWayNewCreditCardTag
 * on top of the bindings made by CardInputTag_ViewBinding. That parent constructor runs first, so
 * the inherited card fields exist before this class adds its own.
 */
package com.talraria.app.shop.tag.card;

import android.content.res.Resources;
import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

public class GoodsPayWayNewCreditCardTag_ViewBinding extends CardInputTag_ViewBinding {
    private GoodsPayWayNewCreditCardTag target;

    public GoodsPayWayNewCreditCardTag_ViewBinding(GoodsPayWayNewCreditCardTag target, View source) {
        super(target, source);
        this.target = target;
        target.mNewRadioBtn = Utils.findRequiredViewAsType(source, R.id.newCreditCard, "field 'mNewRadioBtn'",
                MaterialRadioButton.class);
        target.mCardInput = Utils.findRequiredView(source, R.id.cardInput, "field 'mCardInput'");
        Resources res = source.getContext().getResources();
        target.HEIGHT = res.getDimensionPixelSize(R.dimen.booking_offset_spinner);
        target.PADDING = res.getDimensionPixelSize(R.dimen.t16);
    }

    @Override
    public void unbind() {
        GoodsPayWayNewCreditCardTag target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;
        target.mNewRadioBtn = null;
        target.mCardInput = null;
        // The parent unbind runs after this class clears its own fields. On a repeated call, the
        // null check above throws before the parent is reached.
        super.unbind();
    }
}
