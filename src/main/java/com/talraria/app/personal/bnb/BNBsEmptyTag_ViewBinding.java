/*
 * Binding for the empty row that only passes its target and the view's context to the base
 * binding.
 */
package com.talraria.app.personal.bnb;

import android.view.View;

import com.talraria.app.core.Tag_ViewBinding;

public class BNBsEmptyTag_ViewBinding extends Tag_ViewBinding
{
    @Deprecated
    public BNBsEmptyTag_ViewBinding(BNBsEmptyTag target, View view)
    {
        super(target, view.getContext());
    }
}
