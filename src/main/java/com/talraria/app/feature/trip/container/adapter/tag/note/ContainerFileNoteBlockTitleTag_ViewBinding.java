/*
 * Finds the title field in the inflated item view, assigns it to the tag, and clears that
 * reference again on unbind.
 */
package com.talraria.app.feature.trip.container.adapter.tag.note;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ContainerFileNoteBlockTitleTag_ViewBinding extends Tag_ViewBinding {

    private ContainerFileNoteBlockTitleTag target;

    public ContainerFileNoteBlockTitleTag_ViewBinding(ContainerFileNoteBlockTitleTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // The lookup fails with an exception that names mNoteTitle if the layout has no such view
        // or it is not an AppCompatEditText.
        target.mNoteTitle = Utils.findRequiredViewAsType(source, R.id.noteTitle, "field 'mNoteTitle'", AppCompatEditText.class);
    }

    @Override
    public final void unbind() {
        ContainerFileNoteBlockTitleTag target = this.target;
        // After the first unbind, target is null, so a second call only reports an error and
        // returns.
        if (target == null) {
            AppLogger.reportError("Bindings already cleared.");
            return;
        }

        this.target = null;

        target.mNoteTitle = null;
    }
}
