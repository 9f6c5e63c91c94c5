/*
 * The row shown when there are no comments; it shows its layout as is and ignores the bound item.
 */
package com.talraria.app.feature.comments;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;

class CommentsEmptyTag extends Tag {

    public CommentsEmptyTag(int layout, Context context, ViewGroup parent) {
        super(layout, context, parent);
    }

    @Override
    public final void updateView(int position, Object item) {

    }
}
