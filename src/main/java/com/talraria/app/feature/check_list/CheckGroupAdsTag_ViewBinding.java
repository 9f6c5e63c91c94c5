/*
 * Connects a CheckGroupAdsTag to its layout by assigning the required checkbox. unbind clears that
 * field and throws if it is called a second time.
 */
package com.talraria.app.feature.check_list;

import android.view.View;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.google.android.material.checkbox.MaterialCheckBox;

public class CheckGroupAdsTag_ViewBinding extends Tag_ViewBinding
{
    private CheckGroupAdsTag target;

    public CheckGroupAdsTag_ViewBinding(CheckGroupAdsTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        // Throws if the layout has no view with this id or the view is not a MaterialCheckBox.
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", MaterialCheckBox.class);
    }

    @Override
    public final void unbind()
    {
        CheckGroupAdsTag target = this.target;

        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared before its fields, so any later unbind call throws.
        this.target = null;

        target.mCheckBox = null;
    }
}
