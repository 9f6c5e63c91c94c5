/*
 * Defines a list row tag that inflates whatever layout id the caller passes and shows fixed
 * content, because updateView ignores both the position and the item.
 */
package com.talraria.app.feature.trip.enter.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class MyCoverCreateTag extends Tag {

    public MyCoverCreateTag(int layoutId, Context context, ViewGroup viewGroup) {
        super(layoutId, context, viewGroup);
    }

    @Override
    public final void updateView(int position, Object item) {
    }
}
