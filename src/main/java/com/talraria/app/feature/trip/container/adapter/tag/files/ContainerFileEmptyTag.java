/*
 * Shows whatever layout the caller passes and binds no data, so the row's look comes from
 * layoutRes alone.
 */
package com.talraria.app.feature.trip.container.adapter.tag.files;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class ContainerFileEmptyTag extends Tag {

    public ContainerFileEmptyTag(int layoutRes, Context context, ViewGroup parent) {
        super(layoutRes, context, parent);
    }

    @Override
    public final void updateView(int position, Object object) {
        // empty body
    }
}
