/*
 * Binds a GoodsContractConfirmTag to its inflated layout. The constructor finds the required check
 * box, stores it on the tag, forwards its checked-state changes to the tag's onCheckedChanged, and
 * reads two dimension resources into the tag as pixel sizes. unbind undoes the view wiring and
 * works once per binding; a second call throws.
 */
package com.talraria.app.shop.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsContractConfirmTag_ViewBinding extends GoodsTag_ViewBinding {
    private GoodsContractConfirmTag target;

    public GoodsContractConfirmTag_ViewBinding(GoodsContractConfirmTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.contractConfirm, "field 'mCheckBox' and method 'onCheckedChanged'");
        target.mCheckBox = Utils.castView(view, R.id.contractConfirm, "field 'mCheckBox'", CheckBox.class);
        // The raw view is kept here so unbind can still detach the listener after the tag's own
        // mCheckBox field has been nulled.
        contractConfirmView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        target.onCheckedChanged(isChecked);
                    }
                });

        Resources res = source.getContext().getResources();

        target._T8 = res.getDimensionPixelSize(R.dimen.t8);
        target._T6 = res.getDimensionPixelSize(R.dimen.t6);
    }

    @Override
    public final void unbind() {
        GoodsContractConfirmTag target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Dropping the target before clearing anything is what makes a repeated unbind fail at the
        // check above.
        this.target = null;

        target.mCheckBox = null;

        ((CompoundButton) contractConfirmView).setOnCheckedChangeListener(null);
        contractConfirmView = null;
    }

    private View contractConfirmView;
}
