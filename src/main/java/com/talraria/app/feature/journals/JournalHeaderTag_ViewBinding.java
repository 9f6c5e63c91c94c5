/*
 * Binds a JournalHeaderTag: after the superclass binds the inherited header views, it resolves the
 * primary colour and the t8 dimension into the target's fields.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeHeader_ViewBinding;

public class JournalHeaderTag_ViewBinding extends EdgeHeader_ViewBinding {

    public JournalHeaderTag_ViewBinding(JournalHeaderTag target, View source) {
        super(target, source);
        Context context = source.getContext();
        Resources res = context.getResources();
        target.COLOR_PRIMARY = androidx.core.content.ContextCompat.getColor(context, R.color.primary);
        // getDimensionPixelSize rounds the dimension to whole pixels and returns at least 1 for a
        // non-zero size.
        target._PADDING_START = res.getDimensionPixelSize(R.dimen.t8);
    }
}
