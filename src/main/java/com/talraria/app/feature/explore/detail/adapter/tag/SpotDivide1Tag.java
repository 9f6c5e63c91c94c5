/*
 * A divider row that passes the layout id on to Tag and shows no data, so updateView ignores its
 * position and object.
 */
package com.talraria.app.feature.explore.detail.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class SpotDivide1Tag extends Tag {

    public SpotDivide1Tag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }

    @Override
    public final void updateView(int position, Object object) {
    }
}
