/*
 * Holds the empty or network-failure placeholder row; the adapter picks the layout, and updateView
 * leaves the row as inflated.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class TripInfoEmptyTag extends Tag {

    public TripInfoEmptyTag(int adapterLayout, Context context, ViewGroup parent) {
        super(adapterLayout, context, parent);
    }

    @Override
    public final void updateView(int position, Object data) {
    }
}
