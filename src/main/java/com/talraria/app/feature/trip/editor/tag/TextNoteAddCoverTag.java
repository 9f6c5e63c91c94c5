/*
 * Shows a fixed add-photo tile in the cover list. It reuses the cover layout with no block
 * wrapper, switches to the add-photo image, hides the mask and ignores later binds, so the tile
 * never turns into a photo.
 */
package com.talraria.app.feature.trip.editor.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TextNoteAddCoverTag extends TextNoteCoverTag {

    public TextNoteAddCoverTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(context, null, viewGroup, onClickListener);
        showAddPhotoCover();
        mMask.setVisibility(View.GONE);
    }

    /**
     * Left empty so that binding data cannot replace the add-photo image or its padding.
     */
    @Override
    public final void updateView(int positionStart, Object object) {
    }
}
