/*
 * Wires a GoodsOptionalTag to its layout by finding the required categories LinearLayout and
 * reading the t8 dimension as pixels. unbind clears the layout field but leaves _T8 as is, and it
 * throws if called a second time.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsOptionalTag_ViewBinding extends GoodsTag_ViewBinding
{
    private GoodsOptionalTag target;

    public GoodsOptionalTag_ViewBinding(
            GoodsOptionalTag target, View view)
    {
        super(target, view.getContext());
        this.target = target;
        target.mCategories = Utils.findRequiredViewAsType(
                view, R.id.categories, "field 'mCategories'", LinearLayout.class);
        target._T8 = view.getContext().getResources().getDimensionPixelSize(R.dimen.t8);
    }

    @Override
    public final void unbind()
    {
        GoodsOptionalTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCategories = null;
    }
}
