/*
 * Binds the journalPanel FrameLayout into ProductFlowLegacyExt on top of the base bindings. On
 * unbind it clears that field before the base clears its own, and a second unbind throws because
 * target is already null.
 */
package com.talraria.app.shop.product;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class ProductFlowLegacyExt_ViewBinding extends ProductFlowLegacy_ViewBinding {
    private ProductFlowLegacyExt target;

    public ProductFlowLegacyExt_ViewBinding(ProductFlowLegacyExt target, View source) {
        super(target, source);

        this.target = target;

        target.mJournalPanel = Utils.findRequiredViewAsType(source, R.id.journalPanel, "field 'mJournalPanel'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ProductFlowLegacyExt target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mJournalPanel = null;

        super.unbind();
    }
}
