/*
 * Row tag whose content comes only from its layout; updateView ignores the position and data it
 * gets.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;

public class PrivateTag extends PoiSeqItem {
    @Override
    public final void updateView(int position, Object object) {}

    public PrivateTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }
}
