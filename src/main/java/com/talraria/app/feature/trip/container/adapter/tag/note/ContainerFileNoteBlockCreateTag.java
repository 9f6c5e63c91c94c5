/*
 * A list cell for creating a note block; updateView leaves the inflated layout unchanged, so it
 * shows whatever layout is given.
 */
package com.talraria.app.feature.trip.container.adapter.tag.note;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class ContainerFileNoteBlockCreateTag extends Tag {

    public ContainerFileNoteBlockCreateTag(int layoutId, Context context, ViewGroup root) {
        super(layoutId, context, root);
    }

    @Override
    public final void updateView(int position, Object object) {

    }
}
