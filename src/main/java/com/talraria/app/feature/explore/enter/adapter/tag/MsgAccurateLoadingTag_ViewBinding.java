/*
 * Copies the two shimmer colours from resources into a MsgAccurateLoadingTag; it binds no views or
 * listeners, so it adds nothing to unbind.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class MsgAccurateLoadingTag_ViewBinding extends Tag_ViewBinding
{
    @Deprecated
    public MsgAccurateLoadingTag_ViewBinding(MsgAccurateLoadingTag target, View source)
    {
        super(target, source.getContext());

        Context context = source.getContext();
        target._COLOR = ContextCompat.getColor(context, R.color.cf4f4f4);
        target._HIGH_LIGHT_COLOR = ContextCompat.getColor(context, R.color.cd8d8d8);
    }
}
