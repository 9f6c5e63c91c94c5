/*
 * A list cell for the add-cover entry of a note block: it inflates the given layout and carries a
 * block wrapper that other code sets and reads back.
 */
package com.talraria.app.feature.trip.container.adapter.tag.note;

import android.content.Context;
import android.view.ViewGroup;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;

public class ContainerFileNoteBlockAddCoverTag extends Tag {

    public static final int POSITION_ADD_BTN = 1;
    /**
     * Holds nothing until setBlockWrapper is called; this class never reads it except through the
     * getter.
     */
    private ContainerFileNoteDictionary.FileNoteBlockWrapper mBlockWrapper;

    public ContainerFileNoteBlockAddCoverTag(int layoutId, Context context, ViewGroup root) {
        super(layoutId, context, root);
    }

    public final ContainerFileNoteDictionary.FileNoteBlockWrapper getBlockWrapper() {
        return mBlockWrapper;
    }

    public final void setBlockWrapper(ContainerFileNoteDictionary.FileNoteBlockWrapper blockWrapper) {
        mBlockWrapper = blockWrapper;
    }

    /**
     * Left empty because the cell shows only its static layout and takes no data from position or
     * object.
     */
    @Override
    public final void updateView(int position, Object object) {

    }
}
