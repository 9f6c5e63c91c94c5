/*
 * A Tag that passes its layout id, context and parent to the base class; its final updateView is
 * empty, so bound items never change the view.
 */
package com.talraria.app.feature.journals.empty.tag;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

public class JournalEmpty3Tag extends Tag
{
    public JournalEmpty3Tag(int layoutId, Context context, ViewGroup parent)
    {
        super(layoutId, context, parent);
    }

    @Override
    public final void updateView(int i, Object item) {

    }
}
