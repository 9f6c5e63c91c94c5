/*
 * Binds no views or click handlers for the empty row; it only hands target and context to the base
 * binding.
 */
package com.talraria.app.personal.nearby;

import android.view.View;

import com.talraria.app.core.Tag_ViewBinding;

public class NearbyEmptyTag_ViewBinding extends Tag_ViewBinding
{
    @Deprecated
    public NearbyEmptyTag_ViewBinding(NearbyEmptyTag target, View source)
    {
        super(target, source.getContext());
    }
}
