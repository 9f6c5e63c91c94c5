/*
 * Fills a Tag's five colour fields from colour resources through ContextCompat, which resolves
 * them for the given context on every API level. It keeps no views, so unbind has nothing to
 * release.
 */
package com.talraria.app.core;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class Tag_ViewBinding implements Unbinder {

    @Deprecated
    public Tag_ViewBinding(Tag target, View source) {
        // Colours resolve against the source view's own context.
        this(target, source.getContext());
    }

    public Tag_ViewBinding(Tag target, Context context) {
        target.COLOR_666666 = androidx.core.content.ContextCompat.getColor(context, R.color.c666666);
        target.COLOR_D8D8D8 = androidx.core.content.ContextCompat.getColor(context, R.color.cd8d8d8);
        target.COLOR_9B9B9B = androidx.core.content.ContextCompat.getColor(context, R.color.c9b9b9b);
        target.COLOR_F4F4F4 = androidx.core.content.ContextCompat.getColor(context, R.color.cf4f4f4);
        target.COLOR_PRIMARY = androidx.core.content.ContextCompat.getColor(context, R.color.primary);
    }

    @Override
    public void unbind() {}
}
