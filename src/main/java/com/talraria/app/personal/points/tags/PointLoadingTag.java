/*
 * Shows the loading row of the points list; its layout needs no data, so updateView leaves it
 * untouched.
 */
package com.talraria.app.personal.points.tags;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class PointLoadingTag extends Tag {

    public PointLoadingTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }

    @Override
    public final void updateView(int position, Object object) {

    }
}
